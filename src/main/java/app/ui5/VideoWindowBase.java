/*
 * Floating StandOut window service that plays a stream on a SurfaceView through VlcPlayer and
 * mirrors it in a media notification. onStartCommand copies the stream parameters from the intent
 * extras into fields, and only then calls super.onStartCommand. createAndAttachView uses those
 * fields to build the player, start playback and set up the notification. playNext and
 * playPrevious use findEntry to step through the bouquet's EPG rows relative to the shared
 * VideoActivity.currentEvent, then replace the media. onDestroy stops the player, cancels the
 * pending EventTask, closes the cursor and detaches the notification.
 */
package app.ui5;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.ui.PlayerNotificationManager;

import de.zenrotec.dreamepg.LogcatReaderTask;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.VideoWindowPlayer;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import wei.mark.standout.constants.StandOutFlags;
import app.iptv.model.ChannelItem;
import app.flags.AbstractMediaPlayer;
import app.flags.EventTask;
import app.flags.PlayerListener;
import app.flags.PlayerState;
import app.flags.WindowHelpers;
import player.vlc.VlcPlayer;
import wei.mark.standout.StandOutWindow;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class VideoWindowBase extends StandOutWindow implements PlayerListener {
    public int bufferSize;
    /**
     * Holds the EPG query from the last findEntry, left on the chosen row; it is closed by the
     * next lookup or by onDestroy.
     */
    public Cursor cursor;
    public LogcatReaderTask logcatReader;
    public boolean destroyed;
    /**
     * Read by getFlags to choose between an invisible window and a draggable, resizable one.
     */
    public boolean invisible;
    public boolean isMovie;
    public String lastError;
    public PlayerNotificationManager notificationManager;
    public View view;
    public int retryCount;
    public int bufferCount;
    public boolean playing;
    /**
     * Null until createAndAttachView runs; onDestroy checks for that.
     */
    public VlcPlayer player;
    /**
     * At most one task started by startStreamTask is kept here; starting another cancels it.
     */
    public EventTask currentTask;
    public SurfaceView surfaceView;
    public boolean resumed;
    public AudioManager audioManager;
    public String url;
    public String audioTrack;
    public String service;
    public float moviePosition;
    public int moviePositionEvent;
    public String serviceRef;
    public String bouquetRef;
    /**
     * Passed to setMediaSource as the position event when playNext or playPrevious switches
     * channel.
     */
    public int duration;

    /**
     * Throws if no channel is current; callers reach it only after checking
     * VideoActivity.currentEvent.
     */
    public static String getPlayingTitle() {
        return VideoActivity.currentEvent.getTitle() + " - " + VideoActivity.currentEvent.getName();
    }

    public final boolean isVerboseLogging() {
        // Verbose logging follows the debug-build flag.
        return AppHelper.getInstance(this).debugBuild;
    }

    public final void onLog(String string) {
    }

    public final void error(String str) {
        AppHelper.log(str, false, false, false);
    }

    public final int getFlags() {
        // Invisible windows get only the invisible flag on top of the defaults; visible ones are
        // also draggable, resizable, closable and focusable.
        int c = StandOutFlags.FLAG_DEFAULT | 1;
        if (invisible) {
            c |= StandOutFlags.FLAG_INVISIBLE;
        } else {
            c |= StandOutFlags.FLAG_DRAGGABLE | StandOutFlags.FLAG_RESIZABLE | StandOutFlags.FLAG_CLOSABLE | StandOutFlags.FLAG_FOCUSABLE;
            c |= StandOutFlags.FLAG_VISIBLE;
        }
        return c;
    }

    public final void onDestroy() {
        destroyed = true;
        if (player != null) {
            // Tracks are cleared before playback is stopped.
            player.clearTracks();
            player.stopPlayback(true);
        }
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        if (notificationManager != null) {
            // Detaching the player first makes the media notification manager drop its
            // notification before the reference is cleared.
            notificationManager.setPlayer(null);
            notificationManager = null;
        }
        AppHelper.getInstance(this).releaseWakeLocks();
        super.onDestroy();
    }

    public final int onStartCommand(Intent intent, int i, int i2) {
        // A null intent leaves all previous field values in place.
        if (intent != null) {
            url = intent.getStringExtra("url");
            service = intent.getStringExtra("svc");
            audioTrack = intent.getStringExtra("audiotrack");
            moviePosition = intent.getFloatExtra("movieposition", 0.0f);
            moviePositionEvent = intent.getIntExtra("moviepositionevent", 0);
            invisible = intent.getBooleanExtra("invisible", false);
            isMovie = intent.getBooleanExtra("ismovie", false);
            serviceRef = intent.getStringExtra("sRef");
            bouquetRef = intent.getStringExtra("bq");
            duration = intent.getIntExtra("duration", 0);
        }
        super.onStartCommand(intent, i, i2);
        return START_NOT_STICKY;
    }

    public final void onProgress(float f, int i) {
    }

    public final void startStreamTask() {
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = new EventTask(this);
        // Each call gets its own executor with 1 core thread, at most 2 threads and a fair queue
        // of 2. shutdown only stops new submissions, so the task just submitted still runs and the
        // threads then end.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 2, 1, TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(2, true));
        currentTask.executeOnExecutor(executor, new Void[0]);
        executor.shutdown();
    }

    public abstract PlayerState createSettings();

    /**
     * Builds the window content: a surface for the VLC player, which then starts playing the URL
     * from the start intent.
     */
    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
        surfaceView = new SurfaceView(this);
        frame.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view = frame;
        // The audio manager is fetched here, together with the player.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        player = new VlcPlayer(null);
        // The subclass supplies the player settings through createSettings, and this window
        // receives the player callbacks.
        player.setupPlayer(this, createSettings(), this);
        player.setMediaSource(url, service, isMovie, moviePositionEvent, false);
        player.createAndStartStream();
        // The title is set only when an event is current, because getPlayingTitle needs one.
        if (VideoActivity.currentEvent != null) {
            setWindowTitle(getPlayingTitle());
        }
        setupNotification();
    }

    /**
     * Returns the row after the current event in the bouquet, or the row before it when
     * lastChannel is true, wrapping at both ends. For rows A, B, C with C current, the next step
     * moves past the end and wraps to A. With A current, the previous step jumps to C. It returns
     * null when no event is current, the query fails or no row matches.
     */
    public final ChannelItem findEntry(boolean lastChannel) {
        if (VideoActivity.currentEvent == null) {
            return null;
        }

        // Requires the runtime object to be a VideoWindowPlayer; any other subclass throws
        // ClassCastException here.
        VideoWindowBase window = (VideoWindowPlayer) this;
        // The previous cursor is closed before requerying; after a hit the new cursor stays open
        // on the chosen row.
        if (this.cursor != null) {
            this.cursor.close();
        }
        this.cursor = AppHelper.getInstance(window).database.queryEpg(window.bouquetRef, true, true, false);
        if (this.cursor == null) {
            return null;
        }

        this.cursor.moveToFirst();
        while (!this.cursor.isAfterLast()) {
            String string = this.cursor.getString(this.cursor.getColumnIndexOrThrow("serviceref"));

            // A row also matches when its IPTV URL starts with the player's current URL, but only
            // when AppHelper.isAnyBuild is true.
            boolean iptvStream = false;
            AppHelper.getInstance(this);
            if (AppHelper.isAnyBuild()) {
                if (DreamEPGConnection.isStreamUrl(string) && DreamEPGConnection.getIptvUrl(string, null).startsWith(this.player.currentUrl)) {
                    iptvStream = true;
                }
            }

            if (VideoActivity.currentEvent.getRef().equals(string) || iptvStream) {
                if (!lastChannel) {
                    if (!this.cursor.isAfterLast()) {
                        this.cursor.moveToNext();
                        if (this.cursor.isAfterLast()) {
                            this.cursor.moveToFirst();
                        }
                    } else {
                        this.cursor.moveToFirst();
                    }
                } else {
                    if (!this.cursor.isFirst()) {
                        this.cursor.moveToPrevious();
                    } else {
                        this.cursor.moveToLast();
                    }
                }
                // readEvent reads the row the cursor now points at; the cursor is kept for the
                // next lookup.
                return AppHelper.getInstance(this).database.readEvent(this.cursor);
            }

            this.cursor.moveToNext();
        }
        // No matching row: the cursor is closed and cleared.
        this.cursor.close();
        this.cursor = null;
        return null;
    }

    /**
     * When findEntry finds nothing, the current event stays and its own ref is loaded again.
     */
    public final void playNext() {
        ChannelItem nextEntry = findEntry(false);
        if (nextEntry != null) {
            VideoActivity.currentEvent = nextEntry;
        }
        String ref = VideoActivity.currentEvent != null ? VideoActivity.currentEvent.getRef() : null;
        if (ref != null) {
            AbstractMediaPlayer mediaPlayer = player;
            String svc = service;
            boolean ismovie = isMovie;
            int servicePositionEvent = VideoActivity.currentEvent != null ? duration : 0;
            // Keeps the player's fullscreen state, or false when it has no state yet.
            mediaPlayer.setMediaSource(ref, svc, ismovie, servicePositionEvent, mediaPlayer.playerState != null && mediaPlayer.playerState.fullscreen);
            player.replaceMedia();
            setWindowTitle(getPlayingTitle());
            // Rebuilds the notification so it reflects the new media.
            setupNotification();
        }
    }

    /**
     * Mirror of playNext that steps backwards, wrapping from the first row to the last.
     */
    public final void playPrevious() {
        ChannelItem nextEntry = findEntry(true);
        if (nextEntry != null) {
            VideoActivity.currentEvent = nextEntry;
        }
        String ref = VideoActivity.currentEvent != null ? VideoActivity.currentEvent.getRef() : null;
        if (ref != null) {
            AbstractMediaPlayer mediaPlayer = player;
            String svc = service;
            boolean ismovie = isMovie;
            int servicePositionEvent = VideoActivity.currentEvent != null ? duration : 0;
            mediaPlayer.setMediaSource(ref, svc, ismovie, servicePositionEvent, mediaPlayer.playerState != null && mediaPlayer.playerState.fullscreen);
            player.replaceMedia();
            setWindowTitle(getPlayingTitle());
            setupNotification();
        }
    }

    /**
     * From API 26 a notification channel is created first, using the same string for name and
     * description. A fresh PlayerNotificationManager with notification id 2000 is then built
     * around this window's player.
     */
    public final void setupNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            String string = getString(R.string.notification_channel_name_player);
            String string2 = getString(R.string.notification_channel_name_player);
            NotificationChannel createChannel = WindowHelpers.createChannel(string);
            createChannel.setDescription(string2);
            getSystemService(NotificationManager.class).createNotificationChannel(createChannel);
        }
        PlayerActionReceiver playerActionReceiver = new PlayerActionReceiver(this);
        ForegroundNotificationListener notificationListener = new ForegroundNotificationListener(this);
        NotificationDescriptionAdapter notificationDescriptionAdapter = new NotificationDescriptionAdapter(this, url);
        PlayerNotificationManager.Builder customActionReceiver = new PlayerNotificationManager.Builder(this, 2000, "MEDIA_CHANNEL_VIDEOWINDOW").setNotificationListener(notificationListener).setMediaDescriptionAdapter(notificationDescriptionAdapter).setCustomActionReceiver(playerActionReceiver);
        // The old manager is detached before being replaced, so only one manager keeps posting for
        // the player.
        if (notificationManager != null) {
            notificationManager.setPlayer(null);
        }
        notificationManager = customActionReceiver.build();
        notificationManager.setPlayer(player);
        notificationManager.setBadgeIconType(2);
        notificationManager.setUseFastForwardAction(true);
        notificationManager.setUseFastForwardActionInCompactView(true);
        notificationManager.setUsePreviousAction(true);
        notificationManager.setUseRewindAction(true);
        notificationManager.setUseRewindActionInCompactView(true);
        // Play and pause buttons appear only for movies.
        notificationManager.setUsePlayPauseActions(isMovie);
        notificationManager.setUseStopAction(false);
        notificationManager.setUseChronometer(false);
    }
}
