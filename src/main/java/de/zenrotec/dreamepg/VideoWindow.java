/*
 * Plays one stream in a StandOutWindow service and mirrors it in a media notification built by
 * setupMediaNotification. onStartCommand stores the url, service and bouquet refs, resume position
 * and audio track from the intent extras, and the player then reports back through the
 * PlayerListener callbacks, mainly onPlayerEvent. A PREPARING event starts a PlaybackCheckTask
 * that polls the player and, if it never reaches playing, feeds TIMEOUT back into onPlayerEvent,
 * where the same URL is restarted at most once in a row. Next and previous actions either seek a
 * movie by 30 seconds or walk the bouquet through findEpgService, replacing the shared static
 * PlayerVideoActivity.currentEvent. onDestroy sets stopped, which PlaybackCheckTask checks, then
 * releases the player and the notification.
 */
package de.zenrotec.dreamepg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import de.zenrotec.dreamepg.R;

import app.module.epg.PreferenceHelper;
import app.module.epg.VideoNotificationAdapter;
import app.module.epg.data.DataManager;
import app.module.epg.model.Bouquet;
import app.module.epg.model.Channel;
import app.module.epg.model.EpgEvent;
import app.module.player.BasePlayer;
import app.module.player.PlayerEvent;
import app.module.player.PlayerListener;
import app.module.player.PlayerOptions;
import app.module.player.vlc.VlcPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import wei.mark.standout.StandOutWindow;

/**
 * Floating window that plays a stream and shows a media notification for it.
 */
public class VideoWindow extends StandOutWindow implements PlayerListener
{
    public static final int UNSET_VALUE = 0;
    public String url;
    public String serviceRef;
    public String bouquetRef;
    /**
     * Ref of the service playing now; set from the "sRef" extra and replaced when playNextService
     * or playPreviousService switch service.
     */
    public String currentRef;
    public SurfaceView surfaceView;
    /**
     * Copied into the player options and selects which flag set m returns.
     */
    public boolean invisible;
    public HideButtonsTask hideButtonsTask;
    public View rootView;
    /**
     * Starts true; HideButtonsTask sets it false when it hides the bar, and only hides the bar
     * while it is still true.
     */
    public boolean buttonBarVisible = true;
    public String audioTrack;
    public boolean isMovie;
    public int videoWidth;
    public int videoHeight;
    /**
     * Bouquet service cursor from the last findEpgService call; it stays open after that call
     * returns and is closed at the start of the next one.
     */
    public Cursor cursor;
    public VlcPlayer mediaPlayer;
    public PlaybackCheckTask playbackCheckTask;
    /**
     * Resume points applied on PLAYING; moviePosition wins over moviePositionMinutes when both are
     * positive, and neither is used unless the stream is seekable.
     */
    public float moviePosition = 0;
    public int moviePositionMinutes = 0;
    public int duration;
    /**
     * Set in onDestroy and cleared on PREPARING; PlaybackCheckTask reads it from its worker thread
     * to stop waiting and to suppress the timeout.
     */
    public boolean stopped = false;
    /**
     * Last URL restarted after an error; a failing URL equal to it is not restarted again.
     */
    public String lastRetryUrl;
    /**
     * Gets e(null) before each replacement in setupMediaNotification and again in onDestroy.
     */
    public d.e.b.b.k1.c_2 mediaNotification;

    public void startHideButtonsTimer()
    {
        // Cancelling the pending task first means only the newest timer can hide the bar, so each
        // call restarts the full delay.
        if (hideButtonsTask != null)
            hideButtonsTask.cancel(true);

        hideButtonsTask = new HideButtonsTask(this, 3000);
        // Hide the button bar once the delay has passed

        hideButtonsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sets up the media notification for the current playback.
     */
    public final void setupMediaNotification()
    {
        // On Android 8.0 (API 26) and later a notification channel must exist before anything can
        // be posted to it; this id matches the one passed to the c_2 constructor below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("MEDIA_CHANNEL_VIDEOWINDOW", name, importance);
            channel.setDescription(description);

            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        d.e.b.b.k1.c_2.b mediaDescriptionAdapter = new d.e.b.b.k1.c_2.b()
        {
        };

        // The old instance gets e(null) before it is replaced and the new one gets e(mediaPlayer),
        // so only the newest instance is handed the player.
        if (mediaNotification != null)
            mediaNotification.e(null);

        mediaNotification = new d.e.b.b.k1.c_2(this, "MEDIA_CHANNEL_VIDEOWINDOW", 2000, new VideoNotificationAdapter(this, url), mediaDescriptionAdapter);

        mediaNotification.v = new d.e.b.b.k1.c_2.e_2()
        {
        };
        mediaNotification.e(mediaPlayer);

        // Configure the notification, b() is only called where a value changes
        if (mediaNotification.C != 2)
        {
            mediaNotification.C = 2;
            mediaNotification.b();
        }
        if (!mediaNotification.w)
        {
            mediaNotification.w = true;
            mediaNotification.b();
        }
        if (!mediaNotification.x)
        {
            mediaNotification.x = true;
            mediaNotification.b();
        }
        // y is the only setting taken from this window's state: it follows isMovie, so switching
        // between movie and live playback changes it, while the other fields get fixed values.
        if (mediaNotification.y != isMovie)
        {
            mediaNotification.y = isMovie;
            mediaNotification.b();
        }
        if (mediaNotification.z)
        {
            mediaNotification.z = false;
            mediaNotification.b();
        }
        if (mediaNotification.H)
        {
            mediaNotification.H = false;
            mediaNotification.b();
        }
        if (mediaNotification.B != 0L)
        {
            mediaNotification.B = 0L;
            mediaNotification.b();
        }
        if (mediaNotification.A != 0L)
        {
            mediaNotification.A = 0L;
            mediaNotification.b();
        }
    }

    /**
     * Returns the DataManager offset capped at 339, reading it twice; for example 500 gives 339
     * and 200 gives 200, and values below zero pass through unchanged.
     */
    public int getCappedOffset()
    {
        if (DataManager.getInstance(getApplicationContext()).getOffset() < 339)
            return DataManager.getInstance(getApplicationContext()).getOffset();
        return 339;
    }

    /**
     * Same cap for the limit at 600: 750 gives 600, 600 gives 600 and 450 gives 450.
     */
    public int getCappedLimit()
    {
        if (DataManager.getInstance(getApplicationContext()).getLimit() < 600)
            return DataManager.getInstance(getApplicationContext()).getLimit();

        return 600;
    }

    /**
     * Reads every setting afresh from PreferenceHelper on each call, so t can rebuild options
     * after a resize with current preferences. surfaceView must already be set, since its holder
     * supplies the surface; videoWidth and videoHeight serve as surface, display and window size.
     */
    public PlayerOptions buildPlayerOptions()
    {
        final PlayerOptions opts = new PlayerOptions();
        opts.bufferSize = PreferenceHelper.getInstance(getApplicationContext()).getInt("settings_buffer", 1000);
        opts.deblocking = PreferenceHelper.getInstance(getApplicationContext()).getInt("settings_deblocking", 0);
        opts.chroma = PreferenceHelper.getInstance(getApplicationContext()).getInt("settings_chroma", 2);
        opts.frameSkip = PreferenceHelper.getInstance(getApplicationContext()).getPreferences().getBoolean(PreferenceHelper.getInstance(getApplicationContext()).getKey("frame_skip"), true);
        opts.audioStretch = PreferenceHelper.getInstance(getApplicationContext()).getPreferences().getBoolean(PreferenceHelper.getInstance(getApplicationContext()).getKey("audio_stretch"), false);
        opts.resampler = PreferenceHelper.getInstance(getApplicationContext()).getInt("resampler", -1);
        opts.deinterlacing = PreferenceHelper.getInstance(getApplicationContext()).getPreferences().getBoolean(PreferenceHelper.getInstance(getApplicationContext()).getKey("deinterlacing_tv"), false);
        opts.openGl = PreferenceHelper.getInstance(getApplicationContext()).getInt("opengl_tv", -1);
        opts.verboseLogging = false;
        opts.showStatistics = false;
        opts.subtitleColor = PreferenceHelper.getInstance(getApplicationContext()).getString("subtitle_color", "16777215");
        opts.subtitleSize = PreferenceHelper.getInstance(getApplicationContext()).getString("subtitle_size", "16");
        opts.subtitleBold = PreferenceHelper.getInstance(getApplicationContext()).getPreferences().getBoolean(PreferenceHelper.getInstance(getApplicationContext()).getKey("subtitle_bold"), false);
        opts.subtitleBackground = PreferenceHelper.getInstance(getApplicationContext()).getPreferences().getBoolean(PreferenceHelper.getInstance(getApplicationContext()).getKey("subtitle_background"), true);
        opts.subtitleEncoding = DataManager.getSubtitleEncoding();
        opts.deinterlacingMode = PreferenceHelper.getInstance(getApplicationContext()).getString("deinterlacing_mode", "x");
        // m2hwnew is read as an integer and only the value 1 turns this on.
        opts.newHardwareDecoding = PreferenceHelper.getInstance(getApplicationContext()).getInteger("m2hwnew", 0) == 1;
        opts.useTimeshift = false;
        opts.loopPlayback = false;
        opts.bitrateMode = 2;

        opts.userAgent = null;
        opts.playerMode = DataManager.getInstance(this).playerMode;
        opts.hardwareDecoding = PreferenceHelper.getInstance(getApplicationContext()).getInt("settings_hardware", 0);
        opts.ffmpegAudio = PreferenceHelper.getInstance(this).getPreferences().getBoolean(PreferenceHelper.getInstance(this).getKey("ffmpeg_audio"), true);
        opts.tunneledPlayback = PreferenceHelper.getInstance(this).getPreferences().getBoolean(PreferenceHelper.getInstance(this).getKey("tunneled_playback"), false);
        opts.subtitleFile = null;
        opts.surface = surfaceView.getHolder().getSurface();
        opts.subtitleSurface = null;

        opts.surfaceView = surfaceView;
        opts.subtitleSurfaceView = null;
        opts.textureView = null;
        opts.surfaceWidth = videoWidth;
        opts.surfaceHeight = videoHeight;
        opts.displayHeight = videoHeight;
        opts.audioPassthrough = PreferenceHelper.getInstance(getApplicationContext()).getPreferences().getBoolean(PreferenceHelper.getInstance(getApplicationContext()).getKey("audio_passthrough"), false);
        // audio_device is stored as a string; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        opts.audioDevice = Integer.valueOf(PreferenceHelper.getInstance(this).getString("audio_device", "0"));
        opts.windowHeight = videoHeight;
        opts.windowWidth = videoWidth;
        opts.autoStart = true;
        opts.keepAspectRatio = true;
        opts.invisible = invisible;

        opts.fullscreen = false;

        return opts;
    }

    /**
     * Returns the EPG entry of the service before or after PlayerVideoActivity.currentEvent in
     * bouquet bouquetRef. It first scans the bouquet's service cursor for the row whose serviceref
     * matches the current event and reads its neighbour, wrapping at either end; only when no row
     * matches does it fall back to the bouquet's channel list. Returns null when there is no
     * current event or no neighbour is found.
     */
    public EpgEvent findEpgService(boolean previous)
    {
        if (PlayerVideoActivity.currentEvent == null)
            return null;

        // The previous call leaves its cursor open in the field; it is closed here before a new
        // one replaces it.
        if (cursor != null)
            cursor.close();
        cursor = DataManager.getInstance(this).database.getBouquetServices(bouquetRef, true, true);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            String sRef = cursor.getString(cursor.getColumnIndexOrThrow("serviceref"));

            if (PlayerVideoActivity.currentEvent != null && PlayerVideoActivity.currentEvent.getRef().equals(sRef))
            {
                if (previous)
                {
                    // Wraps backwards: with rows A, B, C and current A, the cursor moves to C.
                    if (!cursor.isFirst())
                        cursor.moveToPrevious();
                    else
                        cursor.moveToLast();
                    return DataManager.getInstance(this).database.readEpgEvent(cursor);
                }
                else
                {
                    if (!cursor.isAfterLast())
                    {
                        // Wraps forwards: with rows A, B, C and current C, moveToNext goes past
                        // the end and the cursor returns to A.
                        cursor.moveToNext();
                        if (cursor.isAfterLast())
                            cursor.moveToFirst();
                    }
                    else
                        cursor.moveToFirst();
                    return DataManager.getInstance(this).database.readEpgEvent(cursor);
                }
            }

            cursor.moveToNext();
        }

        // Fallback: take the channel that follows the current one in the bouquet
        Bouquet currentGroup = DataManager.getInstance(this).getBouquet(bouquetRef);
        DataManager.log("Need fallback", false, false, false);

        // The fallback always picks the channel after the current one and does not wrap, so a
        // current channel that is last or absent in the list yields null.
        if (currentGroup != null)
        {
            boolean next = false;
            for (Channel channel : currentGroup.getChannels())
            {
                // next is set on the matching channel and checked on the following iteration, so
                // the channel right after the match is the one returned.
                if (next)
                {
                    DataManager.log("Found fallback", false, false, false);

                    String name = channel.getServiceRef();
                    String description = channel.description;

                    String nodetails = getString(R.string.no_epg_data);
                    // Build an EPG entry from the bouquet data
                    EpgEvent epgInfo = new EpgEvent();
                    // The title is the no_epg_data text unless that text is blank or equals the
                    // channel description, in which case no_details is used.
                    if (nodetails == null || nodetails.trim().length() == 0 || nodetails.equals(description))
                        epgInfo.setTitle(getString(R.string.no_details));
                    else
                        epgInfo.setTitle(nodetails);
                    epgInfo.serviceRef = name;
                    // serviceName has not been set on this new entry, so the id is built from
                    // serviceRef and serviceName as it stands.
                    epgInfo.serviceId = EpgEvent.createServiceId(epgInfo.serviceRef, epgInfo.serviceName);
                    epgInfo.setDescription(description);
                    return epgInfo;
                }

                if (channel.getServiceRef().equals(PlayerVideoActivity.currentEvent.getRef()))
                    next = true;
            }
        }

        return null;
    }

    /**
     * Moves to the next service in the bouquet, publishes it as PlayerVideoActivity.currentEvent,
     * restarts the player on its ref and rebuilds the notification; nothing is played when
     * findEpgService returns null or the entry has no ref.
     */
    public final void playNextService()
    {
        EpgEvent newEpgInfo = findEpgService(false);

        if (newEpgInfo != null)
        {
            // currentEvent is replaced before the ref is checked, so an entry with a null ref
            // still becomes the current event.
            PlayerVideoActivity.currentEvent = newEpgInfo;
            String nextUrl = PlayerVideoActivity.currentEvent.getRef();
            if (nextUrl != null)
            {
                currentRef = PlayerVideoActivity.currentEvent.getRef();
                // The new ref is the source while serviceRef from the starting intent is passed
                // unchanged; duration is passed because currentEvent is non-null at this point.
                mediaPlayer.setSource(nextUrl, false, serviceRef, isMovie, PlayerVideoActivity.currentEvent != null ? duration : 0);
                mediaPlayer.startPlayback();
                // Passes a "service name (title)" label to y with id 0.
                y(0, PlayerVideoActivity.currentEvent.serviceName + " (" + PlayerVideoActivity.currentEvent.getTitle() + ")");
                setupMediaNotification();
            }
        }
    }

    /**
     * Mirror of playNextService that walks backwards, with the same order of steps and the same
     * null handling.
     */
    public final void playPreviousService()
    {
        EpgEvent newEpgInfo = findEpgService(true);

        if (newEpgInfo != null)
        {
            PlayerVideoActivity.currentEvent = newEpgInfo;
            String nextUrl = PlayerVideoActivity.currentEvent.getRef();
            if (nextUrl != null)
            {
                currentRef = PlayerVideoActivity.currentEvent.getRef();
                mediaPlayer.setSource(nextUrl, false, serviceRef, isMovie, PlayerVideoActivity.currentEvent != null ? duration : 0);
                mediaPlayer.startPlayback();
                y(0, PlayerVideoActivity.currentEvent.serviceName + " (" + PlayerVideoActivity.currentEvent.getTitle() + ")");
                setupMediaNotification();
            }
        }
    }

    /**
     * Returns a bitmask of j.a.a.c.a flags, ignoring id: b and g always, plus r when invisible,
     * otherwise i, f, j, l and k.
     */
    @Override
    public int m(int id)
    {
        int flags = j.a.a.c.a.b
                | j.a.a.c.a.g;

        if (invisible)
            flags |= j.a.a.c.a.r;
        else
            flags |= j.a.a.c.a.i
                    | j.a.a.c.a.f
                    | j.a.a.c.a.j
                    | j.a.a.c.a.l
                    | j.a.a.c.a.k;

        return flags;
    }

    @Override
    public boolean isPlayerEnabled()
    {
        // Delegates to the shared DataManager flag, so it reflects DataManager state rather than
        // anything held by this window.
        return DataManager.getInstance(this).playerEnabled;
    }

    @Override
    public void onPositionChanged(float position)
    {
    }

    /**
     * Handles player callbacks and the TIMEOUT raised by PlaybackCheckTask, plus the next,
     * previous, pause and play actions.
     */
    @Override
    public void onPlayerEvent(PlayerEvent event)
    {
        DataManager.log("--------------------------" + event + "--------------------------", false, false, false);

        if (PlayerEvent.SURFACE_SIZE_CHANGED.equals(event))
        {
            // NOP
        }
        else if (PlayerEvent.ERROR.equals(event) || PlayerEvent.TIMEOUT.equals(event))
        {
            DataManager.log("Error playing " + mediaPlayer.url, false, false, false);

            // A restart needs a URL different from lastRetryUrl, an error message containing
            // UnrecognizedInputFormatException and no retryBlocked flag; a TIMEOUT also needs
            // DataManager.retryOnTimeout. For example, a TIMEOUT on url X with that message and
            // retryOnTimeout true restarts X once; if X fails again it equals lastRetryUrl and is
            // left alone.
            boolean retry = true;

            if (!mediaPlayer.url.equals(lastRetryUrl))
            {
                if (mediaPlayer.errorMessage == null || !mediaPlayer.errorMessage.contains("UnrecognizedInputFormatException") || mediaPlayer.playbackState.retryBlocked)
                    retry = false;
                else if (PlayerEvent.TIMEOUT.equals(event))
                    retry = DataManager.getInstance(this).retryOnTimeout;
            }
            else
                retry = false;

            if (retry)
            {
                DataManager.log("Retrying " + mediaPlayer.url, false, false, false);
                // Recorded before the restart so the next failure of the same URL is not restarted
                // again.
                lastRetryUrl = mediaPlayer.url;
                mediaPlayer.restart();
            }
        }
        else if (PlayerEvent.PLAYING.equals(event))
        {
            // The minutes value is multiplied by 60 before setTime, so 5 becomes 300.
            if (mediaPlayer != null && mediaPlayer.isSeekable() && moviePosition > 0)
                mediaPlayer.setPosition(moviePosition);
            else if (mediaPlayer != null && mediaPlayer.isSeekable() && moviePositionMinutes > 0)
                mediaPlayer.setTime(moviePositionMinutes * 60);

            // -1 leaves the track as it is; otherwise the track is set only when the player
            // reports a different one, so repeated PLAYING events do not set it again.
            if (Integer.valueOf(audioTrack) != -1 && mediaPlayer.getAudioTrack() != Integer.valueOf(audioTrack))
            {
                DataManager.log("Setting audiotrack " + audioTrack, false, false, false);
                mediaPlayer.setAudioTrack(Integer.valueOf(audioTrack));
            }
        }
        else if (PlayerEvent.PREPARING.equals(event))
        {
            // Any earlier check is cancelled so only one task polls the player; stopped is cleared
            // so the new task does not end at once because of an earlier stop.
            if (playbackCheckTask != null)
                playbackCheckTask.cancel(true);

            playbackCheckTask = new PlaybackCheckTask(this, mediaPlayer, true, 50);
            stopped = false;
            // Execute thread for polling the playback state
            playbackCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else if (PlayerEvent.ACTION_NEXT.equals(event))
        {
            // Movies skip 30 forward and live streams switch to the next service; ACTION_PREV does
            // the reverse.
            if (isMovie)
                mediaPlayer.jumpSeconds(30);
            else
                playNextService();
        }
        else if (PlayerEvent.ACTION_PREV.equals(event))
        {
            if (isMovie)
                mediaPlayer.jumpSeconds(-30);
            else
                playPreviousService();
        }
        else if (PlayerEvent.ACTION_PAUSE.equals(event))
        {
            // The action is ignored when the player holds no VLC instance.
            if (mediaPlayer.vlcMediaPlayer != null)
            {
                mediaPlayer.vlcMediaPlayer.pause();
            }
        }
        else if (PlayerEvent.ACTION_PLAY.equals(event))
        {
            if (mediaPlayer.vlcMediaPlayer != null)
            {
                mediaPlayer.vlcMediaPlayer.play();
            }
        }
    }

    @Override
    public void onStatusText(String text)
    {

    }

    /**
     * Called by PlaybackCheckTask just before it raises TIMEOUT; the body is empty.
     */
    public final void onPlaybackTimeout()
    {

    }

    @Override
    public void onLog(String message)
    {

    }

    @Override
    public void error(String error)
    {
        DataManager.log(error, false, false, false);
    }

    /**
     * Records the window's current size and, when a player exists, rebuilds the full options with
     * that size and applies them.
     */
    @Override
    public void t(int id, j.a.a.d.b window, View view, MotionEvent event)
    {
        videoWidth = window.getWidth();
        videoHeight = window.getHeight();

        if (mediaPlayer != null)
        {
            final PlayerOptions vlcOpts = buildPlayerOptions();
            mediaPlayer.logger.log("------- mediaPlayer update OPTIONS ------------------");
            // Options are replaced as a whole, so preferences changed since playback began also
            // take effect here.
            mediaPlayer.options = vlcOpts;
            mediaPlayer.applyOptions();
        }
    }

    @Override
    public void onDestroy()
    {
        // Set first so a running PlaybackCheckTask stops waiting and its onPostExecute raises no
        // TIMEOUT during teardown.
        stopped = true;

        if (mediaPlayer != null)
        {
            mediaPlayer.setActive(false);
            mediaPlayer.release(true);
        }

        if (hideButtonsTask != null)
            hideButtonsTask.cancel(true);

        if (mediaNotification != null)
        {
            mediaNotification.e(null);
            mediaNotification = null;
        }

        // Informs DataManager before super.onDestroy tears down the service itself.
        DataManager.getInstance(this).onVideoWindowClosed();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent leaves all fields as they were; missing extras give null strings and zero
        // or false defaults.
        if (intent != null)
        {
            url = intent.getStringExtra("url");
            serviceRef = intent.getStringExtra("svc");
            audioTrack = intent.getStringExtra("audiotrack");
            moviePosition = intent.getFloatExtra("movieposition", 0);
            moviePositionMinutes = intent.getIntExtra("moviepositionevent", 0);
            invisible = intent.getBooleanExtra("invisible", false);
            isMovie = intent.getBooleanExtra("ismovie", false);
            currentRef = intent.getStringExtra("sRef");
            bouquetRef = intent.getStringExtra("bq");
            duration = intent.getIntExtra("duration", 0);
        }

        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY keeps Android from recreating the service after killing it, so the
        // window comes back only with a new intent.
        return Service.START_NOT_STICKY;
    }

    /**
     * Waits a given number of milliseconds on a worker thread, then on the main thread clears the
     * window's hideButtonsTask field and hides the button bar; it keeps a strong reference to the
     * window.
     */
    public static class HideButtonsTask extends AsyncTask
    {
        public final VideoWindow w;
        public int mTime;

        public HideButtonsTask(final VideoWindow w, final int time)
        {
            this.w = w;
            this.mTime = time;
        }

        @Override
        public void onPreExecute()
        {

        }

        @Override
        public Object doInBackground(Object[] params)
        {
            try
            {
                // Counts down in 500 ms steps, rounding up: 3000 takes six sleeps and 1200 takes
                // three (1200, 700, 200, then -300). cancel(true) interrupts the sleep and ends
                // the loop early; AsyncTask then calls onCancelled instead of onPostExecute, so a
                // cancelled timer never hides the bar.
                while (mTime > 0)
                {
                    Thread.sleep(500);
                    mTime -= 500;
                }
            }
            catch (InterruptedException e)
            {
                return null;
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result)
        {
            try
            {
                // Exceptions here, such as a null rootView, are caught and ignored.
                if (w.hideButtonsTask != null)
                    w.hideButtonsTask.cancel(true);
                w.hideButtonsTask = null;

                if (w.buttonBarVisible)
                {
                    w.buttonBarVisible = false;
                    w.rootView.findViewById(R.id.buttonBarLayoutServices).setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                e.getMessage();
            }
        }
    }

    /**
     * Polls the player from a worker thread until it plays, fails, the window stops or the poll
     * budget runs out, then, if it is still not playing, gathers error text and raises TIMEOUT on
     * the window. The window is held through a WeakReference so a pending check does not keep a
     * destroyed window reachable.
     */
    public static class PlaybackCheckTask extends AsyncTask
    {
        public final WeakReference<VideoWindow> windowRef;
        public final BasePlayer player;
        public final boolean readLogcat;
        public final int pollIntervalMillis;
        public final StringBuilder logBuilder = new StringBuilder();

        public PlaybackCheckTask(VideoWindow window, BasePlayer player, boolean readLogcat, int pollIntervalMillis)
        {
            this.windowRef = new WeakReference<VideoWindow>(window);
            this.player = player;
            this.readLogcat = readLogcat;
            this.pollIntervalMillis = pollIntervalMillis;
        }

        @Override
        public void onPreExecute()
        {

        }

        @Override
        public Object doInBackground(Object[] params)
        {
            int currentPollIntervalMillis = pollIntervalMillis;
            // Poll budget derived from the player's timeout: 10000 gives 10000 / 100 + 100 = 200,
            // and since the loop runs while the count is at least 0 that means up to 201 polls,
            // about 10 s at the 50 ms interval used by onPlayerEvent.
            int sleepTime = player.getTimeout() / 100 + 100;

            // Let's wait until the stream starts playing
            while (!player.hasFailed() && !player.isPlaying() && windowRef.get() != null && !windowRef.get().stopped && sleepTime >= 0)
            {
                try
                {
                    Thread.sleep(currentPollIntervalMillis);
                    sleepTime--;
                }
                catch (InterruptedException e)
                {
                    return null;
                }
            }

            // Error text is gathered only while the window is still alive and not stopped.
            if (windowRef.get() != null && !windowRef.get().stopped)
            {
                if (player.errorMessage != null)
                {
                    logBuilder.append(player.errorMessage);
                }

                // Dumps the logcat buffer filtered to VLC error lines, reads at most 100 lines
                // that are ready without waiting, and keeps only the last line not starting with
                // "----", with "E VLC" removed.
                if (!player.isPlaying() && readLogcat)
                {
                    int counter = 100;
                    String message = null;

                    java.lang.Process process = null;
                    BufferedReader reader = null;
                    try
                    {
                        process = Runtime.getRuntime().exec("logcat -d VLC:E *:S");
                        reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    }
                    catch (Exception e)
                    {
                    }

                    try
                    {
                        // reader stays null when exec throws, which this condition checks before
                        // reading.
                        while (reader != null && reader.ready() && counter > 0)
                        {
                            String line = reader.readLine();
                            if (line != null && !line.startsWith("----"))
                                message = line.replace("E VLC", "");

                            counter--;
                        }

                        if (message != null)
                        {
                            logBuilder.append(message);
                        }

                        reader.close();
                        if (process != null)
                            process.destroy();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result)
        {
            // Runs on the main thread; a destroyed or stopped window, or a player that started
            // playing in the meantime, prevents the timeout.
            VideoWindow window = windowRef.get();
            if (window != null && !player.isPlaying() && !window.stopped)
            {
                logBuilder.toString();
                // onPlaybackTimeout runs first, then TIMEOUT goes through the retry rules in
                // onPlayerEvent.
                window.onPlaybackTimeout();
                window.onPlayerEvent(PlayerEvent.TIMEOUT);
            }
        }
    }
}
