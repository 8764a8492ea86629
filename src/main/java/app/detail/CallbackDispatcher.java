package app.detail;

import de.zenrotec.dreamepg.R;

import app.dialog.ItemInfoDialog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingSeiMessageQueue;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.ts.SeiReader;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.WorkDatabase;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;

import app.autotimer2.TimerEditFragment;
import app.handlers.FtpUtils;
import app.eventstore.DatabaseEventStore;
import app.eventstore.HealthMetricsStore;
import app.eventstore.PendingEventStore;
import app.iptv.model.ChannelItem;
import app.model.DropReason;
import app.model.Query;
import app.ui3.BottomSheetSetup;
import app.ui3.DreamFragment;
import cast.CastStateCallback;
import encoding.EncodeException;
import eventbus.EventBus;
import jsonenc.JsonEncoderConfig;
import jsonenc.JsonEncoderContext;
import logbatch.LogRequestBatch;
import logbatch.UploadResponse;
import routing.TransportInfo;
import scheduling.MetricsUploader;
import scheduling.PendingWorkInitializer;
import sheet.BehaviorStateRunnable;
import subtitles.CuesReceiver;
import sync.GuardedSection;
import transport.CctBackend;
import transport.HttpRequestData;
import transport.HttpResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import vpbs.ViewPagerBottomSheetBehavior;

/**
 * One callback object serving many single-method interfaces. Methods that switch read `kind` to
 * pick a branch, and each branch casts `target` to the type that branch expects. A kind that does
 * not match the target's real type fails with ClassCastException only when the callback fires.
 */
public final class CallbackDispatcher implements BottomSheetSetup, Toolbar.OnMenuItemClickListener, Interpolator, InputConnectionCompat.OnCommitContentListener, ListenerSet.Event, DefaultTrackSelector.TrackInfo.Factory, TrackSelectionUtil.AdaptiveTrackSelectionFactory, BinarySearchSeeker.SeekTimestampConverter, Consumer, ReorderingSeiMessageQueue.SeiConsumer, SupportSQLiteOpenHelper.Factory, AccessibilityViewCommand, CanvasCompat.CanvasOperation, GuardedSection {

    public final int kind;

    public final Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void setupBottomSheet() {
        // Kind 0 expects a DetailFragment; every other kind treats the target as a
        // TimerEditFragment.
        switch (kind) {
            case 0: {
                ChannelItem selectedItem = DetailFragment.selectedItem;
                DetailFragment detailFragment = (DetailFragment) target;
                ViewPagerBottomSheetBehavior behavior = ViewPagerBottomSheetBehavior.from((LinearLayout) detailFragment.rootView.findViewById(R.id.detail_bottom_sheet));
                // The sheet change is posted to the UI thread of the static DreamFragment
                // activity, so this may be called from any thread, but that activity must be set.
                DreamFragment.activity.runOnUiThread(new SheetStateRunnable(detailFragment, behavior,  1));
                return;
            }
            default: {
                ViewPagerBottomSheetBehavior behavior = ViewPagerBottomSheetBehavior.from((LinearLayout) ((TimerEditFragment) target).rootView.findViewById(2131361949));
                DreamFragment.activity.runOnUiThread(new BehaviorStateRunnable(behavior,  1));
                return;
            }
        }
    }

    @Override
    public void accept(Object obj) {
        // Kind 10 routes to the SubtitleExtractor; any other kind expects a CuesReceiver.
        switch (kind) {
            case 10:
                SubtitleExtractor.a((SubtitleExtractor) target, (CuesWithTiming) obj);
                return;
            default:
                CuesWithTiming cuesWithTiming = (CuesWithTiming) obj;
                ((CuesReceiver) target).onCues(cuesWithTiming);
                return;
        }
    }

    /**
     * Posts the batch as gzip-compressed JSON and turns send failures into status codes instead of
     * throwing: a failed connect or unknown host gives 500, and an encoding or write failure gives
     * 400. Errors while reading the response still propagate as IOException.
     */
    public HttpResult sendRequest(Object obj) throws IOException {
        HttpRequestData request = (HttpRequestData) obj;
        CctBackend backend = (CctBackend) target;
        URL url = request.url;
        String tag = FtpUtils.getTag("CctTransportBackend");
        // Level 4 is Log.INFO, so the message is formatted only when that level is enabled.
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
        // A 30000 ms connect timeout is 30 s. The read timeout comes from the backend.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here. A 301, 302 or 307 is returned below together with its
        // Location URL, so the caller decides whether to resend there.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        // Content-Encoding has to stay in step with the GZIPOutputStream below. Accept-Encoding
        // lets the server compress the reply, which is unwrapped where the response is read.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        // The API key header is sent only when the request carries a key.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // The nested try blocks close the gzip stream and then the raw stream. A failure while
        // closing is attached as suppressed, so the original error is the one rethrown.
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                try {
                    CastStateCallback castStateCallback = backend.encoder;
                    LogRequestBatch batch = request.body;
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
                    JsonEncoderConfig encoderConfig = (JsonEncoderConfig) castStateCallback.config;
                    JsonEncoderContext encoderContext = new JsonEncoderContext(bufferedWriter, encoderConfig.objectEncoders, encoderConfig.valueEncoders, encoderConfig.fallbackEncoder, encoderConfig.ignoreNullValues);
                    encoderContext.encode(batch);
                    encoderContext.finish();
                    // Order matters: encode, finish, then flush the BufferedWriter before the gzip
                    // stream is closed, because closing writes the gzip trailer. Closing without
                    // the flush would drop whatever chars are still buffered and truncate the
                    // body.
                    encoderContext.writer.flush();
                } catch (Throwable error) {
                    try {
                        gZIPOutputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
                gZIPOutputStream.close();
            } catch (Throwable error) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            FtpUtils.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new HttpResult(500, (URL) null, 0);
        } catch (EncodeException | IOException e) {
            FtpUtils.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new HttpResult(400, (URL) null, 0);
        }
        // Reached only after the request body is fully written and closed. Any IOException from
        // here on is not mapped to a status code.
        int responseCode = httpURLConnection.getResponseCode();
        Integer statusCode = Integer.valueOf(responseCode);
        String statusTag = FtpUtils.getTag("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", statusCode));
        }
        FtpUtils.logDebug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        FtpUtils.logDebug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // A redirect code goes to the Location branch, 200 parses the body, and any other code is
        // returned with a wait of 0.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                HttpResult result;
                try {
                    // Decompress only when the server labels the reply gzip; otherwise read it
                    // raw.
                    InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                    try {
                        // The third argument is the server's nextRequestWaitMillis; every non-200
                        // result carries 0.
                        result = new HttpResult(responseCode, (URL) null, UploadResponse.parse(new BufferedReader(new InputStreamReader(gZIPInputStream))).nextRequestWaitMillis);
                    } catch (Throwable error) {
                        if (gZIPInputStream != null) {
                            try {
                                gZIPInputStream.close();
                            } catch (Throwable closeError) {
                                error.addSuppressed(closeError);
                            }
                        }
                        throw error;
                    }
                    if (gZIPInputStream != null) {
                        gZIPInputStream.close();
                    }
                } catch (Throwable error) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                    }
                    throw error;
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                return result;
            }
            return new HttpResult(responseCode, (URL) null, 0);
        }
        String headerField = httpURLConnection.getHeaderField("Location");
        return new HttpResult(responseCode, new URL(headerField), 0);
    }

    @Override
    public void consume(long presentationTimeUs, ParsableByteArray parsableByteArray) {
        SeiReader.a((SeiReader) target, presentationTimeUs, parsableByteArray);
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return ((WorkDatabase.Companion) null).a((Context) target, configuration);
    }

    @Override
    public List create(int index, TrackGroup trackGroup, int[] iArr) {
        return DefaultTrackSelector.a((DefaultTrackSelector.Parameters) target, index, trackGroup, iArr);
    }

    @Override
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) target, definition);
    }

    @Override
    public Object execute() {
        switch (kind) {
            case 18:
                DatabaseEventStore metricsStore = (DatabaseEventStore) ((HealthMetricsStore) target);
                metricsStore.getClass();
                int defaultValue = Query.DEFAULT_VALUE;
                EventBus eventBus = new EventBus(3);
                eventBus.boundary = null;
                eventBus.target = new ArrayList();
                eventBus.connection = null;
                eventBus.stream = "";
                HashMap hashMap = new HashMap();
                SQLiteDatabase metricsDatabase = metricsStore.getDatabase();
                // Every branch below commits only when it reaches setTransactionSuccessful. An
                // exception skips that call, and endTransaction then rolls the work back.
                metricsDatabase.beginTransaction();
                try {
                    Query query = (Query) DatabaseEventStore.tryWithCursor(metricsDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new androidx.media3.exoplayer.source.l(metricsStore, hashMap, eventBus, 7));
                    metricsDatabase.setTransactionSuccessful();
                    return query;
                } finally {
                    metricsDatabase.endTransaction();
                }
            case 19:
                DatabaseEventStore eventStore = (DatabaseEventStore) ((PendingEventStore) target);
                // Example: a clock at 1,000,000 ms and a clean-up age of 600,000 ms give a cutoff
                // of 400,000. Only events strictly older than that are dropped.
                long cutoff = eventStore.clock.getTime() - eventStore.config.eventCleanUpAge;
                SQLiteDatabase eventDatabase = eventStore.getDatabase();
                eventDatabase.beginTransaction();
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // Counting before deleting records each transport's loss as MESSAGE_TOO_OLD.
                    // Using the same predicate and args inside one transaction keeps the counts
                    // equal to the rows deleted.
                    Cursor cursor = eventDatabase.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    try {
                        while (cursor.moveToNext()) {
                            eventStore.recordLogEventDropped(cursor.getInt(0), DropReason.MESSAGE_TOO_OLD, cursor.getString(1));
                        }
                    } finally {
                        cursor.close();
                    }
                    // Returns how many rows were removed, 0 when nothing was old enough.
                    int delete = eventDatabase.delete("events", "timestamp_ms < ?", args);
                    eventDatabase.setTransactionSuccessful();
                    return Integer.valueOf(delete);
                } finally {
                    eventDatabase.endTransaction();
                }
            case 20:
                DatabaseEventStore uploadStore = (DatabaseEventStore) ((MetricsUploader) target).metricsStore;
                SQLiteDatabase uploadDatabase = uploadStore.getDatabase();
                uploadDatabase.beginTransaction();
                try {
                    // Clearing the drop counters and stamping the upload time share one
                    // transaction, so either both apply or neither does.
                    uploadDatabase.compileStatement("DELETE FROM log_event_dropped").execute();
                    uploadDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + uploadStore.clock.getTime()).execute();
                    uploadDatabase.setTransactionSuccessful();
                    return null;
                } finally {
                    uploadDatabase.endTransaction();
                }
            default:
                PendingWorkInitializer initializer = (PendingWorkInitializer) target;
                SQLiteDatabase contextDatabase = ((DatabaseEventStore) initializer.eventStore).getDatabase();
                contextDatabase.beginTransaction();
                List<TransportInfo> list;
                try {
                    // Only transport contexts that still have at least one event are returned.
                    // DISTINCT lets each be scheduled once however many events it holds.
                    list = (List) DatabaseEventStore.tryWithCursor(contextDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new androidx.media3.extractor.c(25));
                    contextDatabase.setTransactionSuccessful();
                } finally {
                    contextDatabase.endTransaction();
                }
                // Schedule the pending work once the transaction is closed
                for (TransportInfo transportInfo : list) {
                    initializer.scheduler.schedule(transportInfo, 1, false);
                }
                return null;
        }
    }

    @Override
    public float getInterpolation(float fraction) {
        return Transition.d((String) target, fraction);
    }

    @Override
    public void invoke(Object obj) {
        // Kind 5 expects a MediaSource target; any other kind expects a PreloadException.
        switch (kind) {
            case 5:
                BasePreloadManager.a((MediaSource) target, (BasePreloadManager.Listener) obj);
                return;
            default:
                BasePreloadManager.e((PreloadException) target, (BasePreloadManager.Listener) obj);
                return;
        }
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        return InputConnectionCompat.a((View) target, inputContentInfoCompat, flags, bundle);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean handled;
        int noAction = ItemInfoDialog.NO_ACTION;
        ItemInfoDialog itemInfoDialog = (ItemInfoDialog) target;
        if (itemInfoDialog.getHostActivity() != null) {
            // The click is delegated to the host activity, and the dialog closes only when the
            // activity reports it handled. Without a host activity nothing is handled.
            handled = itemInfoDialog.getHostActivity().onOptionsItemSelected(menuItem);
            if (handled) {
                itemInfoDialog.dismiss();
            }
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) target, view, commandArguments);
    }

    @Override
    public void run(Canvas canvas) {
        // Kind 15 expects a MaskableFrameLayout; any other kind expects a NavigationView.
        switch (kind) {
            case 15:
                MaskableFrameLayout.b((MaskableFrameLayout) target, canvas);
                return;
            default:
                NavigationView.a((NavigationView) target, canvas);
                return;
        }
    }

    @Override
    public long timeUsToTargetTime(long timeUs) {
        // Maps a time in microseconds to a FLAC sample number, the value the binary search seeks
        // on.
        return ((FlacStreamMetadata) target).getSampleNumber(timeUs);
    }
}
