/*
 * Specialises VideoActivity for channel playback: it prepares the player controls, switches to a
 * neighbouring channel and builds the PlayerState that configures playback. pausePlayback and
 * resumePlayback each call switchEvent, with false and true respectively, then either hand the new
 * channel to zapWithTask or show its info and start the stream through playUrl. They share the
 * inherited currentEvent, serviceRef and serviceName fields and set zapPending, which onCreate
 * clears. getOptions reads most options from SettingsStore and attaches the layout's surfaces and
 * subtitle view as weak references.
 */
package de.zenrotec.dreamepg;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import de.zenrotec.dreamplayer.exo.ui.SubtitleView;

import java.beans.PropertyChangeEvent;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.epg.XtreamClient;
import app.flags.PlayerState;
import app.iptv.model.ChannelItem;
import app.settings.BouquetManager;
import app.ui5.PlayerResetClickListener;
import app.ui5.SettingsStore;
import app.ui5.SpinnerDialogClickListener;
import app.ui5.VideoActivity;

@SuppressWarnings("deprecation")
public class PlayerVideoActivity extends VideoActivity {

    public static final int INITIAL_STATE = 0;

    /**
     * Set to true by each channel switch below and reset to false in onCreate.
     */
    public boolean zapPending = false;

    @Override
    public final void setupPlayerView() {
        ImageButton btn1 = (ImageButton) findViewById(R.id.button_next);
        ImageButton btn2 = (ImageButton) findViewById(R.id.button_prev);
        try {
            // When no channel was set, the service for the current event's ref is looked up; the
            // next and previous buttons end up hidden either way, including after an exception.
            if (!channelSet) {
                AppHelper.getInstance(this).findService(null, currentEvent.getRef());
            }

            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
        } catch (Exception e) {
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
        }
        try {
            ((ImageButton) findViewById(R.id.button_next)).setVisibility(View.GONE);
            ((ImageButton) findViewById(R.id.button_prev)).setVisibility(View.GONE);
            // Favourite state comes from the serviceName and serviceRef fields as they stand when
            // this runs.
            boolean isFavorite = BouquetManager.getInstance(this).hasChannel(
                    serviceName,
                    serviceRef
            );

            btn1 = (ImageButton) findViewById(R.id.button_addfavourite);
            btn2 = (ImageButton) findViewById(R.id.button_delfavourite);
            // The button shown for a favourite removes it; the other adds the channel.
            btn1.setOnClickListener(new PlayerResetClickListener(this));
            btn2.setOnClickListener(new SpinnerDialogClickListener(this));
            btn1.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
            btn2.setVisibility(isFavorite ? View.GONE : View.VISIBLE);

            // Hide both favourite buttons when the favourites menu is hidden
            if (SettingsStore.getInstance(this).getStringSet2("hidden_menus", new HashSet<>()).contains("menu_fav")) {
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean playUrl(String url) {

        // A missing event is replaced by an empty ChannelItem so the title, duration and catch-up
        // lookups below do not throw.
        if (currentEvent == null) {
            currentEvent = new ChannelItem();
            AppHelper.log("Current event is null, using fallback", false, false, false);
        }
        // The success flag is the second element of the array openStream returns; a null element
        // would throw when unboxed for the boolean return.
        Boolean bSuccess = openStream(url, currentEvent.getTitle(), currentEvent.durationSeconds, currentEvent.hasCatchup())[1];

        return bSuccess;
    }

    @Override
    public final List getBouquets() {
        return AppHelper.getInstance(this).fetchAllBouquets(0, true, true);
    }

    @Override
    public final void pausePlayback() {
        zapPending = true;
        // switchEvent(false) picks the channel to move to; a null result skips everything except
        // setting zapPending.
        if ((currentEvent = switchEvent(false)) != null) {
            // The buffering count restarts for the new channel, and displayMode is taken from
            // getSecondaryIndex before the service fields are updated.
            bufferingCount = 0;
            setupPlayerView();
            displayMode = getSecondaryIndex();
            serviceRef = currentEvent.getRef();
            serviceName = currentEvent.getTitle();
            // With check_always_zap on and a ref that is not a stream URL, switching goes through
            // zapWithTask; otherwise info and controls are shown, the stream URL is played
            // directly and prepareNewStream follows.
            if (SettingsStore.getInstance(this).getBoolean2("check_always_zap", false) && !DreamEPGConnection.isStreamUrl(currentEvent.getRef())) {
                zapWithTask(currentEvent);
            } else {
                showEventInfo(currentEvent);
                showControls();
                String newUri = getStreamUrl();
                boolean hidden = currentEvent.hidden;
                // playUrl's result is passed straight into startPlayback.
                startPlayback(playUrl(newUri));
                prepareNewStream();
            }
        }
    }

    @Override
    public final void resumePlayback() {
        zapPending = true;
        // Same sequence as pausePlayback, differing only in the true argument to switchEvent.
        if ((currentEvent = switchEvent(true)) != null) {
            bufferingCount = 0;
            setupPlayerView();
            displayMode = getSecondaryIndex();
            serviceRef = currentEvent.getRef();
            serviceName = currentEvent.getTitle();
            if (SettingsStore.getInstance(this).getBoolean2("check_always_zap", false) && !DreamEPGConnection.isStreamUrl(currentEvent.getRef())) {
                zapWithTask(currentEvent);
            } else {
                showEventInfo(currentEvent);
                showControls();
                String newUri = getStreamUrl();
                boolean hidden = currentEvent.hidden;
                startPlayback(playUrl(newUri));
                prepareNewStream();
            }
        }
    }

    @Override
    public final PlayerState getOptions() {
        // Each call builds a fresh PlayerState; values come from SettingsStore with inline
        // defaults, e.g. settings_buffer falls back to 1000 and subtitle_size to "16".
        PlayerState config = new PlayerState();
        config.setPlaybackState(SettingsStore.getInstance(getApplicationContext()).getInt2(1000, "settings_buffer"));
        config.setVolume(SettingsStore.getInstance(getApplicationContext()).getInt2(0, "settings_deblocking"));
        SettingsStore.getInstance(getApplicationContext()).getInt2(2, "settings_chroma");
        config.setPrepared(SettingsStore.getInstance(getApplicationContext()).getBoolean2("frame_skip", true));
        config.setReady(SettingsStore.getInstance(getApplicationContext()).getBoolean2("audio_stretch", false));
        config.setPosition(SettingsStore.getInstance(getApplicationContext()).getInt2(-1, "resampler"));
        config.setEnded(SettingsStore.getInstance(getApplicationContext()).getBoolean2("deinterlacing_tv", false));
        config.setErrorCode(SettingsStore.getInstance(getApplicationContext()).getInt2(-1, "opengl_tv"));
        config.setStarted(false);
        config.setMediaUrl(SettingsStore.getInstance(getApplicationContext()).getString2("subtitle_color", "16777215"));
        config.setMediaTitle(SettingsStore.getInstance(getApplicationContext()).getString2("subtitle_size", "16"));
        config.setPlaying(SettingsStore.getInstance(getApplicationContext()).getBoolean2("subtitle_bold", false));
        config.setStopped(SettingsStore.getInstance(getApplicationContext()).getBoolean2("subtitle_background", true));
        config.setRestart(AppHelper.isPremiumOrTrial());
        config.setSubtitlePath(SettingsStore.getInstance(getApplicationContext()).getString2("deinterlacing_mode", "x"));
        config.setHwDecode(SettingsStore.getInstance(getApplicationContext()).getInteger(0, "m2hwnew") == 1);
        config.setSurfaceAttached(isCasting());
        config.setAspectMode(2);

        // Audio codec is the current event's name, or an empty string when no event is set.
        config.setAudioCodec(currentEvent != null ? currentEvent.getName() : "");

        config.setMirrored(AppHelper.getInstance(this).isExcludeMode);
        config.setRotation(SettingsStore.getInstance(getApplicationContext()).getInt2(0, "settings_hardware"));

        boolean defaultVal = true;
        config.setScaled(SettingsStore.getInstance(this).getBoolean2("ffmpeg_audio", defaultVal));
        config.setTunneled(SettingsStore.getInstance(this).getBoolean2("tunneled_playback", false));

        // WeakReference lets the config hold the surfaces without keeping them reachable;
        // video_surface and video_surface_lr must exist, or getHolder throws.
        config.setActivityRef(new WeakReference<>(((SurfaceView) findViewById(R.id.video_surface)).getHolder().getSurface()));
        config.setRendererRef(new WeakReference<>(((SurfaceView) findViewById(R.id.video_surface_lr)).getHolder().getSurface()));

        config.setVideoSurface(new WeakReference<>((SurfaceView) findViewById(R.id.video_surface)));
        config.setPrimarySurface(new WeakReference<>((SurfaceView) findViewById(R.id.video_surface_lr)));
        config.setSubtitleViewRef(new WeakReference<>((SubtitleView) findViewById(R.id.sub_view)));
        config.setSecondarySurface(new WeakReference<>((SurfaceView) findViewById(R.id.video_surface_secondary)));

        config.setVideoWidth(getVideoHeight());

        config.setSelectedIndex(AppHelper.getInstance(this).getDisplayWidth(true, null, this));

        getVideoWidth();
        // Prefer the real display size, then the usable size, else 1080
        int screenHeight = 1080;
        try {
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Point realSize = new Point();
            // Through reflection, any failure to find or call getRealSize, not only a missing
            // method, drops to the getSize branch.
            Display.class.getMethod("getRealSize", Point.class)
                    .invoke(display, realSize);
            screenHeight = realSize.y;
        } catch (Exception ignored) {
            try {
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                screenHeight = size.y;
            } catch (Exception ignored2) {
            }
        }
        config.setVideoHeight(screenHeight);
        config.setPaused(SettingsStore.getInstance(getApplicationContext()).getBoolean2("audio_passthrough", false));
        // audio_device is stored as text and parsed here; a non-numeric value throws
        // NumberFormatException out of getOptions, since nothing catches it.
        config.setAudioTrack(Integer.valueOf(
                        SettingsStore.getInstance(this).getString2("audio_device", "0")
        ));

        // Orientation swaps the pair: in portrait subtitleTrack gets getVideoHeight and retryCount
        // getVideoWidth, in landscape the reverse.
        config.setSubtitleTrack(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? getVideoHeight() : getVideoWidth());
        config.setRetryCount(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? getVideoWidth() : getVideoHeight());

        // True only when global_player is "EXO", which is also its default, and nothing is being
        // cast.
        config.setBuffering("EXO".equals(
                        SettingsStore.getInstance(this).getString2("global_player", "EXO"))
                && !isCasting());

        config.setHasError(canSeek());

        config.setSeeking(true);
        config.setAutoPlay(false);
        config.setLive(SettingsStore.getInstance(this).getBoolean2("prefer_ac3", false));
        config.setAudioDelay(SettingsStore.getInstance(this).getInt2(1920, "adaptive_min"));
        config.setAdaptiveMax(SettingsStore.getInstance(this).getInt2(0, "adaptive_max"));
        config.setFullscreen(true);
        // True for the EXO player, or otherwise whenever AppHelper.getTypeOrDefault().isAnyBuild()
        // holds.
        config.setMuted("EXO".equals(SettingsStore.getInstance(this).getString2("global_player", "EXO"))
                || AppHelper.getTypeOrDefault().isAnyBuild());

        return config;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // XtreamClient is obtained before super.onCreate, then AppHelper is bound to this activity
        // and the bouquet theme is applied.
        XtreamClient.getInstance(this);
        super.onCreate(savedInstanceState);
        AppHelper.getInstanceForActivity(this);
        BouquetManager.getInstance(this).applyTheme(this);
        zapPending = false;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);
        // super runs first so the base class also handles the event; a removed timer then rebuilds
        // the player view, refreshing the favourite buttons.
        if ("TIMER_REMOVED".equals(event.getPropertyName())) {
            setupPlayerView();
        }
    }
}
