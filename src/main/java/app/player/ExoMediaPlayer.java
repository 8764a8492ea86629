/*
 * Wraps a Media3 ExoPlayer behind the BasePlayer contract. setupPlayer builds the track selector,
 * a shared data-source chain, renderers with an optional decoder ordering, the load control and
 * the listeners, then binds the video surface taken from PlayerState. createAndStartStream and
 * restartStream pick a MediaSource for the current URL through createMediaSource2 and prepare it.
 * The player's callbacks then update fields such as playbackState, videoAspectRatio and the
 * subtitle view and raise numbered onMediaEvent codes. setupPlayer must run before most other
 * methods, because many of them dereference player directly, and the static factories are shared
 * by every instance.
 */
package app.player;

import de.zenrotec.dreamepg.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.HttpEngine;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Size;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.HttpEngineDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cronet.CronetDataSource;
import androidx.media3.datasource.cronet.CronetUtil;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionArray;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.util.EventLogger;

import com.google.android.gms.common.internal.service.MSSd.MLXDUjM;

import de.zenrotec.dreamplayer.vlc.ui.ScaledVideoView;
import de.zenrotec.dreamplayer.exo.ui.SubtitleView;

import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Executors;

import org.chromium.net.CronetEngine;

import app.smb.SmbDataSourceFactory;

import app.flags.AbstractMediaPlayer;
import app.flags.ActivityRef;
import app.flags.BasePlayer;
import app.flags.BasePlayerActivity;
import app.flags.PlayerListener;
import app.flags.PlayerState;

public final class ExoMediaPlayer extends BasePlayer implements TextOutput {
    /**
     * Built by the first setupPlayer call and reused by every later instance. It has no cache set
     * and wraps a DefaultDataSource over the HTTP factory.
     */
    public static CacheDataSource.Factory cacheFactory = null;
    /**
     * Chosen once by getDataSourceFactory and returned to every later caller. Once set, the choice
     * between HttpEngine, Cronet and the default HTTP stack is fixed for the process.
     */
    public static HttpDataSource.Factory httpFactory = null;

    /**
     * -1 means unknown, which makes getAspectRatio fall back to the format size. The field starts
     * at 0, and 0 is returned as it is until onVideoSizeChanged or restartStream sets it.
     */
    public float videoAspectRatio;
    public DefaultTrackSelector trackSelector;
    /**
     * Last value seen by onPlaybackStateChanged. It starts at 0, which matches none of the
     * Player.STATE_* constants (1 to 4).
     */
    public int playbackState;
    /**
     * Lets the start event in onPlaybackStateChanged fire only once per stream start.
     */
    public boolean playbackStarted;

    /**
     * Set by play, createAndStartStream and restartStream, and cleared by pause. isPlaying needs
     * it in addition to the player state.
     */
    public boolean playRequested;
    /**
     * Percentage from 0 to 100. It is only applied when volumeSet is true, in setupPlayer and
     * again on each READY state while playing.
     */
    public int volumeLevel;
    public boolean volumeSet;
    /**
     * Set while showVideoSurface(false) is in effect. updateAspectRatio skips layout work while it
     * is true.
     */
    public boolean surfaceHidden;

    public ExoPlayer player;
    /**
     * True from a stream start until the first READY state while playing; isBuffering reports this
     * flag.
     */
    public boolean stopRequested;
    /**
     * getSubtitleCount returns -1 while this is false, whatever text track the selector holds.
     */
    public boolean subtitlesEnabled;

    public ExoMediaPlayer(BasePlayerActivity playerActivity) {
        super(playerActivity);
    }

    /**
     * Only clears the field. Releasing the ExoPlayer happens in stopPlayback, not here.
     */
    @Override
    public final void resetPlayer() {

        logVerbose("ExoMediaplayer: removeReferences()");
        this.player = null;
    }

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public final void setupPlayer(Context context, PlayerState playerState, PlayerListener playerListener) {
        this.playerState = playerState;
        // The context is held weakly, so the contextRef.get() casts below assume the activity is
        // still alive during setup.
        contextRef = new WeakReference<>(context);
        // The PlayerListener instance must also be a ContextWrapper, otherwise this cast throws
        // ClassCastException.
        listener = (ContextWrapper) playerListener;

        logVerbose("Mediaplayer: initMediaPlayer EXO");

        trackSelector = new DefaultTrackSelector(context);
        DefaultTrackSelector.Parameters.Builder trackSelectorParameters = trackSelector.buildUponParameters();

        if (playerState.tunneled) {
            trackSelectorParameters.setTunnelingEnabled(true);
        }

        // playerState.audioDelay is used as the minimum video width, and 0 means no minimum. With
        // 720, the selector deprioritises tracks narrower than 720 pixels.
        if (playerState.audioDelay == 0) {
            trackSelectorParameters.setMinVideoSize(0, 0);
        } else {
            trackSelectorParameters.setMinVideoSize(playerState.audioDelay, 0);
        }

        // 0 means no width limit. With 1280, tracks wider than 1280 are deprioritised while height
        // stays unbounded.
        if (playerState.maxVideoWidth == 0) {
            trackSelectorParameters.setMaxVideoSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
        } else {
            trackSelectorParameters.setMaxVideoSize(playerState.maxVideoWidth, Integer.MAX_VALUE);
        }

        // Bitrate is left unconstrained in both directions, so only the size bounds above shape
        // video selection.
        trackSelectorParameters.setMaxVideoBitrate(Integer.MAX_VALUE);
        trackSelectorParameters.setMinVideoBitrate(0);
        trackSelector.setParameters(trackSelectorParameters);

        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(context);

        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory((Context) contextRef.get());

        Context sourceContext = (Context) contextRef.get();
        CacheDataSource.Factory cache;
        // The first caller creates cacheFactory here and later callers only read it.
        // DefaultDataSource sends http(s) URIs to the shared HTTP factory and handles local
        // schemes itself.
        synchronized (this) {
            if (cacheFactory == null) {
                Context applicationContext = sourceContext.getApplicationContext();
                DefaultDataSource.Factory upstreamFactory =
                        new DefaultDataSource.Factory(applicationContext, getDataSourceFactory(applicationContext));
                syncFactoryLock();

                cacheFactory =
                        new CacheDataSource.Factory()
                                .setCache(null)
                                .setUpstreamDataSourceFactory(upstreamFactory)
                                .setCacheWriteDataSinkFactory(null)
                                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
            }
            // Copied to a local inside the lock so the factory handed to the media source factory
            // is the one that was just checked.
            cache = cacheFactory;
        }
        mediaSourceFactory.setDataSourceFactory(cache);
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);

        playerBuilder.setTrackSelector(trackSelector);

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(((Context) contextRef.get()).getApplicationContext());

        // PREFER puts extension decoders ahead of the platform ones, while ON keeps them as a
        // fallback after the platform decoders.
        if (playerState.scaled) {
            renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        } else {
            renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        }

        // The builder keeps this factory object and creates the renderers at build(), so the
        // settings made on it on the next lines still take effect.
        playerBuilder.setRenderersFactory(renderersFactory);
        // With fallback enabled, a decoder that fails to initialise is skipped and the next one in
        // the selector's list is tried. That makes the ordering below decide which decoder comes
        // next.
        renderersFactory.setEnableDecoderFallback(true);
        renderersFactory.forceEnableMediaCodecAsynchronousQueueing();

        // When playerState.hasError is set, the decoder list is reversed, so [hw, sw] becomes [sw,
        // hw]. The list is copied first because MediaCodecUtil caches the lists it returns and
        // reverse works in place.
        if (playerState.hasError) {

            renderersFactory.setMediaCodecSelector((mimeType, requiresSecureDecoder, requiresTunnelingDecoder) -> {
                List<MediaCodecInfo> decoderInfos = new ArrayList<>(MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder));
                Collections.reverse(decoderInfos);
                return decoderInfos;
            });

        } else if (playerState.scaled) {

            // A stable split that puts hardware decoders first and keeps the original order within
            // each group. For example, [sw1, hw1, sw2, hw2] becomes [hw1, hw2, sw1, sw2].
            renderersFactory.setMediaCodecSelector((mimeType, requiresSecureDecoder, requiresTunnelingDecoder) -> {
                List<MediaCodecInfo> decoderInfos = MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
                List<MediaCodecInfo> sortedDecoderInfos = new ArrayList<>(decoderInfos.size());
                decoderInfos.stream().filter(info -> info.hardwareAccelerated).forEach(sortedDecoderInfos::add);
                decoderInfos.stream().filter(info -> !info.hardwareAccelerated).forEach(sortedDecoderInfos::add);
                return sortedDecoderInfos;
            });

        }

        // playerState.playbackState serves as the minimum buffer and as both start thresholds, in
        // milliseconds, with a 50 s maximum. DefaultLoadControl rejects values below 0 or above
        // 50000 with IllegalArgumentException. With 2500, playback starts after 2.5 s of media and
        // buffering continues up to 50 s.
        playerBuilder.setLoadControl(new DefaultLoadControl.Builder()
                .setPrioritizeTimeOverSizeThresholds(true)
                .setBufferDurationsMs(playerState.playbackState, 50000, playerState.playbackState, playerState.playbackState)
                .build());

        playerBuilder.setBandwidthMeter(new DefaultBandwidthMeter.Builder(context).build());
        // release() waits at most one second for the playback thread before returning.
        playerBuilder.setReleaseTimeoutMs(1000L);

        this.player = playerBuilder.build();
        // The true flag makes the player handle audio focus itself, pausing when focus is lost.
        this.player.setAudioAttributes(AudioAttributes.DEFAULT, true);

        // Set before any media is given, so the later prepare() starts playback as soon as the
        // player is ready.
        this.player.setPlayWhenReady(true);

        // Carries over a volume chosen before this player existed; for example, 75 becomes 0.75.
        if (volumeSet) {
            logVerbose("Setting audio volume (1) to: " + volumeLevel);
            this.player.setVolume(volumeLevel / 100.0F);
        }

        // playerState.activityRef is expected to hold a Surface, and null clears the output. A
        // surface view found below replaces it, because each setVideo* call replaces the previous
        // output.
        this.player.setVideoSurface(playerState.activityRef != null ? (Surface) playerState.activityRef.get() : null);

        // Only the video surface and the subtitle view are left visible. The subtitle view must
        // exist whenever a video surface does, because it is not null-checked here.
        if (playerState.getVideoSurface() != null) {

            if (playerState.getPrimarySurface() != null)
                playerState.getPrimarySurface().setVisibility(View.GONE);

            playerState.getVideoSurface().setVisibility(View.VISIBLE);

            if (playerState.getSecondarySurface() != null)
                playerState.getSecondarySurface().setVisibility(View.GONE);

            playerState.getSubtitleView().setVisibility(View.VISIBLE);

            this.player.setVideoSurfaceView(playerState.getVideoSurface());
            this.player.setVideoSurfaceHolder(playerState.getVideoSurface().getHolder());

        }

        // Registers this object for the Player.Listener callbacks at the end of the class.
        this.player.addListener(this);

        // The EventLogger is attached only when the listener reports isVerboseLogging at setup
        // time.
        if (listener != null && ((PlayerListener) listener).isVerboseLogging()) {
            this.player.addAnalyticsListener(new EventLogger());
        }

        // With autoPlay, the analytics listener is always attached with true. Otherwise it is
        // attached with false only while verbose logging is on.
        if (playerState.autoPlay) {

            this.player.addAnalyticsListener(new PlayerAnalyticsListener(this, true));

        } else {

            if (listener != null && ((PlayerListener) listener).isVerboseLogging()) {
                this.player.addAnalyticsListener(new PlayerAnalyticsListener(this, false));
            }
        }

        logVerbose("Mediaplayer: initMediaPlayer finished");
    }

    @Override
    public final double getAspectRatio() {

        // A known ratio from onVideoSizeChanged wins. Otherwise the ratio is computed from the
        // current video format.
        if (videoAspectRatio != -1.0F) {

            logVerbose("ASPECT: Video Aspect Ratio: " + videoAspectRatio);
            return videoAspectRatio;

        } else {

            // The division is done in double, so a zero height gives Infinity or NaN rather than
            // an exception, and the check below then returns 0.
            double ratio = (double) getDisplayWidth() / getDisplayHeight();

            // 720x576 and 704x576 are forced to 4:3 instead of their raw 1.25 and about 1.22. Any
            // other size, such as 1920x1080, keeps its raw ratio of about 1.78.
            if ((getDisplayWidth() == 720.0 || getDisplayWidth() == 704.0) && getDisplayHeight() == 576.0) {
                ratio = 1.3333333333333333;
            }

            if (getDisplayWidth() != 0 && getDisplayHeight() != 0) {
                logVerbose("ASPECT: " + getDisplayWidth() + "/" + getDisplayHeight());
                logVerbose("ASPECT: Aspect Ratio: " + ratio);
                return ratio;
            } else {
                logVerbose("ASPECT: Aspect Ratio Fallback: " + 0.0);
                return 0.0;
            }

        }
    }

    @Override
    public final int getBufferedPercent() {
        // Returns the configured value that also sets the buffer durations in setupPlayer, not a
        // live buffering figure.
        return playerState.playbackState;
    }

    @Override
    public final boolean isMediaLoaded() {
        return false;
    }

    @Override
    public final boolean isMuted() {
        return false;
    }

    @Override
    public final boolean isPrepared() {
        // True only once the player has reached STATE_ENDED.
        return playbackState == Player.STATE_ENDED;
    }

    @Override
    public final boolean isPlaying() {
        // True for READY, and also for the initial value 0 or any other value not excluded here,
        // as long as playRequested is set.
        return playbackState != Player.STATE_ENDED && playbackState != Player.STATE_BUFFERING && playbackState != Player.STATE_IDLE && playRequested && playbackState != -1;
    }

    @Override
    public final boolean isPlayerReady() {

        // When muted and streamFlag is false, the result is true only for a non-live item that is
        // READY. Any exception from the player is logged and counts as false. In every other case
        // streamFlag is returned as it is. clearTracks uses this result to decide whether to save
        // the position.
        if (playerState.muted && !streamFlag) {

            boolean movieIsVod = false;

            try {
                if (player != null) {
                    movieIsVod = !player.isCurrentMediaItemLive() && player.getPlaybackState() == Player.STATE_READY;
                }
            } catch (Exception e) {
                logError("Exception in isMovieVod() " + e.getMessage());
            }

            return movieIsVod;

        } else {
            return streamFlag;
        }
    }

    @Override
    public final void stopPlayback(boolean isPlaying) {
        // Releases only when a player exists and the caller passes true. The field still refers to
        // the released player until resetPlayer clears it.
        if (player != null && isPlaying) {
            logVerbose("Mediaplayer: releaseMedia");
            player.release();
            logVerbose("Mediaplayer: releaseMedia finished");
        } else {
            logVerbose("Mediaplayer: releaseMedia skipped");
        }
    }

    @Override
    public final void resetSurface() {
    }

    @Override
    public final void updateAspectRatio() {
        logVerbose("ASPECT: resizeSurfaceFrame Exo");

        // While the surface is hidden, layout is skipped; showVideoSurface(true) clears the flag
        // and calls this again.
        if (!surfaceHidden) {
            super.updateAspectRatio();
        }
    }

    @Override
    public final void applyFixedSize(int width, int height) {

        // The width and height arguments are not used. Only the scale factor is reset to 1 before
        // event 17 is raised.
        SurfaceView surfaceView = getSurfaceView();
        if (surfaceView != null && surfaceView instanceof ScaledVideoView) {
            ((ScaledVideoView) surfaceView).setScaleFactor(1.0);
        }

        onMediaEvent(17);
    }

    @Override
    public final void applyFullSize() {
        // Per-axis stretch from the video to the screen. For a 1280x720 video on a 1920x1080
        // screen, both factors are 1.5. A zero video size gives Infinity in double arithmetic.
        double scaleX = 1.0 * getScreenWidth() / getDisplayWidth();
        double scaleY = 1.0 * getScreenHeight() / getDisplayHeight();

        applyScaledSize(getDisplayWidth(), getDisplayHeight(), scaleX, scaleY);
    }

    @Override
    public final void applyScaledSize(int width, int height, double scaleHorizontal, double scaleVertical) {
        logVerbose("ASPECT: Surface Zoom Scale H: " + scaleHorizontal + " V: " + scaleVertical);

        View surfaceView = getSurfaceView();

        if (surfaceView != null) {

            if (surfaceView instanceof ScaledVideoView) {
                ScaledVideoView surfaceViewImpl = ((ScaledVideoView) surfaceView);
                // The larger factor is the uniform scale. For example, 1.5 and 1.2 give 1.5, while
                // the per-axis values are kept separately.
                surfaceViewImpl.scaleFactor = Math.max(scaleHorizontal, scaleVertical);
                surfaceViewImpl.scaleWidth = scaleHorizontal;
                surfaceViewImpl.scaleHeight = scaleVertical;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            // -1 is RelativeLayout.TRUE, which centres the view at the given size inside its
            // parent.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            params.width = width;
            params.height = height;

            surfaceView.setLayoutParams(params);

            if (playerState.getSubtitleView() != null) {
                // -1 is MATCH_PARENT, so subtitles always span the whole parent whatever size the
                // video gets.
                RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(-1, -1);
                subParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                playerState.getSubtitleView().setLayoutParams(subParams);
            }

            onMediaEvent(17);
        }
    }

    @Override
    public final void seekTo2(int position) {
        // The argument is in seconds, so 90 seeks to 90000 ms. player must exist here.
        logVerbose("POS: Seek to " + position + " / Current: " + player.getCurrentPosition());

        player.seekTo(position * 1000L);
        onMediaEvent(21);
    }

    @Override
    public final boolean setMuted(boolean muted) {
        return false;
    }

    /**
     * Selects the audio track as specified
     */
    @Override
    public final boolean selectAudioTrack(int index) {
        boolean result = false;

        // The index is used as a group index on the audio renderer, and -1 disables that renderer,
        // as described in selectTrack.
        result = selectTrack(index, C.TRACK_TYPE_AUDIO);

        onLog(new StringBuilder(MLXDUjM.wBJ).append(index).append(": ").append(result).toString());
        return result;
    }

    /**
     * Selects the subtitle track as specified
     */
    @Override
    public final boolean hasTrack(int index) {
        boolean result = false;

        // -1 disables the text renderer. The subtitle view's visibility follows the index even
        // when selectTrack reports false.
        result = selectTrack(index, C.TRACK_TYPE_TEXT);
        onLog("Subtitles: Exo: Setting subtitle track " + index + ": " + result);

        if (playerState.getSubtitleView() != null) {
            if (index != -1) {
                setSubtitlesEnabled(true);
            } else {
                setSubtitlesEnabled(false);
            }
        }

        return result;
    }

    /**
     * Finds if there is any active track with the given type in the current MappingTrackSelector.
     *
     * @param trackType The track type to find in the current track selections.
     * @return The index of the active track group that was found, or -1 if there was none.
     */
    public final int findActiveTrackIndex(int trackType) {
        // The first group of the renderer for this type whose current selection is that same group
        // object, and contains a track, gives the result. For example, with groups [A, B] and B
        // selected, the result is 1. player must exist.
        TrackSelectionArray trackSelections = this.player.getCurrentTrackSelections();
        int trackGroupIndex = -1;
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo != null) {
            int rendererIndex = findRendererIndex(trackType);
            TrackGroupArray tracks = trackInfo.getTrackGroups(rendererIndex);
            TrackSelection trackSelection = trackSelections.get(rendererIndex);

            if (tracks.length > 0) {
                outerloop:
                for (int i = 0; i < tracks.length; i++) {
                    TrackGroup trackGroup = tracks.get(i);
                    for (int j = 0; j < trackGroup.length; j++) {

                        logVerbose("Track active: Renderer/Group " + rendererIndex + " / " + i + "/"
                                + (trackSelection != null && trackSelection.getTrackGroup() == trackGroup
                                && trackSelection.indexOf(j) != C.INDEX_UNSET));

                        if (trackSelection != null && trackSelection.getTrackGroup() == trackGroup
                                && trackSelection.indexOf(j) != C.INDEX_UNSET) {
                            trackGroupIndex = i;
                            logVerbose("Track active result: " + trackGroupIndex);
                            break outerloop;
                        }
                    }
                }
            }
        }
        return trackGroupIndex;
    }

    @Override
    public final Integer getSubtitleDelay() {
        // Returns the index of the active audio group, using the same search as getPlayerState.
        return findActiveTrackIndex(C.TRACK_TYPE_AUDIO);
    }

    @Override
    public final View getSubtitleView() {
        return playerState.getSubtitleView();
    }

    @Override
    public final Integer getVideoTrack() {
        // Returns the active text group index, or -1 while subtitles are disabled.
        return getSubtitleCount();
    }

    @Override
    public final int getVideoHeight() {
        // Returns the player volume as a truncated percentage: 0.5 gives 50 and 0.999 gives 99.
        return (int) (player.getVolume() * 100.0F);
    }

    @Override
    public final int getDisplayHeight() {
        // The stored pixel height of the current video format, without the pixel aspect ratio
        // applied. It is 0 while no video format is known.
        if (player.getVideoFormat() != null) {
            return player.getVideoFormat().height;
        }
        return 0;
    }

    @Override
    public final int getDisplayWidth() {
        if (player.getVideoFormat() != null) {
            return player.getVideoFormat().width;
        }
        return 0;
    }

    /**
     * Returns the video surface, or null if there is none.
     */
    @Override
    public final SurfaceView getSurfaceView() {

        if (playerState.getVideoSurface() != null) {
            return playerState.getVideoSurface();
        } else {
            return null;
        }
    }

    /**
     * Shows the video surface, or hides it behind the primary surface.
     */
    @Override
    public final void showVideoSurface(boolean show) {
        if (playerState.getVideoSurface() != null) {
            if (show) {
                // Unlike setupPlayer, this does not check the primary surface for null, so it must
                // exist whenever a video surface does.
                playerState.getPrimarySurface().setVisibility(View.GONE);
                playerState.getVideoSurface().setVisibility(View.VISIBLE);
                // Places the video surface in the media-overlay layer with a translucent format
                // before the layout is recalculated.
                playerState.getVideoSurface().setZOrderMediaOverlay(true);
                playerState.getVideoSurface().getHolder().setFormat(PixelFormat.TRANSLUCENT);
                surfaceHidden = false;
                updateAspectRatio();
            } else {
                // Hiding only raises the primary surface and sets the flag; the video surface
                // keeps its own visibility.
                surfaceHidden = true;
                playerState.getPrimarySurface().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Skips the given number of seconds relative to the current position
     */
    @Override
    public final void setVolumeLevel(int level) {
        logVerbose("POS: Skip seconds " + level);
        // A relative jump in seconds. Skipping -10 at 5000 ms gives -5000, which is clamped to 0.
        long calculatedTime = level * 1000L + player.getCurrentPosition();

        if (calculatedTime < 0)
            calculatedTime = 0;

        player.seekTo(calculatedTime);
        logVerbose("POS: Current:  " + player.getCurrentPosition());
        onMediaEvent(21);
    }

    /**
     * Sets the position of the current media
     */
    @Override
    public final void setPlaybackPosition(float playerPosition, long movieDuration) {

        logVerbose("POS: setMovieposition: " + playerPosition);

        if (playerPosition != 0) {
            // The fraction is multiplied by the duration in seconds; movieDuration is used when
            // the player does not know the duration yet. For example, 0.25 × 3600 gives 900, which
            // seekTo2 turns into 900000 ms.
            float seconds = playerPosition * (getDurationMs() > 0L ? getDurationMs() : movieDuration);

            logVerbose("POS: setMovieposition: Seconds: " + seconds);

            seekTo2((int) seconds);

        } else {

            seekTo2(0);
        }

        // seekTo2 has already raised event 21, so this call raises it a second time.
        onMediaEvent(21);
    }

    /**
     * Sets the audio volume to the given value (0-100)
     */
    @Override
    public final void setAudioVolume(int index) {
        // Stored even without a player, so setupPlayer and the READY handler can apply it later.
        // For example, 40 becomes a gain of 0.4.
        volumeSet = true;
        volumeLevel = index;

        if (this.player != null) {
            logVerbose("Setting audio volume (3) to: " + index);
            this.player.setVolume(index / 100.0F);
        }
    }

    /**
     * Restarts the current stream
     */
    @Override
    public final void pauseMedia() {
        // Here pausing restarts the stream from its URL instead of calling player.pause.
        restartStream();
    }

    /**
     * Restarts the current movie
     */
    public final void restartStream() {

        // Both flags are reset so the next READY state while playing raises the start event again.
        this.playbackStarted = false;
        this.stopRequested = true;
        setSubtitlesEnabled(false);

        // Clears the known ratio so getAspectRatio uses the format size until a new
        // onVideoSizeChanged arrives.
        videoAspectRatio = -1.0f;

        player.stop();

        onMediaEvent(1);

        // The timestamp is computed and discarded.
        new Date().getTime();

        player.setPlayWhenReady(true);
        playRequested = true;
        MediaSource mediaSource = createMediaSource2();

        // When there is no URL, the player is left stopped even though playRequested is now true.
        if (mediaSource != null) {

            player.setMediaSource(mediaSource);
            player.prepare();
        }
    }

    @Override
    public final int getPlayerState() {
        // Returns the active audio group index from findActiveTrackIndex.
        return findActiveTrackIndex(C.TRACK_TYPE_AUDIO);
    }

    @Override
    public final Size getSurfaceSize() {
        // No surface size is tracked, so this is always Size.UNKNOWN.
        return Size.UNKNOWN;
    }

    public final void setSubtitlesEnabled(boolean enabled) {
        logVerbose("Subtitles: setSubtitlesEnabled " + enabled);

        // The flag is stored even when no subtitle view exists. Each enable re-applies the user
        // style and text size and raises the view above its siblings.
        this.subtitlesEnabled = enabled;
        SubtitleView subtitleView = playerState.getSubtitleView();
        if (subtitleView != null) {
            if (enabled) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setUserDefaultStyle();
                subtitleView.setUserDefaultTextSize();
                subtitleView.bringToFront();
            } else {
                subtitleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing. Audio attributes are set once in setupPlayer.
     */
    @Override
    public final void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
    }

    /**
     * Returns the playback position as a fraction of the duration.
     */
    @Override
    public final float getPlaybackPosition() {

        if (player != null && getDurationMs() != 0L) {
            // getDurationMs returns seconds, so it is scaled back to milliseconds here. 900000 ms
            // in a 3600 s item gives 0.25.
            return player.getCurrentPosition() * 1.0F / (getDurationMs() * 1000L);
        }

        return 0.0F;
    }

    @Override
    public final float getVolume() {
        // Returns the volume as a whole percentage stored in a float; 0.756 gives 75.0.
        return (int) (player.getVolume() * 100.0F);
    }

    @Override
    public final float getVideoRate() {
        Float position = (Float) AbstractMediaPlayer.savedPositions.get(mediaUrl);
        // The saved value for this URL comes from the shared map. It is returned unless it is
        // missing, or the duration is known and the value is at least getDurationMs() × 1000; in
        // those cases 0 is returned.
        return position != null && (getDurationMs() <= 0L || !(position >= getDurationMs() * 1000L)) ? position : 0.0f;
    }

    /**
     * Returns the current position (in seconds).
     *
     * @return the current position.
     */
    @Override
    public final int getPlaybackState2() {
        // Truncates to whole seconds, so 1999 ms gives 1.
        return (int) (player.getCurrentPosition() / 1000L);
    }

    @Override
    public final long getDurationMs() {

        // getDuration is negative (C.TIME_UNSET) while the duration is unknown, and this is mapped
        // to 0. Otherwise the value is truncated to seconds despite the method's name.
        if (player.getDuration() < 0L) {
            return 0L;
        } else {
            return player.getDuration() / 1000L;
        }
    }

    @Override
    public final ArrayList<ActivityRef> getAudioTracks() {
        ArrayList<ActivityRef> videoTracks = getTrackList(C.TRACK_TYPE_AUDIO);

        // Both branches add the same entry, so the list always begins with id -1. That id makes
        // selectTrack disable the audio renderer.
        if (videoTracks.size() > 0) {
            videoTracks.add(0, new ActivityRef(-1, ((Context) contextRef.get()).getString(R.string.track_off)));
        } else {
            videoTracks.add(0, new ActivityRef(-1, ((Context) contextRef.get()).getString(R.string.track_off)));
        }

        return videoTracks;
    }

    @Override
    public final ArrayList<ActivityRef> getSubtitleTracks() {

        ArrayList<ActivityRef> subtitles = getTrackList(C.TRACK_TYPE_TEXT);

        // Walking backwards keeps removals from shifting entries not yet visited. The remaining
        // entries keep their original ids, so the ids can have gaps.
        for (int i = subtitles.size() - 1; i >= 0; i--) {

            if (subtitles.get(i).activity.toLowerCase().contains("teletext")) {
                subtitles.remove(i);
            }
        }

        // An "off" entry is added when subtitles remain and a "none" entry when the list is empty;
        // both use id -1.
        if (subtitles.size() > 0) {
            subtitles.add(0, new ActivityRef(-1, ((Context) contextRef.get()).getString(R.string.subtitles_off)));
        } else {
            subtitles.add(0, new ActivityRef(-1, ((Context) contextRef.get()).getString(R.string.subtitles_none)));
        }

        return subtitles;
    }

    @Override
    public final void clearTracks() {
        logVerbose("Mediaplayer: stopMedia PiP: false Base player: " + this.player);

        if (this.player != null) {

            logVerbose("Mediaplayer: stopMedia");

            // The position is saved only when isPlayerReady is true, before the media is removed.
            if (this.isPlayerReady()) {
                this.saveMoviePosition();
            }

            // Stop and clearing the items keep the player instance usable for a later
            // createAndStartStream.
            this.player.stop();
            this.player.clearMediaItems();

            logVerbose("Mediaplayer: stopMedia finished");
            onMediaEvent(14);
        }
    }

    @Override
    public final boolean isBuffering() {
        // Reports stopRequested, which stays true from a stream start until the first READY state
        // while playing.
        return stopRequested;
    }

    /**
     * Starts playback of the current media.
     */
    @Override
    public final void play() {
        // player must exist; event 5 is raised after playback is requested.
        this.player.setPlayWhenReady(true);
        playRequested = true;
        onMediaEvent(5);
    }

    /**
     * Creates the media source for the current URL and starts playback.
     */
    @Override
    public final void createAndStartStream() {

        logVerbose("Mediaplayer: create and start stream: " + this.getMediaUrl());

        // Same sequence as restartStream, but without player.stop() and without resetting
        // videoAspectRatio.
        this.playbackStarted = false;
        setSubtitlesEnabled(false);
        this.stopRequested = true;
        onMediaEvent(1);

        new Date().getTime();

        this.player.setPlayWhenReady(true);
        playRequested = true;
        MediaSource mediaSource = createMediaSource2();

        // A null source, returned when there is no URL, leaves the player as it was.
        if (mediaSource != null) {

            this.player.setMediaSource(mediaSource);

            this.player.prepare();
            logVerbose("Mediaplayer: create and start stream finished");

        }
    }

    /**
     * Pauses playback of the current media.
     */
    @Override
    public final void pause() {
        // Only playWhenReady is cleared. isPlaying then turns false and event 6 is raised.
        this.player.setPlayWhenReady(false);
        playRequested = false;
        onMediaEvent(6);
    }

    public final int findRendererIndex(int trackType) {
        if (player != null) {
            // Returns the first renderer of the matching type, in the order the renderers factory
            // created them. It is C.INDEX_UNSET (-1) when none matches or there is no player.
            for (int rendererIndex = 0; rendererIndex < player.getRendererCount(); rendererIndex++) {
                if (player.getRenderer(rendererIndex).getTrackType() == trackType) {
                    return rendererIndex;
                }
            }
        }
        return C.INDEX_UNSET;
    }

    public final String buildUserAgent() {
        // The result is unused; the call only throws NullPointerException when playerState is
        // null.
        playerState.getClass();
        return "ExoPlayer/ (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    public final HttpDataSource createHttpDataSource() {

        Context context;
        HttpDataSource httpDataSource;
        // The builder setters mutate the shared static factory, so the user agent and the 8 s
        // timeouts also apply to later data sources made from it.
        DataSource.Factory dataSourceFactory = getDataSourceFactory((Context) contextRef.get());

        if (dataSourceFactory instanceof DefaultHttpDataSource.Factory) {
            httpDataSource = ((DefaultHttpDataSource.Factory) dataSourceFactory).setUserAgent(buildUserAgent()).setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true).createDataSource();
        } else if (dataSourceFactory instanceof HttpEngineDataSource.Factory) {
            // HttpEngine needs API R or newer with extension version 7 or newer. Without that, the
            // result is null and the default source below is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || SdkExtensionHelper.getExtensionVersion() < 7) {
                httpDataSource = null;
            } else {
                context = (Context) contextRef.get();
                HttpEngineDataSource.Factory engineFactory = (HttpEngineDataSource.Factory) dataSourceFactory;
                httpDataSource = engineFactory.setUserAgent(buildUserAgent()).createDataSource();
            }
        } else if (dataSourceFactory instanceof CronetDataSource.Factory) {
            context = (Context) contextRef.get();
            CronetDataSource.Factory cronetFactory = (CronetDataSource.Factory) dataSourceFactory;
            httpDataSource = cronetFactory.setUserAgent(buildUserAgent()).createDataSource();
        } else {
            httpDataSource = null;
        }

        // Any unmatched or unsupported case gets a fresh DefaultHttpDataSource with library
        // defaults.
        return httpDataSource == null ? new DefaultHttpDataSource.Factory().createDataSource() : httpDataSource;
    }

    @Override
    public final String getUserAgent() {
        // The raw playback state number, for example "EXO: 3" while READY.
        return "EXO: " + player.getPlaybackState();
    }

    public final MediaSource createMediaSource2() {

        String str = getMediaUrl();

        // The checks are tried in order and are case-sensitive except for ".m3u". An smb: URL
        // containing .m3u therefore still takes the SMB path.
        if (str != null && str.startsWith("smb:")) {

            onLog("ExoPlayer: Using SMB mediasource");
            return new ProgressiveMediaSource.Factory(new SmbDataSourceFactory(Uri.parse(str))).createMediaSource(MediaItem.fromUri(Uri.parse(str)));

        } else if (str != null && str.startsWith("file:")) {

            onLog("ExoPlayer: Using file mediasource");
            str = str.replace("file://", "");
            return new ProgressiveMediaSource.Factory(new FileDataSource.Factory()).createMediaSource(MediaItem.fromUri(Uri.parse(str)));
        } else if (str != null && str.toLowerCase().contains(".m3u")) {

            onLog("ExoPlayer: Using M3U/HLS mediasource");
            HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(new PlayerDataSourceFactory(this));
            playerState.getClass();
            playerState.getClass();
            HlsMediaSource hlsMediaSource = hlsFactory.createMediaSource(MediaItem.fromUri(Uri.parse(str)));
            return hlsMediaSource;

        } else if (str != null) {

            Uri uri = Uri.parse(str);
            MediaDataSourceFactory dataSourceFactory = new MediaDataSourceFactory(this, uri);
            DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory((Context) contextRef.get());
            // Any other URL uses the default factory, which picks the source type from the URI,
            // with this class's load-error policy and data source factory.
            defaultMediaSourceFactory.setLoadErrorHandlingPolicy(new EpgRecyclerAdapter(this));
            defaultMediaSourceFactory.setDataSourceFactory(dataSourceFactory);
            MediaSource mediaSource = defaultMediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));
            onLog("ExoPlayer: Using default mediasource: " + mediaSource.getClass().getSimpleName());
            return mediaSource;
        }

        return null;
    }

    public final ArrayList<ActivityRef> getTrackList(int trackType) {
        ArrayList<ActivityRef> ls = new ArrayList<>();

        if (this.player != null) {

            // Ids count only the groups of the requested type, in the player's group order,
            // starting at 0.
            ListIterator<Tracks.Group> iterator = this.player.getCurrentTracks().getGroups().listIterator(0);
            int length = 0;

            while (iterator.hasNext()) {
                Tracks.Group element = (Tracks.Group) iterator.next();
                if (element.getType() == trackType) {
                    Format format = element.getMediaTrackGroup().getFormat(0);

                    // The label is built from the group's first format. For language "deu" with
                    // "audio/mp4a-latm", it becomes "[deu] (LATM)". A missing language shows as
                    // "[null]".
                    String trackName = ("[" + format.language + "]" + " (" + format.sampleMimeType + ")").replace("audio/", "").replace("application/", "").replace("mp4a-latm", "LATM");

                    if (C.TRACK_TYPE_AUDIO == trackType) {
                        int channels = format.channelCount;

                        // Two-channel MPEG layer 2 is relabelled, so "[eng] (mpeg-L2)" becomes
                        // "[eng] (Stereo)".
                        if (channels == 2) {
                            trackName = trackName.replace("mpeg-L2", "Stereo");
                        }

                        trackName = cleanTrackName(trackName, trackId);

                    } else if (C.TRACK_TYPE_TEXT == trackType) {
                        trackName = trimTitle(trackName);
                    } else if (C.TRACK_TYPE_VIDEO == trackType && trackName != null) {
                        trackName = translateLanguageTags(trackName);
                    }

                    ActivityRef t = new ActivityRef(length++, trackName);
                    ls.add(t);

                }
            }
        }

        return ls;
    }

    @Override
    public final String getCurrentTrackName() {
        String name = "";
        ArrayList<ActivityRef> trackList = getAudioTracks();

        for (ActivityRef track : trackList) {

            // With no active audio group, the index is -1, which matches the leading "off" entry,
            // so its label is returned. An empty string is returned only if nothing matches.
            if (track.keepAlive == findActiveTrackIndex(C.TRACK_TYPE_AUDIO)) {
                name = track.activity;
                break;
            }
        }

        return name;
    }

    @Override
    public final int getSubtitleCount() {
        // Returns -1 whenever subtitles are switched off, even if a text track is still selected.
        return this.subtitlesEnabled ? findActiveTrackIndex(C.TRACK_TYPE_TEXT) : -1;
    }

    @Override
    public final String getAppName() {
        return "ExoPlayer (Media3)";
    }

    @Override
    public final void logVerbose(String message) {
        if (this.listener != null) {
            ((PlayerListener) this.listener).isVerboseLogging();
        }
    }

    public final synchronized void syncFactoryLock() {

    }

    /**
     * Synchronized so concurrent first calls on this instance create only one factory. The static
     * field is then returned unchanged to every later caller.
     */
    public final synchronized DataSource.Factory getDataSourceFactory(Context context) {
        if (httpFactory != null) {
            return httpFactory;
        }
        Context applicationContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || SdkExtensionHelper.getExtensionVersion() < 7) {
            // Below the HttpEngine requirement, Cronet is tried first. buildCronetEngine returns
            // null when no Cronet provider is available.
            CronetEngine cronetEngine = CronetUtil.buildCronetEngine(applicationContext);

            if (cronetEngine != null) {
                httpFactory = new CronetDataSource.Factory(cronetEngine, Executors.newSingleThreadExecutor());
                onLog("Exoplayer: Using Cronet datasource");
            } else {
                // The fallback installs a process-wide default cookie handler, which affects every
                // HttpURLConnection in the app and accepts only cookies from the origin server.
                CookieManager cookieManager = new CookieManager();
                cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
                CookieHandler.setDefault(cookieManager);
                httpFactory = new DefaultHttpDataSource.Factory();
                onLog("Exoplayer: Using fallback http datasource");
            }
        } else {
            HttpEngine httpEngine = new HttpEngine.Builder(applicationContext).build();
            httpFactory = new HttpEngineDataSource.Factory(httpEngine, Executors.newSingleThreadExecutor());
            onLog("Exoplayer: Using HTTPEngine datasource");
        }
        return httpFactory;
    }

    public final boolean selectTrack(final int index, int trackType) {
        try {
            int rendererIndex = findRendererIndex(trackType);

            MappingTrackSelector.MappedTrackInfo trackGroup = trackSelector.getCurrentMappedTrackInfo();

            if (trackGroup != null) {

                TrackGroupArray groups = trackGroup.getTrackGroups(rendererIndex);
                // The index is treated as a group index within the renderer, and the first track
                // of that group is chosen. Index 2 on audio selects group 2, track 0.
                DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(index, 0);

                if (index < 0) {
                    // clearOverrides removes only TrackSelectionOverrides, which this player never
                    // sets; the per-renderer SelectionOverrides set below, such as a chosen audio
                    // track, stay. The renderer stays disabled until a call with a non-negative
                    // index enables it again.
                    trackSelector.setParameters(trackSelector.buildUponParameters().clearOverrides().setRendererDisabled(rendererIndex, true));
                } else {
                    trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(rendererIndex, false).setSelectionOverride(rendererIndex, groups, selectionOverride));
                }

                // True means only that the parameters were set; the selector applies them
                // asynchronously. False means no mapped info exists yet, or an exception occurred
                // and was logged.
                return true;
            }

            return false;
        } catch (Exception e) {
            onLog("Mediaplayer: setTrackByType failed for track " + index + " type: " + trackType);
        }

        return false;
    }

    // Player.Listener implementation
    @Override
    public final void onCues(CueGroup cueGroup) {
        SubtitleView subtitleView = playerState.getSubtitleView();

        if (subtitleView != null) {
            // Cues are passed straight to the view; without a subtitle view they are dropped.
            subtitleView.setCues(cueGroup.cues);
        }
    }

    @Override
    public final void onCues(List<Cue> list) {
        SubtitleView subtitleView = playerState.getSubtitleView();

        if (subtitleView != null) {
            subtitleView.setCues(list);
        }
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        super.onMetadata(metadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

        logVerbose("Mediaplayer: onPlayWhenReadyChanged: " + playWhenReady + " / Reason: " + reason);
    }

    @Override
    public final void onPlaybackStateChanged(int retVal) {
        // The base class sees the state first. The stored value is updated before the branches so
        // isPlaying below reads the new state.
        super.onPlaybackStateChanged(retVal);
        String s = (retVal == Player.STATE_IDLE ? "Idle" : (retVal == Player.STATE_BUFFERING ? "Buffering" : (retVal == Player.STATE_READY ? "Ready" : (retVal == Player.STATE_ENDED ? "Ended" : String.valueOf(retVal)))));

        logVerbose("Mediaplayer: onPlaybackStateChanged: " + s);
        playbackState = retVal;

        if (retVal == Player.STATE_BUFFERING) {

            // BUFFERING raises 11, and ENDED raises 13 followed by 14.
            onMediaEvent(11);

        } else if (retVal == Player.STATE_ENDED) {

            onMediaEvent(13);
            onMediaEvent(14);

        } else if (retVal == Player.STATE_READY) {

            if (isPlaying()) {

                // The start event fires once per start. restartStream and createAndStartStream
                // reset playbackStarted, and stopRequested stays true until this point, which
                // isBuffering reports in the meantime.
                if (!playbackStarted) {

                    playbackStarted = true;
                    this.stopRequested = false;
                    onMediaEvent(2);
                }

                // The stored volume is applied again on each READY state while playing.
                if (volumeSet) {
                    this.player.setVolume(volumeLevel / 100.0F);
                    logVerbose("Setting audio volume (4) to: " + volumeLevel);
                } else {
                    playerState.getClass();
                }
            } else {
                // READY without a play request raises the paused event 6.
                onMediaEvent(6);
            }
        }
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        String str;

        super.onPlayerError(playbackException);

        // A live stream that fell behind its window jumps to the default position and is prepared
        // again, with no error event raised.
        if (playbackException.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            player.seekToDefaultPosition();
            player.prepare();
            return;
        }

        // Codes 0, 1 and 2 get a labelled message. Any other code shows its number and name, for
        // example "\n2001 - ERROR_CODE_IO_NETWORK_CONNECTION_FAILED\n".
        switch (playbackException.errorCode) {
            case 0:
                str = "Source: " + playbackException.getMessage() + "\n";
                break;
            case 1:
                str = "Renderer: " + playbackException.getMessage() + "\n";
                break;
            case 2:
                str = "Unexpected: " + playbackException.getMessage() + "\n";
                break;
            default:
                String errorCodeName = "";
                try {
                    errorCodeName = PlaybackException.getErrorCodeName(playbackException.errorCode);
                } catch (Exception e) {
                    // The name is optional, an empty one is shown instead
                }
                str = "\n" + playbackException.errorCode + " - " + errorCodeName + "\n";
        }

        // The cause's toString is appended so the displayed text includes the underlying
        // exception.
        if (playbackException.getCause() != null) {
            str = new StringBuilder(str).append(playbackException.getCause().toString()).toString();
        }

        logError("Mediaplayer: onPlayerError: " + playbackException + " " + str);
        // Stored before event 7 so handlers of that event can read the error text.
        this.pendingTitle = playbackException + " " + str;
        onMediaEvent(7);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        logVerbose("onSurfaceSizeChanged: " + width + "/" + height);
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        logVerbose("Mediaplayer: onTimelineChanged: " + this.playRequested + " / Reason: " + reason);
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {

        // Only logs the available video formats; selection is not changed here.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();

        if (mappedTrackInfo != null) {
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {

                int trackType = mappedTrackInfo.getRendererType(i);

                if (trackType == C.TRACK_TYPE_VIDEO) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);

                    for (int j = 0; j < trackGroups.length; j++) {

                        TrackGroup group = trackGroups.get(j);
                        for (int k = 0; k < group.length; k++) {

                            Format format = group.getFormat(k);

                            logVerbose("Mediaplayer: onTracksChanged video " + format.width + "/" + format.height + "/" + format.bitrate + "/" + format.label + " Group: " + group.id);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        super.onVideoSizeChanged(videoSize);
        int width = videoSize.width;
        int height = videoSize.height;
        float pixelRatio = videoSize.pixelWidthHeightRatio;

        logVerbose("Mediaplayer: Trace: onVideoSizeChanged " + width + "/" + height + "/" + pixelRatio);

        // The display ratio uses the pixel aspect. For 1920x1080 at 1.0 it is about 1.78, and a
        // zero dimension gives 1.
        float retVal = height != 0 && width != 0 ? ((width * pixelRatio) / height) : 1.0F;

        // For 544 or 720 pixels wide at 576 high, the ratio snaps to 4:3 or 16:9. 544x576 at pixel
        // ratio 1.0 would compute about 0.94 but becomes 4:3, and a pixel ratio of 1.1 or more
        // gives 16:9.
        if ((width == 544 || width == 720.0) && height == 576) {
            if (pixelRatio < 1.1F)
                retVal = 1.3333334F;
            else
                retVal = 1.7777778F;
        }

        this.videoAspectRatio = retVal;
        // The ratio is stored before event 16, so handlers calling getAspectRatio see the new
        // value.
        onMediaEvent(16);
        onLog("ASPECT: " + getScreenWidth() + "/" + getScreenHeight() + "/" + width + "/" + height + "/" + pixelRatio + "/" + retVal);
    }
    // End Player.Listener implementation
}
