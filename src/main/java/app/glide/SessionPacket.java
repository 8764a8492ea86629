/*
 * Holds two objects in untyped fields, filled in one of two ways. The Context and Class
 * constructor prepares a factory whose build returns a MediaStoreUriLoader, with File and Uri
 * loaders for that class taken from the multi factory. The packet constructors store a handler and
 * buffer there instead and pass the buffer to the handler at once. build casts the fields back to
 * Context and Class, so it throws ClassCastException on objects made any other way.
 */
package app.glide;

import E.ModelLoader;
import E.ModelLoaderFactory;
import E.MultiModelLoaderFactory;

import android.content.Context;
import android.net.Uri;

import app.packet.PacketBuffer;
import app.packet.PacketHandler;

import java.io.File;

import stream.PacketMode;
import stream.StreamException;

public abstract class SessionPacket implements ModelLoaderFactory {
    public Object context;
    public Object modelClass;
    public SessionPacket(Context context, Class cls) {
        this.context = context;
        this.modelClass = cls;
    }

    public SessionPacket(PacketHandler iSharedPreferences, PacketBuffer iSQLiteDAO) throws StreamException {
        this.context = iSharedPreferences;
        this.modelClass = iSQLiteDAO;
        // The handler processes the buffer during construction, and any StreamException leaves the
        // constructor.
        iSharedPreferences.handle(iSQLiteDAO);
    }

    public SessionPacket (PacketHandler iSharedPreferences, byte[] bArr) throws StreamException {
        // The raw bytes are wrapped in a PacketBuffer in STANDARD mode before the handler sees
        // them.
        this(iSharedPreferences, new PacketBuffer(bArr, true, PacketMode.STANDARD));
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
        Class cls = (Class) this.modelClass;
        Context context = (Context) this.context;
        return new MediaStoreUriLoader(context, multiModelLoaderFactory.build(File.class, cls), multiModelLoaderFactory.build(Uri.class, cls), cls);
    }

    public SessionPacket() {}
}
