/*
 * One class serves several unrelated roles, chosen by the kind tag and by what is stored in three
 * untyped Object slots. The credentials role (kind 0) keeps a user name and a copied password. The
 * descriptor role (kind 3) keeps a descriptor adapter, a list of header parsers and an array pool,
 * which readOrientation, getType and decodeBitmap read. The four-argument constructor lets callers
 * fill the slots for the transcoder, encoder and provider roles. Each method casts the slots to
 * the types its own role expects, so it only works on an instance built for that role.
 */
package imaging;

import app.cache.AdEventListener;
import app.cache.ImageResource;
import app.cache.PlayerScreen;
import app.cache.TimerPageListener;
import app.eventstore.EventStore;
import app.handlers.LicenseChecker;
import app.handlers.Numbers;
import app.handlers.PriorityConfigFactory;
import app.handlers.SystemClockHasher;
import app.model.Query;
import app.playlist.ValueSupplier;
import app.provider.ProviderSource;
import app.transcode.ByteBufferTranscoder;
import app.transcode.Transcoder;

import runtime.TranscodingSwitchListener;
import provide.Provider;

import pool.ArrayPool;
import pool.BitmapPool;

import util.pool.Factory;

import dispatch.Dispatcher;

import eventbus.EventBus;

import scheduling.ConnectionPool;
import scheduling.Handler;
import scheduling.Pool;
import scheduling.Scheduler;

import bitmap.BitmapResource;
import bitmap.HeaderParser;
import bitmap.StreamReader;

import animated.AnimatedDrawable;

import supply.Supplier;

import util.future.FutureHolder;

import caching.Cache;

import encoding.Encoder;
import encoding.EncodeException;
import encoding.EncoderEntry;

import load.Options;
import load.Parser;

import writing.ObjectWriter;

import descriptor.FileDescriptorAdapter;

import androidx.core.net.constants.wOsZJ;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ImageSource implements HeaderParser, Transcoder, ProviderSource {

    // Selects which of the roles below this instance plays.
    public final int kind;
    /**
     * The meaning depends on the role. For kind 0, primary is the copied password, secondary the
     * workgroup and tertiary the user name. For kind 3, they are the descriptor adapter, the
     * parser list and the array pool.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * The credentials role copies the password array, so later changes to the caller's array don't
     * reach this instance, and always sets the workgroup to WORKGROUP.
     */
    public ImageSource(String name, char[] passwordChars) {
        kind = 0;
        tertiary = name;
        primary = Arrays.copyOf(passwordChars, passwordChars.length);
        secondary = "WORKGROUP";
    }

    /**
     * The descriptor role: the pool and parser list go through checkNotNull with a message before
     * the descriptor is wrapped for primary.
     */
    public ImageSource(ParcelFileDescriptor parcelFileDescriptor, ArrayList arrayList, ArrayPool arrayPool) {
        kind = 3;
        Numbers.checkNotNull(arrayPool, "Argument must not be null");
        tertiary = arrayPool;
        Numbers.checkNotNull(arrayList, "Argument must not be null");
        secondary = arrayList;
        primary = new FileDescriptorAdapter(parcelFileDescriptor);
    }

    /**
     * This role holds a listener, a future holder and a screen; DefaultImageSource uses it with
     * all three null.
     */
    public ImageSource(TimerPageListener timerPageListener, FutureHolder futureHolder, PlayerScreen playerScreen) {
        kind = 2;
        this.primary = timerPageListener;
        this.secondary = futureHolder;
        this.tertiary = playerScreen;
    }

    /**
     * In the general role the caller picks both kind and slot contents. Note that the arguments
     * come in the order tertiary, secondary, primary, the reverse of the field order.
     */
    public ImageSource(Object tertiary, Object secondary, Object primary, int kind) {
        this.kind = kind;
        this.tertiary = tertiary;
        this.secondary = secondary;
        this.primary = primary;
    }


    /**
     * This unwraps the resource's Drawable. A bitmap drawable is wrapped in a BitmapResource from
     * the tertiary pool and passed to the secondary handler. An animated drawable goes to the
     * primary transcoder with the original resource. Any other drawable gives null.
     */
    @Override
    public ImageResource transcode(ImageResource url, Options options) {
        Drawable bitmap = (Drawable) url.get();
        if (bitmap instanceof BitmapDrawable) {
            return ((AdEventListener) secondary).handle(BitmapResource.of((BitmapPool) tertiary, ((BitmapDrawable) bitmap).getBitmap()), options);
        } else if (bitmap instanceof AnimatedDrawable) {
            return ((ByteBufferTranscoder) primary).transcode(url, options);
        }
        return null;
    }

    @Override
    public int readOrientation() throws IOException {
        FileDescriptorAdapter parcelFileDescriptorRewinder = (FileDescriptorAdapter) primary;
        ArrayPool byteArrayPool = (ArrayPool) tertiary;
        ArrayList imageHeaderParsers = (ArrayList) secondary;
        // For example, with two parsers where the first returns -1 and the second returns 6, a
        // second stream is opened and 6 is returned. With an empty list the loop never runs and -1
        // is returned.
        int size = imageHeaderParsers.size();

        // Each parser reads from a fresh stream; the first known orientation wins.
        for (int index = 0; index < size; ++index) {
            Parser imageHeaderParser = (Parser) imageHeaderParsers.get(index);
            StreamReader defaultImageHeaderParser$RotationReader = null;

            try {
                // A new FileInputStream and reader are built over the same descriptor for each
                // parser, using the shared array pool.
                defaultImageHeaderParser$RotationReader = new StreamReader(
                    new FileInputStream(parcelFileDescriptorRewinder.getDescriptor().getFileDescriptor()),
                    byteArrayPool
                );

                int orientation = imageHeaderParser.parse(defaultImageHeaderParser$RotationReader, byteArrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                // Closing happens in finally, so the reader is released whether the parser returns
                // a value, misses or throws. A close failure is swallowed so it can't replace the
                // parser's result or exception.
                if (defaultImageHeaderParser$RotationReader != null) {
                    try {
                        defaultImageHeaderParser$RotationReader.close();
                    } catch (IOException ignored) {
                    }
                }

                parcelFileDescriptorRewinder.getDescriptor();
            }
        }

        // -1 is the same value the loop treats as a miss, so callers can't tell "no parsers" from
        // "no parser recognised it".
        return -1;
    }

    /**
     * This builds a writer over the stream with both encoder maps and the cache, then looks up the
     * Query encoder in the object-encoder map (tertiary). If there is none, it throws
     * EncodeException before anything is written.
     */
    public void encode(Query query, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        Object defaultValue = ObjectWriter.DEFAULT;
        HashMap valueEncoders = (HashMap) secondary;
        HashMap objectEncoders = (HashMap) tertiary;
        Cache cache = (Cache) primary;
        ObjectWriter writer = new ObjectWriter(byteArrayOutputStream, objectEncoders, valueEncoders, cache);
        Encoder encoder = (EncoderEntry) objectEncoders.get(Query.class);
        if (encoder == null) {
            String message = "No encoder for " + String.valueOf(Query.class);
            throw new EncodeException(message);
        }
        encoder.encode(query, writer);
    }


    /**
     * Anonymous requires both an empty user name and an empty password. It only works on kind 0
     * instances, because it casts tertiary and primary.
     */
    public boolean isAnonymous() {
        return ((String) tertiary).isEmpty() && ((char[]) primary).length == 0;
    }

    /**
     * The name must match Guest exactly, case included, and the password must be empty, so Guest
     * with any password is not a guest.
     */
    public boolean isGuest() {
        return ((String) tertiary).equals("Guest") && ((char[]) primary).length == 0;
    }

    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        FileDescriptorAdapter parcelFileDescriptorRewinder = (FileDescriptorAdapter) primary;
        return BitmapFactory.decodeFileDescriptor(parcelFileDescriptorRewinder.getDescriptor().getFileDescriptor(), null, options);
    }

    @Override
    public Object get() {
        // Kind 5 builds a TranscodingSwitchListener from a new hasher and checker plus the values
        // drawn from the three slot suppliers. Every other kind builds a Handler from a context,
        // an event store and a connection pool taken from the slots. Each call constructs new
        // objects and calls the suppliers again.
        switch (kind) {
            case 5:
                SystemClockHasher systemClockHasher = new SystemClockHasher();
                LicenseChecker licenseChecker = new LicenseChecker();

                Dispatcher dispatcher = (Dispatcher) ((Supplier) tertiary).get();
                Pool bufferPool = (Pool) ((Provider) secondary).get();
                Scheduler scheduler = (Scheduler) ((EventBus) primary).get();
                return new TranscodingSwitchListener(systemClockHasher, licenseChecker, dispatcher, bufferPool, scheduler);
            default:
                Context context = (Context) ((ValueSupplier) tertiary).value;
                EventStore eventStore = (EventStore) ((Factory) secondary).get();
                ConnectionPool connectionPool = (ConnectionPool) ((PriorityConfigFactory) primary).get();
                return new Handler(context, eventStore, connectionPool);
        }
    }

    /**
     * This is empty, so release has no effect in any role.
     */
    @Override
    public void release() {

    }

    @Override
    public ImageHeaderParser$ImageType getType() throws IOException {
        FileDescriptorAdapter parcelFileDescriptorRewinder = (FileDescriptorAdapter) primary;
        ArrayPool byteArrayPool = (ArrayPool) tertiary;
        ArrayList list = (ArrayList) secondary;
        // This mirrors readOrientation but asks each parser for the image type and treats UNKNOWN
        // as the miss. An empty parser list returns UNKNOWN.
        int list_size = list.size();

        // Each parser reads from a fresh stream; the first known type wins.
        for (int index = 0; index < list_size; ++index) {
            Parser imageHeaderParser = (Parser) list.get(index);
            StreamReader defaultImageHeaderParser$Reader = null;

            try {
                defaultImageHeaderParser$Reader = new StreamReader(
                    new FileInputStream(parcelFileDescriptorRewinder.getDescriptor().getFileDescriptor()),
                    byteArrayPool
                );

                ImageHeaderParser$ImageType type = imageHeaderParser.parseType(defaultImageHeaderParser$Reader);
                if (type != ImageHeaderParser$ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                if (defaultImageHeaderParser$Reader != null) {
                    try {
                        defaultImageHeaderParser$Reader.close();
                    } catch (IOException ignored) {
                    }
                }

                parcelFileDescriptorRewinder.getDescriptor();
            }
        }

        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override
    public String toString() {
        // Only the credentials role has a custom form: a prefix constant, then user@workgroup and
        // a closing bracket. For example, tertiary user1 gives the prefix followed by
        // user1@WORKGROUP]. Other kinds use Object's default.
        switch (kind) {
            case 0:
                String username = (String) tertiary;
                String workgroup = (String) secondary;
                StringBuilder sb = new StringBuilder(wOsZJ.bLbHYX);
                sb.append(username);
                sb.append('@');
                sb.append(workgroup);
                sb.append(']');
                return sb.toString();

            default:
                return super.toString();
        }
    }

}
