/*
 * Plays a media URL through libVLC and keeps the video surfaces, the track lists and the seek
 * state in line with what the player reports. setupPlayer() must run first, because it stores the
 * PlayerState and context and calls initLibVlc(), which builds one LibVLC from PlayerState
 * settings. createAndStartStream() then attaches the surfaces, picks the audio output, builds a
 * Media through applyMediaOptions() and either hands it to the cast session or plays it locally.
 * onNewVideoLayout() records the decoded size and sample aspect ratio, which getDisplayWidth(),
 * getDisplayHeight() and getAspectRatio() read back for the sizing methods. libVlc lives until
 * stopPlayback(true), while mediaPlayer is replaced on each initLibVlc() call.
 */
package player.vlc;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.pm.PCzB.tUxbneNUlcsTAn;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.util.Size;

import com.google.android.gms.common.data.doX.EZoKhyr;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamplayer.vlc.ui.ScaledVideoView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.HWDecoderUtil;
import org.videolan.libvlc.util.VLCUtil;

import app.flags.AbstractMediaPlayer;
import app.flags.ActivityRef;
import app.flags.BasePlayer;
import app.flags.BasePlayerActivity;
import app.flags.CastListener;
import app.flags.CastManager;
import app.flags.PlayerListener;
import app.flags.PlayerState;

import app.ui5.CommonUtils;

/**
 * Player backed by libVLC. It also receives vout callbacks (surfaces created or destroyed, new
 * video layout) and cast callbacks, so it is registered with the vout in createAndStartStream()
 * and removed again in stopMedia().
 */
public final class VlcPlayer extends BasePlayer implements IVLCVout.Callback, IVLCVout.OnNewVideoLayoutListener, CastListener {
    /**
     * Width, layout height, SAR numerator and SAR denominator joined with no separator, from the
     * last layout that caused a resize; null after a new stream starts, so that stream's first
     * layout always resizes.
     */
    public String lastLayoutKey;
    /**
     * True only after a cast session's startDiscovery() returned without throwing; isCasting()
     * reports it.
     */
    public boolean castActive;
    /**
     * Set by showVideoSurface(false); while it is true, updateAspectRatio() does nothing.
     */
    public boolean viewHidden;
    /**
     * setAudioVolume() sets this flag and volumeLevel even when no player exists yet.
     */
    public boolean volumeSet;
    public int volumeLevel;
    /**
     * Set true by clearTracks() and back to false by replaceMedia().
     */
    public boolean stopped;
    /**
     * When true, clearTracks() stops the player but does not send event 14.
     */
    public boolean suppressStopEvent;
    /**
     * Last value passed to setMuted(); hasTrack() clears it when the chosen subtitle's name
     * contains "2.0".
     */
    public boolean teletextEnabled;
    /**
     * SAT>IP pid strings chosen in getMediaUrl() and changed by selectAudioTrack() and hasTrack();
     * getSubtitleDelay() and getVideoTrack() parse them with Integer.valueOf; resetPids() clears
     * both.
     */
    public String audioPid;
    public String subtitlePid;
    public LibVLC libVlc;
    public MediaPlayer mediaPlayer;
    /**
     * Set true by replaceMedia(); while true, isPlaying() is false and isBuffering() is true.
     */
    public boolean ended = false;
    /**
     * getAspectRatio() uses the SAR fields only when this is true; each new stream resets it to
     * false.
     */
    public boolean customAspect = false;
    /**
     * Sample aspect ratio from onNewVideoLayout(); 0 means none was reported, and replaceMedia()
     * resets both to 0.
     */
    public int sarNumerator = 0;
    public int sarDenominator = 0;
    /**
     * Decoded size after the size corrections in onNewVideoLayout(); a positive value takes
     * precedence over the current track's size in getDisplayWidth() and getDisplayHeight().
     */
    public int rawWidth = 0;
    public int rawHeight = 0;
    /**
     * The first corrected size reported for a stream; later layouts do not overwrite it until
     * replaceMedia() zeroes it.
     */
    public int savedWidth = 0;
    public int savedHeight = 0;
    /**
     * Fallback duration for getDurationSeconds() when libVLC reports no length; reset to 0 for
     * each new stream.
     */
    public long lastTimeMs = 0L;
    /**
     * True when the last layout had a non-zero width and height; it selects the view-scaling
     * branch of applyScaledSize().
     */
    public boolean mediaCodecNative = false;
    /**
     * Target position fractions of the last forward and backward skip in setVolumeLevel(); -1
     * means none is pending.
     */
    public float pendingSeek = -1.0f;
    public float pendingSeekBack = -1.0f;
    /**
     * Time of the last setVolumeLevel() call, used for its 2000 ms window in which skips build on
     * each other.
     */
    public long lastSeekTime = -1L;
    public float pendingSeekHint = -1.0f;
    public final TimerPagerAdapter mediaEventHandler = new TimerPagerAdapter();
    public final CheckBoxToggleListener vlcEventListener = new CheckBoxToggleListener(this);

    public VlcPlayer(BasePlayerActivity basePlayerActivity) {
        super(basePlayerActivity);
    }

    @Override
    public final String getAppName() {
        return "VLC";
    }

    @Override
    public final SurfaceView getSurfaceView() {
        return this.playerState.getPrimarySurface();
    }

    /**
     * Uses rawHeight when a layout has been seen, otherwise the current track's height; with no
     * track it returns 1080, and it reports a 2176 height as 2160.
     */
    @Override
    public final int getDisplayHeight() {
        int i = this.rawHeight;
        if (i > 0) {
            return i;
        }
        MediaPlayer mediaPlayer = this.mediaPlayer;
        IMedia.VideoTrack currentVideoTrack;
        if (mediaPlayer != null) {
            currentVideoTrack = mediaPlayer.getCurrentVideoTrack();
        } else {
            currentVideoTrack = null;
        }
        int height;
        if (currentVideoTrack != null) {
            height = currentVideoTrack.height;
        } else {
            height = 0;
        }
        if (height == 0) {
            height = 1080;
        } else if (height == 2176) {
            height = 2160;
        }
        return height;
    }

    /**
     * Same lookup as getDisplayHeight(): rawWidth first, then the track width, 1920 when there is
     * none, and 4096 reported as 3840.
     */
    @Override
    public final int getDisplayWidth() {
        int i = this.rawWidth;
        if (i > 0) {
            return i;
        }
        MediaPlayer mediaPlayer = this.mediaPlayer;
        IMedia.VideoTrack currentVideoTrack;
        if (mediaPlayer != null) {
            currentVideoTrack = mediaPlayer.getCurrentVideoTrack();
        } else {
            currentVideoTrack = null;
        }
        int width;
        if (currentVideoTrack != null) {
            width = currentVideoTrack.width;
        } else {
            width = 0;
        }
        if (width == 0) {
            width = 1920;
        } else if (width == 4096) {
            width = 3840;
        }
        return width;
    }

    @Override
    public final int getVideoHeight() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getVolume();
        }
        return 0;
    }

    /**
     * An incompatible CPU is only logged and initialisation is still tried; any exception from
     * initLibVlc() is caught and logged, so libVlc and mediaPlayer can stay null afterwards.
     */
    @Override
    public final void setupPlayer(Context context, PlayerState playerState, PlayerListener playerListener) {
        this.playerState = playerState;
        this.contextRef = new WeakReference<>(context);
        this.listener = (ContextWrapper) playerListener;
        logVerbose("initMediaPlayer VLC");
        try {
            if (!VLCUtil.hasCompatibleCPU(context)) {
                logError("libVLC Incomaptible CPU");
            }
            VlcPlayer vlcPlayer = this;
            vlcPlayer.initLibVlc();
            vlcPlayer.logVerbose("libVLC version: " + LibVLC.version());
        } catch (Exception e) {
            VlcPlayer vlcPlayer2 = this;
            vlcPlayer2.logError("libVLC Exception " + e.getMessage());
        }
    }

    @Override
    public final boolean isCasting() {
        return this.castActive;
    }

    /**
     * Builds the LibVLC instance only once, from PlayerState options, while libVlc is null; on
     * every call it stops and releases any existing MediaPlayer, ignoring failures, and creates a
     * new one on that LibVLC.
     */
    public final void initLibVlc() {
        this.mediaCodecNative = false;
        if (this.libVlc == null) {
            Context context = (Context) this.contextRef.get();
            int playbackState = this.playerState.playbackState;
            int volume = this.playerState.volume;
            boolean prepared = this.playerState.prepared;
            boolean ready = this.playerState.ready;
            int position = this.playerState.position;
            boolean ended = this.playerState.ended;
            int errorCode = this.playerState.errorCode;
            boolean started = this.playerState.started;
            boolean satipStreaming = this.playerState.satipStreaming;
            String mediaUrl = this.playerState.mediaUrl;
            String mediaTitle = this.playerState.mediaTitle;
            boolean playing = this.playerState.playing;
            boolean stopped = this.playerState.stopped;
            boolean restart = this.playerState.restart;
            String cacheDir = this.playerState.subtitlePath;
            boolean surfaceAttached = this.playerState.surfaceAttached;
            int aspectMode = this.playerState.aspectMode;
            boolean hwDecode = this.playerState.hwDecode;
            boolean seeking = this.playerState.seeking;
            // Each local copy of a PlayerState field is changed only inside this method, so the
            // SAT>IP branch can override settings without touching playerState.
            ArrayList<String> arrayList = new ArrayList<>(50);
            int i;
            // SAT>IP streams use fixed decoder options: skip-loop-filter level 4, 8 decoder
            // threads with 4 or more cores, and 1000 ms caching; prepared and ready are forced on
            // and deinterlacing off.
            if (satipStreaming) {
                int availableProcessors = Runtime.getRuntime().availableProcessors();
                Log.i("VLC-Options", "CPU Count " + availableProcessors);
                arrayList.add("--vout=gles2,none");
                arrayList.add("--avcodec-fast");
                arrayList.add("1");
                i = 4;
                if (availableProcessors >= 4) {
                    arrayList.add("--avcodec-threads");
                    arrayList.add("8");
                }
                arrayList.add("--avcodec-skip-idct");
                arrayList.add("1");
                arrayList.add("--audio-resampler");
                arrayList.add("soxr");
                playbackState = 1000;
                ended = false;
                prepared = true;
                ready = true;
            } else {
                // playerState.volume selects the skip-loop-filter level; 0 derives it from the
                // machine specs, for example 4 processors at 1400 MHz give 1, ARMv6 without ARMv7
                // or MIPS gives 4, and unreadable specs give -1; 1 to 3 pass through and anything
                // else gives -1.
                if (volume == 0) {
                    try {
                        VLCUtil.MachineSpecs machineSpecs = VLCUtil.getMachineSpecs();
                        if (machineSpecs == null) {
                            i = -1;
                        } else if ((machineSpecs.hasArmV6 && !machineSpecs.hasArmV7) || machineSpecs.hasMips) {
                            i = 4;
                        } else if ((machineSpecs.frequency >= 1200.0f && machineSpecs.processors > 2)
                                || (machineSpecs.bogoMIPS >= 1200.0f && machineSpecs.processors > 2)) {
                            i = 1;
                        } else {
                            i = 3;
                        }
                    } catch (NumberFormatException unused) {
                        i = -1;
                    }
                } else if (volume == 1) {
                    i = 1;
                } else if (volume == 2) {
                    i = 2;
                } else if (volume == 3) {
                    i = 3;
                } else {
                    i = -1;
                }
                // errorCode -1 means automatic; only when the board property matches the checked
                // name does it become 1 (gles2 output); otherwise it stays -1 and no --vout option
                // is added.
                if (errorCode == -1) {
                    String systemProperty = EmptyTimeline.getSystemProperty("ro.product.board");
                    Boolean bool = systemProperty != null && "MSM8960".equalsIgnoreCase(systemProperty) ? Boolean.TRUE : null;
                    if (bool != null) {
                        String systemProperty2 = EmptyTimeline.getSystemProperty("ro.product.board");
                        Boolean bool2 = systemProperty2 != null && "MSM8960".equalsIgnoreCase(systemProperty2) ? Boolean.TRUE : null;
                        if (bool2.booleanValue()) {
                            errorCode = 1;
                        } else {
                            errorCode = 0;
                        }
                    }
                }
                // errorCode 1 selects the gles2 video output and 0 selects android_display, each
                // with "none" as fallback.
                if (errorCode != -1) {
                    if (errorCode == 1) {
                        arrayList.add("--vout=gles2,none");
                    } else if (errorCode == 0) {
                        arrayList.add("--vout=android_display,none");
                    }
                }
                arrayList.add("--audio-resampler");
                // playerState.position selects the resampler; -1 picks "soxr" when the model
                // starts with "AFT" or the specs show more than 2 processors, and "ugly"
                // otherwise; 0 forces "soxr" and 1 forces "ugly".
                if (position == -1) {
                    VLCUtil.MachineSpecs machineSpecs2 = VLCUtil.getMachineSpecs();
                    String model = Build.MODEL;
                    String string = (model == null || !model.toUpperCase().startsWith("AFT")) && (machineSpecs2 == null || machineSpecs2.processors <= 2)
                            ? "ugly" : "soxr";
                    arrayList.add(string);
                } else if (position == 0) {
                    arrayList.add("soxr");
                } else if (position == 1) {
                    arrayList.add("ugly");
                }
            }
            arrayList.add("--http-reconnect");
            arrayList.add("--sout-keep");
            if (ready) {
                arrayList.add("--audio-time-stretch");
            } else {
                arrayList.add("--no-audio-time-stretch");
            }
            arrayList.add("--avcodec-skiploopfilter");
            // Level chosen above as text, so -1 is passed as "-1".
            arrayList.add("" + i);
            // playbackState serves as the caching time in ms for the network, live and sout-mux
            // caches alike; the SAT>IP branch sets it to 1000.
            StringBuilder sb = new StringBuilder();
            sb.append("--network-caching=");
            sb.append(playbackState);
            arrayList.add(sb.toString());
            StringBuilder sb2 = new StringBuilder();
            sb2.append("--live-caching=");
            sb2.append(playbackState);
            arrayList.add(sb2.toString());
            StringBuilder sb3 = new StringBuilder();
            sb3.append("--sout-mux-caching=");
            sb3.append(playbackState);
            arrayList.add(sb3.toString());
            // started or seeking gives the most verbose level; otherwise restart gives "-vvv", and
            // restart also enables statistics.
            if (!started && !seeking) {
                if (restart) {
                    arrayList.add("-vvv");
                }
            } else {
                arrayList.add("-vvvvv");
            }
            if (restart) {
                arrayList.add("--stats");
            }
            // The deinterlace mode and vout filter both take the text in playerState.subtitlePath.
            if (ended) {
                arrayList.add("--video-filter=deinterlace");
                StringBuilder sb4 = new StringBuilder();
                sb4.append("--deinterlace-mode=");
                sb4.append(cacheDir);
                arrayList.add(sb4.toString());
                StringBuilder sb5 = new StringBuilder();
                sb5.append("--vout-filter=");
                sb5.append(cacheDir);
                arrayList.add(sb5.toString());
                arrayList.add("--deinterlace-mode");
                arrayList.add(cacheDir);
            }
            // playerState.mediaTitle is passed as the relative font size and playerState.mediaUrl
            // as the text colour of the freetype renderer.
            StringBuilder sb6 = new StringBuilder();
            sb6.append("--freetype-rel-fontsize=");
            sb6.append(mediaTitle);
            arrayList.add(sb6.toString());
            if (playing) {
                arrayList.add("--freetype-bold");
            }
            StringBuilder sb7 = new StringBuilder();
            sb7.append("--freetype-color=");
            sb7.append(mediaUrl);
            arrayList.add(sb7.toString());
            // Subtitle background opacity is 128 of 255 when stopped is set, and fully clear
            // otherwise.
            if (stopped) {
                arrayList.add("--freetype-background-opacity=128");
            } else {
                arrayList.add("--freetype-background-opacity=0");
            }
            // prepared lets the decoder hurry and keep corrupted frames.
            if (prepared) {
                arrayList.add("--avcodec-hurry-up");
                arrayList.add("1");
                arrayList.add("--avcodec-corrupted");
                arrayList.add("1");
            }
            // When surfaceAttached is set, cast audio passthrough is turned off and aspectMode
            // becomes the cast conversion quality.
            if (surfaceAttached) {
                arrayList.add("--no-sout-chromecast-audio-passthrough");
                StringBuilder sb8 = new StringBuilder();
                sb8.append("--sout-chromecast-conversion-quality=");
                sb8.append(aspectMode);
                arrayList.add(sb8.toString());
            }
            if (hwDecode) {
                arrayList.add("--mediacodec-m2hw");
            }
            // Teletext stays hidden only when seeking is set without surfaceAttached.
            if (!surfaceAttached && seeking) {
                arrayList.add("--telx-hide");
            }
            Log.i("VLC-Options", arrayList.toString());
            this.libVlc = new LibVLC(context, arrayList);
        }
        // Any earlier player is stopped and released before the new one is created on the same
        // LibVLC, so a failure while stopping it does not prevent the replacement.
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                this.mediaPlayer.release();
            } catch (Exception unused2) {
            }
        }
        this.mediaPlayer = new MediaPlayer(this.libVlc);
    }

    @Override
    public final void pauseMedia() {
        // Restarts the current URL through replaceMedia() rather than pausing the player.
        replaceMedia();
    }

    /**
     * Only z true releases anything: libVlc, the context reference, the weak surface and subtitle
     * references, the player and playerState. After that, setupPlayer() must run again before any
     * method that reads playerState.
     */
    @Override
    public final void stopPlayback(boolean z) {
        onLog("releaseMedia");
        if (this.libVlc != null && z) {
            logVerbose("releaseMedia destroy libVLC");
            this.libVlc.release();
            this.libVlc = null;
        }
        if (z) {
            logVerbose("releaseMedia destroy");
            this.contextRef = null;
            PlayerState playerState = this.playerState;
            if (playerState != null) {
                playerState.secondarySurface = new WeakReference<>(null);
                PlayerState playerState2 = this.playerState;
                playerState2.subtitleViewRef = new WeakReference<>(null);
            }
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.setEventListener((MediaPlayer.EventListener) null);
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
            this.playerState = null;
        }
        logVerbose("releaseMedia finished");
    }

    @Override
    public final void resetPlayer() {
        // The player is dropped but libVlc is kept, so the next createAndStartStream() builds a
        // fresh player through initLibVlc().
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setEventListener((MediaPlayer.EventListener) null);
            this.mediaPlayer.release();
        }
        this.mediaPlayer = null;
    }

    @Override
    public final void createAndStartStream() {
        int i;
        logVerbose("Create and start stream: " + getMediaUrl());
        // A missing player, for example after resetPlayer(), is rebuilt here; that requires
        // setupPlayer() to have stored the context and playerState.
        if (this.mediaPlayer == null) {
            initLibVlc();
        }
        // Per-stream state is cleared so that the new stream's first layout always triggers a
        // resize.
        this.lastTimeMs = 0L;
        this.lastLayoutKey = null;
        this.mediaCodecNative = false;
        this.customAspect = false;
        // The primary surface, the subtitle view and the secondary (subtitle) surface stay visible
        // (0); the video surface is set to GONE (8).
        if (this.playerState.getPrimarySurface() != null) {
            if (this.playerState.getSubtitleView() != null) {
                this.playerState.getSubtitleView().setVisibility(View.VISIBLE);
            }
            if (this.playerState.getSecondarySurface() != null) {
                // The secondary surface carries the libVLC subtitles, so it is shown too.
                this.playerState.getSecondarySurface().setVisibility(View.VISIBLE);
            }
            this.playerState.getPrimarySurface().setVisibility(View.VISIBLE);
            if (this.playerState.getVideoSurface() != null) {
                this.playerState.getVideoSurface().setVisibility(View.GONE);
            }
        }
        // -3 is PixelFormat.TRANSLUCENT, and media-overlay Z order puts the subtitle surface over
        // the video surface while letting the video show through.
        SurfaceView subtitleView = this.playerState.getSecondarySurface();
        if (subtitleView != null) {
            subtitleView.setZOrderMediaOverlay(true);
            subtitleView.getHolder().setFormat(-3);
        }
        // playerState.audioTrack selects the output device below, and null counts as 0.
        Integer audioTrack = this.playerState.audioTrack;
        if (audioTrack != null) {
            i = audioTrack.intValue();
        } else {
            i = 0;
        }
        // With paused set, audio goes through android_audiotrack with digital output on, and "pcm"
        // is chosen only when the device value is 0. Otherwise the device's reported output
        // decides: OPENSLES gives opensles_android, and AUDIOTRACK or anything else gives
        // android_audiotrack.
        if (this.playerState.paused) {
            this.mediaPlayer.setAudioOutput("android_audiotrack");
            this.mediaPlayer.setAudioDigitalOutputEnabled(true);
            if (i == 0) {
                this.mediaPlayer.setAudioOutputDevice("pcm");
            }
        } else {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            HWDecoderUtil.AudioOutput audioOutputFromDevice = HWDecoderUtil.getAudioOutputFromDevice();
            int output;
            if (audioOutputFromDevice != HWDecoderUtil.AudioOutput.AUDIOTRACK && audioOutputFromDevice != HWDecoderUtil.AudioOutput.OPENSLES) {
                output = -1;
            } else if (audioOutputFromDevice == HWDecoderUtil.AudioOutput.OPENSLES) {
                output = 1;
            } else {
                output = 0;
            }
            Log.i("Audio options", output == 1 ? "opensles_android" : "android_audiotrack");
            String str;
            if (output == 1) {
                str = "opensles_android";
            } else {
                str = "android_audiotrack";
            }
            mediaPlayer2.setAudioOutput(str);
        }
        // Device values 1, 2 and 3 pick the stereo, pcm and encoded devices; larger values leave
        // the device as it is.
        if (i > 0) {
            if (i == 1) {
                logVerbose("libVLC AudioDevice Stereo: " + this.mediaPlayer.setAudioOutputDevice("stereo"));
            } else if (i == 2) {
                logVerbose("libVLC AudioDevice PCM: " + this.mediaPlayer.setAudioOutputDevice("pcm"));
            } else if (i == 3) {
                boolean audioOutputDevice = this.mediaPlayer.setAudioOutputDevice("encoded");
                logVerbose(new StringBuilder(tUxbneNUlcsTAn.GqAS).append(audioOutputDevice).toString());
            }
        }
        // A reused player may still have views from an earlier stream attached, so they are
        // detached before new surfaces are set; a failure here is only logged.
        try {
            if (this.mediaPlayer.getVLCVout().areViewsAttached()) {
                logVerbose("libVLC DetachingViews");
                this.mediaPlayer.getVLCVout().detachViews();
            }
        } catch (Exception unused) {
            logVerbose("libVLC Exception in areViewsAttached");
        }
        // The callback must be registered before attachViews() so that surface and layout events
        // reach this object; clearTracks() removes it again.
        this.mediaPlayer.getVLCVout().addCallback(this);
        // Without a primary SurfaceView, the raw Surface in rendererRef is used; if that is also
        // gone, only a warning is logged and the stream starts without a video target.
        if (this.playerState.getPrimarySurface() == null) {
            Reference rendererRef = this.playerState.rendererRef;
            Surface surface = null;
            if (rendererRef != null) {
                surface = (Surface) rendererRef.get();
            }
            if (surface != null) {
                logVerbose("Using surfaceVLC");
                IVLCVout vLCVout = this.mediaPlayer.getVLCVout();
                Reference rendererRef2 = this.playerState.rendererRef;
                vLCVout.setVideoSurface(rendererRef2 == null ? null : (Surface) rendererRef2.get(), null);
            } else {
                logVerbose("WARNING: Surface was empty");
            }
        } else {
            logVerbose("Using surfaceViewVLC");
            this.mediaPlayer.getVLCVout().setVideoView(this.playerState.getPrimarySurface());
        }
        if (this.playerState.getSecondarySurface() != null) {
            this.mediaPlayer.getVLCVout().setSubtitlesView(this.playerState.getSecondarySurface());
        }
        // A null URL ends setup here: the surfaces are prepared, but no media is set and nothing
        // plays.
        String mediaUrl = getMediaUrl();
        if (mediaUrl == null) {
            return;
        }
        // getMediaUrl() may rewrite a SAT>IP pid list, and it also updates audioPid and
        // subtitlePid.
        Media media = new Media(this.libVlc, Uri.parse(mediaUrl));
        media.setEventListener(this.mediaEventHandler);
        onLog("Streaming: " + getMediaUrl());
        // Options are added before setMedia(), because the player reads them when the media is
        // opened.
        applyMediaOptions(media);
        try {
            if (!this.mediaPlayer.getVLCVout().areViewsAttached()) {
                this.mediaPlayer.getVLCVout().attachViews(this);
            }
        } catch (Exception unused2) {
        }
        IVLCVout vLCVout2 = this.mediaPlayer.getVLCVout();
        PlayerState playerState = this.playerState;
        // playerState.retryCount and playerState.subtitleTrack give the initial vout window width
        // and height.
        vLCVout2.setWindowSize(playerState.retryCount, playerState.subtitleTrack);
        this.mediaPlayer.setMedia(media);
        this.mediaPlayer.setEventListener(this.vlcEventListener);
        // The player holds its own reference once setMedia() has run, so the local Media is
        // released right away.
        media.release();
        onMediaEvent(1);
        new Date().getTime();
        // When casting is available and every cast step succeeds, the cast path returns without
        // local play(). If any cast step throws, playback falls back to local play().
        if (this.playerState.surfaceAttached && CastManager.getInstance((Context) this.contextRef.get(), this).isCastAvailable()) {
            try {
                String friendlyName = CastManager.getInstance((Context) this.contextRef.get(), this).castContext.getSessionManager()
                        .getCurrentCastSession().getCastDevice().getFriendlyName();
                logVerbose("Chromecast: Start player for device: " + friendlyName);
                // castActive becomes true only after startDiscovery() returns, so an exception in
                // any earlier step leaves the local path in charge.
                CastManager.getInstance((Context) this.contextRef.get(), this).startDiscovery(friendlyName, this.libVlc, this);
                this.castActive = true;
                return;
            } catch (Exception e) {
            }
        }
        // Local playback starts, and the aspect ratio is applied at once instead of waiting for
        // the first layout callback.
        this.castActive = false;
        this.mediaPlayer.play();
        updateAspectRatio();
    }

    @Override
    public final void onLog(String str) {
        super.onLog("VLC " + str);
    }

    @Override
    public final void logVerbose(String str) {
        ContextWrapper listener = this.listener;
        if (listener != null) {
            ((PlayerListener) listener).isVerboseLogging();
        }
    }

    @Override
    public final void logError(String str) {
        super.logError("VLC " + str);
    }

    @Override
    public final Size getSurfaceSize() {
        return null;
    }

    /**
     * Nothing happens while the view is hidden; showVideoSurface(true) clears the flag and calls
     * this again.
     */
    @Override
    public final void updateAspectRatio() {
        logVerbose("ASPECT: mediaCodecNative: " + this.mediaCodecNative);
        if (this.viewHidden) {
            return;
        }
        super.updateAspectRatio();
    }

    /**
     * Resets any view-level scaling to 1, sets the vout window to i by i2 and picks libVLC's
     * aspect ratio from aspectMode. Mode 0 lets libVLC decide; in portrait, modes 8 and 9 do the
     * same and return early. Modes 1 to 3, and 8 in landscape, use the screen ratio, which is
     * swapped for track orientations 5 and 6. For example, 1920x1080 gives "1920:1080", or
     * "1080:1920" when swapped. Modes 4, 5, 11 and 6 give 16:9, 4:3, 235:100 and the original
     * ratio.
     */
    @Override
    public final void applyFixedSize(int i, int i2) {
        logVerbose("ASPECT: resizeSurfaceFrame: " + i + "/" + i2);
        SurfaceView primarySurface = this.playerState.getPrimarySurface();
        if (primarySurface != null && (primarySurface instanceof ScaledVideoView)) {
            ((ScaledVideoView) primarySurface).setScaleFactor(1.0d);
        }
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            logVerbose("ASPECT: setWindowSize: " + i + "/" + i2 + " - " + getDisplayWidth() + "/" + getDisplayHeight());
            mediaPlayer.getVLCVout().setWindowSize(i, i2);
            if (this.aspectMode != 0) {
                if (!isLandscape()) {
                    int i3 = this.aspectMode;
                    if (i3 == 9 || i3 == 8) {
                        logVerbose("ASPECT: VLC: ASPECT_RATIO_AUTO");
                        mediaPlayer.setAspectRatio((String) null);
                        mediaPlayer.setScale(0.0f);
                        onMediaEvent(17);
                        return;
                    }
                }
                int i4 = this.aspectMode;
                if (i4 == 2 || i4 == 1 || i4 == 3 || (isLandscape() && this.aspectMode == 8)) {
                    IMedia.VideoTrack currentVideoTrack = mediaPlayer.getCurrentVideoTrack();
                    // With no current video track, the method returns before event 17 is sent.
                    if (currentVideoTrack == null) {
                        return;
                    }
                    boolean z = false;
                    if (currentVideoTrack.orientation != 5) {
                        if (currentVideoTrack.orientation == 6) {
                            z = true;
                        }
                    } else {
                        z = true;
                    }
                    mediaPlayer.setScale(0.0f);
                    String str = z ? getScreenHeight() + ":" + getScreenWidth() : getScreenWidth() + ":" + getScreenHeight();
                    logVerbose("ASPECT: calculated: " + str);
                    mediaPlayer.setAspectRatio(str);
                } else if (this.aspectMode == 4) {
                    logVerbose("ASPECT: VLC: 16:9");
                    mediaPlayer.setAspectRatio("16:9");
                    mediaPlayer.setScale(0.0f);
                } else if (this.aspectMode == 5) {
                    logVerbose("ASPECT: VLC: 4:3");
                    mediaPlayer.setAspectRatio("4:3");
                    mediaPlayer.setScale(0.0f);
                } else if (this.aspectMode == 11) {
                    logVerbose("ASPECT: VLC: 21:9");
                    mediaPlayer.setAspectRatio("235:100");
                    mediaPlayer.setScale(0.0f);
                } else if (this.aspectMode == 6) {
                    logVerbose("ASPECT: VLC: Original");
                    mediaPlayer.setAspectRatio((String) null);
                    mediaPlayer.setScale(0.0f);
                }
            } else {
                logVerbose("ASPECT: VLC: ASPECT_RATIO_AUTO");
                mediaPlayer.setAspectRatio((String) null);
                mediaPlayer.setScale(0.0f);
            }
        }
        onMediaEvent(17);
    }

    /**
     * Both branches compute the same ratios; for example, a 1920x1080 screen and 1280x720 video
     * give 1.5 for each, which are passed to applyScaledSize() with the video size.
     */
    @Override
    public final void applyFullSize() {
        double widthScale;
        double heightScale;
        if (this.mediaCodecNative) {
            heightScale = getScreenHeight() * 1.0d / getDisplayHeight();
            widthScale = getScreenWidth() * 1.0d / getDisplayWidth();
        } else {
            widthScale = getScreenWidth() * 1.0d / getDisplayWidth();
            heightScale = getScreenHeight() * 1.0d / getDisplayHeight();
        }
        applyScaledSize(getDisplayWidth(), getDisplayHeight(), widthScale, heightScale);
    }

    /**
     * Needs both a primary surface and a player. With mediaCodecNative set, it stores the scale
     * factors on a ScaledVideoView and sizes the view to i by i2. Otherwise libVLC scales inside a
     * screen-sized window. For example, a 1920x1080 screen and 720x576 video give d 2.667 and d2
     * 1.875; in landscape only d2 (1.875) is used, and elsewhere the larger value (2.667).
     */
    @Override
    public final void applyScaledSize(int i, int i2, double d, double d2) {
        View primarySurface = this.playerState.getPrimarySurface();
        if (primarySurface != null && this.mediaPlayer != null) {
            logVerbose("ASPECT: Surface Fit Screen");
            if (this.mediaCodecNative) {
                StringBuilder sb = new StringBuilder();
                sb.append("ASPECT: MediaCodecNative setWindowSize new: ScaleFactor");
                sb.append(d2);
                sb.append("/");
                sb.append(d2);
                sb.append(" ");
                sb.append(i);
                sb.append("/");
                sb.append(i2);
                sb.append(" - ");
                sb.append(getDisplayWidth());
                sb.append("/");
                sb.append(getDisplayHeight());
                sb.append(" - ");
                sb.append(getScreenWidth());
                sb.append("/");
                sb.append(getScreenHeight());
                logVerbose(sb.toString());
                if (primarySurface instanceof ScaledVideoView) {
                    ScaledVideoView scaledVideoView = (ScaledVideoView) primarySurface;
                    scaledVideoView.scaleFactor = Math.max(d, d2);
                    scaledVideoView.scaleWidth = d;
                    scaledVideoView.scaleHeight = d2;
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i, i2);
                // Rule 13 with -1 is RelativeLayout.CENTER_IN_PARENT set to true, which keeps the
                // resized view centred.
                layoutParams.addRule(13, -1);
                layoutParams.width = i;
                layoutParams.height = i2;
                primarySurface.setLayoutParams(layoutParams);
            } else {
                if (primarySurface instanceof ScaledVideoView) {
                    ((ScaledVideoView) this.playerState.getPrimarySurface()).setScaleFactor(1.0d);
                }
                int screenWidth = getScreenWidth();
                int screenHeight = getScreenHeight();
                StringBuilder sb2 = new StringBuilder();
                sb2.append("ASPECT: setWindowSize new: ");
                sb2.append(screenWidth);
                sb2.append("/");
                sb2.append(screenHeight);
                sb2.append(" - ");
                sb2.append(screenWidth);
                sb2.append("/");
                sb2.append(screenHeight);
                sb2.append(" - ");
                sb2.append(getScreenWidth());
                sb2.append("/");
                sb2.append(getScreenHeight());
                logVerbose(sb2.toString());
                MediaPlayer mediaPlayer = this.mediaPlayer;
                mediaPlayer.getVLCVout().setWindowSize(screenWidth, screenHeight);
                logVerbose("ASPECT: scaleFactor h: " + d + " / v: " + d2 + " ");
                if (isLandscape() && getDisplayWidth() == 720 && getDisplayHeight() == 576) {
                    mediaPlayer.setScale((float) d2);
                } else {
                    mediaPlayer.setScale((float) Math.max(d, d2));
                }
                mediaPlayer.setAspectRatio((String) null);
            }
            onMediaEvent(17);
        }
    }

    @Override
    public final void play() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.play();
        }
        onMediaEvent(5);
    }

    @Override
    public final long getDurationMs() {
        return getDurationSeconds(false);
    }

    /**
     * libVLC returns the position as a fraction from 0 to 1 of the length.
     */
    @Override
    public final float getPlaybackPosition() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer == null) {
            return 0.0f;
        }
        requirePlayerState();
        return this.mediaPlayer.getPosition();
    }

    /**
     * Converts the position fraction to whole seconds; for example, 0.25 of a 5400 s stream gives
     * 1350. Without a known length, or before the first second, it returns 0.
     */
    @Override
    public final int getPlaybackState2() {
        if (this.mediaPlayer != null && getDurationSeconds(false) > 0L) {
            float duration = getDurationSeconds(false);
            float position;
            if (this.mediaPlayer == null) {
                position = 0.0f;
            } else {
                requirePlayerState();
                position = this.mediaPlayer.getPosition();
            }
            int seconds = (int) (position * duration);
            if (seconds > 0) {
                return seconds;
            }
        }
        return 0;
    }

    @Override
    public final int getBufferedPercent() {
        return this.playerState.playbackState;
    }

    @Override
    public final String getUserAgent() {
        StringBuilder sb = new StringBuilder("VLC: ");
        MediaPlayer mediaPlayer = this.mediaPlayer;
        sb.append(mediaPlayer != null ? (Object) Integer.valueOf(mediaPlayer.getPlayerState()) : "");
        return sb.toString();
    }

    @Override
    public final String getMediaUrl() {
        String mediaUrl = super.getMediaUrl();
        if (mediaUrl != null && (mediaUrl.startsWith("rtsp://") || mediaUrl.startsWith("satip://"))
                && mediaUrl.contains("PMT=") && mediaUrl.contains("pids=")) {
            String[] pidParts = mediaUrl.substring(mediaUrl.lastIndexOf("pids=") + 5).split(",");
            ArrayList<String> arrayList = new ArrayList<>();
            for (String part : pidParts) {
                String[] strArr = part.split("/");
                boolean isAudio = part.startsWith("APID=");
                boolean isSubtitle = part.startsWith("SPID=");
                String str;
                if (isAudio && this.audioPid != null) {
                    str = this.audioPid;
                } else if (isSubtitle && this.subtitlePid != null) {
                    str = this.subtitlePid;
                } else if (this.playerState.live) {
                    // Prefer the AC3 entry of this group if there is one
                    String ac3Pid = null;
                    for (String str2 : strArr) {
                        if (str2.contains("AC3=")) {
                            ac3Pid = str2.replace("APID=", "").replace("SPID=", "").replace("PMT=", "")
                                    .replace("VPID=", "").replace("AC3=", "");
                            break;
                        }
                    }
                    if (ac3Pid == null) {
                        str = strArr[0].replace("APID=", "").replace("SPID=", "").replace("PMT=", "")
                                .replace("VPID=", "").replace("AC3=", "");
                    } else {
                        str = ac3Pid;
                    }
                } else {
                    str = strArr[0].replace("APID=", "").replace("SPID=", "").replace("PMT=", "")
                            .replace("VPID=", "").replace("AC3=", "");
                }
                // Stored choices are reused on later calls until resetPids() clears them or a
                // track change replaces them.
                if (isAudio) {
                    this.audioPid = str;
                }
                if (isSubtitle) {
                    this.subtitlePid = str;
                }
                arrayList.add(str);
            }
            return mediaUrl.substring(0, mediaUrl.lastIndexOf("pids=") + 5) + TextUtils.join(",", arrayList);
        }
        return mediaUrl;
    }

    @Override
    public final boolean isPlaying() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        return mediaPlayer != null && mediaPlayer.isPlaying() && !this.ended;
    }

    @Override
    public final boolean isBuffering() {
        return this.ended;
    }

    @Override
    public final boolean isPrepared() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        // No player also counts as prepared; otherwise only player states 6 and 7 do.
        return mediaPlayer == null || mediaPlayer.getPlayerState() == 6 || this.mediaPlayer.getPlayerState() == 7;
    }

    @Override
    public final boolean isMediaLoaded() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        return mediaPlayer != null && mediaPlayer.hasMedia();
    }

    /**
     * Normally follows seekable; when muted and not seekable, it needs a length above 120000 ms,
     * so a 3-minute stream qualifies and a 90-second one does not.
     */
    @Override
    public final boolean isPlayerReady() {
        if (this.playerState.muted && !this.seekable) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            return mediaPlayer != null && mediaPlayer.getLength() > 0L && this.mediaPlayer.getLength() > 120000L;
        }
        return this.seekable;
    }

    @Override
    public final int getSubtitleCount() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getSpuTrack();
        }
        return -1;
    }

    /**
     * The level is recorded even when no player exists, and only an existing player receives it.
     */
    @Override
    public final void setAudioVolume(int i) {
        this.volumeSet = true;
        this.volumeLevel = i;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            logVerbose("Setting audio volume (1) to: " + i);
            mediaPlayer.setVolume(i);
        }
    }

    /**
     * Hiding shrinks the primary surface to 0x0, centred, instead of changing its visibility, so
     * the surface stays in the layout.
     */
    @Override
    public final void showVideoSurface(boolean z) {
        if (this.playerState.getPrimarySurface() != null) {
            if (z) {
                this.viewHidden = false;
                updateAspectRatio();
            } else {
                this.viewHidden = true;
                this.playerState.getPrimarySurface().getLayoutParams().width = 0;
                this.playerState.getPrimarySurface().getLayoutParams().height = 0;
                RelativeLayout.LayoutParams hiddenParams = new RelativeLayout.LayoutParams(0, 0);
                hiddenParams.addRule(13, -1);
                this.playerState.getPrimarySurface().setLayoutParams(hiddenParams);
            }
        }
    }

    /**
     * Returns 16:9 unless customAspect is set and the SAR and display size are all non-zero. A
     * square SAR gives width over height, and a 1920x1080 display stays 16:9. Otherwise the width
     * is scaled by the SAR; for example, 720x576 with SAR 16:15 gives 768/576 = 1.333.
     */
    @Override
    public final double getAspectRatio() {
        int i = this.sarNumerator;
        double d = 1.7777777777777777;
        if (i != 0 && this.sarDenominator != 0 && getDisplayHeight() != 0 && getDisplayWidth() != 0 && this.customAspect) {
            double width;
            int height;
            if (this.sarDenominator == this.sarNumerator) {
                width = getDisplayWidth();
                height = getDisplayHeight();
            } else {
                if (getDisplayWidth() == 1920 && getDisplayHeight() == 1080) {
                    return 1.7777777777777777;
                }
                width = (double) getDisplayWidth() * this.sarNumerator / this.sarDenominator;
                height = getDisplayHeight();
            }
            d = width / height;
            logVerbose("ASPECT: Aspect Ratio: " + d);
        } else {
            logVerbose("ASPECT: Using custom aspect ratio");
        }
        return d;
    }

    @Override
    public final String getCurrentTrackName() {
        // getPlayerState() returns the current audio track id, which is matched against the audio
        // list entries' keepAlive; null when no entry matches.
        int audioTrack = getPlayerState();
        Iterator<ActivityRef> it = getAudioTracks().iterator();
        while (it.hasNext()) {
            ActivityRef activityRef = it.next();
            if (activityRef != null && activityRef.keepAlive == audioTrack) {
                return activityRef.activity;
            }
        }
        return null;
    }

    @Override
    public final Integer getSubtitleDelay() {
        String str = this.audioPid;
        if (str != null) {
            return Integer.valueOf(str);
        }
        MediaPlayer mediaPlayer = this.mediaPlayer;
        return mediaPlayer != null ? mediaPlayer.getAudioTrack() : -1;
    }

    @Override
    public final int getPlayerState() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getAudioTrack();
        }
        return -1;
    }

    @Override
    public final long getSyncPosition() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getAudioDelay();
        }
        return 0L;
    }

    @Override
    public final void pause() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        onMediaEvent(6);
    }

    @Override
    public final void resetPids() {
        this.audioPid = null;
        this.subtitlePid = null;
    }

    @Override
    public final void setPlaybackPosition(float f, long j) {
        setPositionFraction(f);
    }

    /**
     * Absolute seeks in ms are not supported here; seekTo2() and setVolumeLevel() move by
     * fractions instead.
     */
    @Override
    public final void seekTo(long j) {
        logVerbose("seekTo: do not use " + j);
    }

    /**
     * Seeks from the start, and i/2 rounds odd values down. For example, i 600 with duration 5400
     * gives step 300, and computeSeekPosition doubles that to 0.111 of the length.
     */
    @Override
    public final void seekTo2(int i) {
        logVerbose("Position: Seek to " + i);
        if (this.mediaPlayer != null) {
            setPositionFraction(computeSeekPosition(this.duration, 0.0f, i / 2));
        }
    }

    /**
     * true selects the first subtitle track whose name contains "Teletext", or -1 (off) when there
     * is none; false turns subtitles off. It returns false only when there is no player.
     */
    @Override
    public final boolean setMuted(boolean z) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            int i = -1;
            if (z) {
                logVerbose("Teletext: Teletext enabled");
                MediaPlayer mediaPlayer2 = this.mediaPlayer;
                if (mediaPlayer2 != null && mediaPlayer2.getSpuTracks() != null) {
                    MediaPlayer.TrackDescription[] spuTracks = this.mediaPlayer.getSpuTracks();
                    for (MediaPlayer.TrackDescription trackDescription : spuTracks) {
                        if (trackDescription.name.contains("Teletext")) {
                            i = trackDescription.id;
                            break;
                        }
                    }
                }
                mediaPlayer2.setSpuTrack(i);
            } else {
                logVerbose("Teletext: Teletext enabled");
                this.mediaPlayer.setSpuTrack(-1);
            }
            this.teletextEnabled = z;
            return true;
        }
        return false;
    }

    @Override
    public final View getSubtitleView() {
        return this.playerState.getSubtitleView();
    }

    /**
     * Returns the saved position fraction for this URL; values of 0.98 or more count as finished
     * and give 0, so 0.5 resumes and 0.99 does not.
     */
    @Override
    public final float getVideoRate() {
        Float f = (Float) AbstractMediaPlayer.savedPositions.get(this.mediaUrl);
        if (f != null && !(f.floatValue() >= 0.98d)) {
            return f;
        }
        return 0.0f;
    }

    /**
     * Reports the SAT>IP subtitle pid while a subtitle track is active, otherwise libVLC's
     * subtitle track id, or -1 without a player.
     */
    @Override
    public final Integer getVideoTrack() {
        String str = this.subtitlePid;
        if (str != null) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null && mediaPlayer.getSpuTrack() != -1) {
                return Integer.valueOf(this.subtitlePid);
            }
        }
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        return mediaPlayer2 != null ? mediaPlayer2.getSpuTrack() : -1;
    }

    /**
     * Teletext and "Disable" entries come first, then the rest in libVLC order; an empty result
     * gets one placeholder entry with id -1, which needs a live context.
     */
    @Override
    public final ArrayList<ActivityRef> getSubtitleTracks() {
        ArrayList<ActivityRef> arrayList = new ArrayList<>();
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.getSpuTracks() != null) {
            // Teletext and "Disable" entries are listed first
            for (MediaPlayer.TrackDescription trackDescription : this.mediaPlayer.getSpuTracks()) {
                if (trackDescription.name.contains("Teletext") || trackDescription.name.contains("Disable")) {
                    arrayList.add(new ActivityRef(trackDescription.id, trimTitle(trackDescription.name)));
                }
            }
            for (MediaPlayer.TrackDescription trackDescription2 : this.mediaPlayer.getSpuTracks()) {
                if (!trackDescription2.name.contains("Teletext") && !trackDescription2.name.contains("Disable")) {
                    arrayList.add(new ActivityRef(trackDescription2.id, trimTitle(trackDescription2.name)));
                }
            }
        }
        if (arrayList.size() == 0) {
            arrayList.add(0, new ActivityRef(-1, ((Context) this.contextRef.get()).getString(R.string.episode_pager_subtitle_enable_language)));
        }
        return arrayList;
    }

    /**
     * Media tracks of type 0 are collected so that AC3 audio can be labelled. Description n (from
     * 1) is paired with the (n-1)th such track, and the first description is never paired. For
     * example, descriptions [Disable, English, German] with tracks [mp2, ac3] give "German (AC3)".
     * When there are no descriptions, two fallback entries with ids -1 and 0 are returned.
     */
    @Override
    public final ArrayList<ActivityRef> getAudioTracks() {
        ArrayList<IMedia.Track> arrayList = new ArrayList<>();
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.getMedia() != null) {
            for (int i = 0; i < this.mediaPlayer.getMedia().getTrackCount(); i++) {
                IMedia.Track track = this.mediaPlayer.getMedia().getTrack(i);
                if (track.type == 0) {
                    arrayList.add(track);
                }
            }
        }
        ArrayList<ActivityRef> arrayList2 = new ArrayList<>();
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null && mediaPlayer2.getAudioTracks() != null) {
            int i2 = 0;
            for (MediaPlayer.TrackDescription trackDescription : this.mediaPlayer.getAudioTracks()) {
                String cleanTrackName = cleanTrackName(trackDescription.name, this.trackId);
                if (arrayList.size() > i2 - 1 && i2 > 0) {
                    IMedia.AudioTrack audioTrack = (IMedia.AudioTrack) arrayList.get(i2 - 1);
                    if (audioTrack != null) {
                        String str = audioTrack.codec;
                        if (str != null && str.toUpperCase().contains("AC3")) {
                            cleanTrackName = cleanTrackName + " (AC3)";
                        }
                    }
                }
                arrayList2.add(new ActivityRef(trackDescription.id, cleanTrackName));
                i2++;
            }
        }
        if (arrayList2.size() == 0) {
            arrayList2.add(0, new ActivityRef(-1, ((Context) this.contextRef.get()).getString(R.string.episode_pager_audio_default)));
            arrayList2.add(1, new ActivityRef(0, ((Context) this.contextRef.get()).getString(R.string.audio_type_mono) + " 1"));
        }
        return arrayList2;
    }

    /**
     * Saves the position only when the player is ready and not released; then detaches views,
     * removes the vout callback and stops. Errors and exceptions are logged, and event 14 is still
     * sent unless suppressed.
     */
    @Override
    public final void clearTracks() {
        if (this.mediaPlayer != null) {
            try {
                logVerbose("stopMedia");
                this.stopped = true;
                if (isPlayerReady() && !this.mediaPlayer.isReleased()) {
                    saveMoviePosition();
                }
                if (this.mediaPlayer.getVLCVout().areViewsAttached()) {
                    logVerbose("Detaching views");
                    this.mediaPlayer.getVLCVout().detachViews();
                }
                this.mediaPlayer.getVLCVout().removeCallback(this);
                this.mediaPlayer.stop();
            } catch (Error e) {
                onLog("Error stopping media");
            } catch (Exception e) {
                onLog("Exception stopping media");
            }
            logVerbose("stopMedia finished");
            if (!this.suppressStopEvent) {
                onMediaEvent(14);
            }
        }
    }

    @Override
    public final void seekPositionHint(long j) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            // j is handed to libVLC's audio delay setting unchanged.
            mediaPlayer.setAudioDelay(j);
        }
    }

    /**
     * Returns whether libVLC accepted the track. Separately, when a SAT>IP audio pid exists and
     * differs from i (and i is not -1), the pid is replaced and event 30 is sent, so the next
     * getMediaUrl() call builds the URL with it.
     */
    @Override
    public final boolean selectAudioTrack(int i) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        boolean z = false;
        if (mediaPlayer != null && mediaPlayer.setAudioTrack(i)) {
            z = true;
        }
        onLog("Setting audio track " + i + ": " + z + (this.audioPid != null ? " AudioPID: " + this.audioPid : ""));
        String str2 = this.audioPid;
        if (str2 != null && !str2.equals(String.valueOf(i)) && i != -1) {
            onLog("SATIP: Need to change stream url for audio track " + i);
            this.audioPid = String.valueOf(i);
            onMediaEvent(30);
        }
        return z;
    }

    /**
     * Ids at or below -100000 are only logged and are still passed to libVLC. A pid change is
     * handled as in selectAudioTrack(). Event 28 is sent when the chosen track's name contains
     * "2.0", which also clears teletextEnabled, and event 29 otherwise. Any exception gives false.
     */
    @Override
    public final boolean hasTrack(int i) {
        boolean isTwoPointZero;
        if (i <= -100000) {
            logError("Subtitles: setSubtitleTrack should not happen for this id " + i);
        }
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            boolean z = mediaPlayer != null && mediaPlayer.setSpuTrack(i);
            onLog("Setting subtitle track " + i + ": " + z + (this.subtitlePid != null ? " SubtitlePID: " + this.subtitlePid : ""));
            String str2 = this.subtitlePid;
            if (str2 != null && !str2.equals(String.valueOf(i)) && i != -1) {
                onLog("SATIP: Need to change stream url for subtitle track " + i);
                this.subtitlePid = String.valueOf(i);
                onMediaEvent(30);
            }
            Iterator<ActivityRef> it = getSubtitleTracks().iterator();
            while (true) {
                if (!it.hasNext()) {
                    isTwoPointZero = false;
                    break;
                }
                ActivityRef activityRef = it.next();
                if (activityRef.keepAlive == i) {
                    isTwoPointZero = activityRef.activity.contains("2.0");
                    break;
                }
            }
            if (isTwoPointZero) {
                if (this.teletextEnabled) {
                        this.teletextEnabled = false;
                }
                onMediaEvent(28);
                return z;
            }
            onMediaEvent(29);
            return z;
        } catch (Exception e) {
            logError("ERROR " + e.getMessage());
            return false;
        }
    }

    /**
     * Skips i seconds relative to the current position. Within 2000 ms of the previous skip, when
     * the stored target is further along than the new result, it builds on the target instead,
     * because the reported position can lag. For example, with duration 3600, a stored 0.5167 and
     * a stale position of 0.49 give 0.5333, not 0.5067.
     */
    @Override
    public final void setVolumeLevel(int i) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            onLog("Position: Skip seconds " + i + " Current: " + mediaPlayer.getPosition());
            float computeSeekPosition = computeSeekPosition((int) getDurationSeconds(true), mediaPlayer.getPosition(), i / 2);
            requirePlayerState();
            requirePlayerState();
            boolean z = true;
            if (i > 0) {
                float f = this.pendingSeek;
                if (f == -1.0f || f <= computeSeekPosition || CommonUtils.currentTimeMillis() - this.lastSeekTime >= 2000) {
                    z = false;
                }
                if (z) {
                    computeSeekPosition = computeSeekPosition((int) getDurationSeconds(true), this.pendingSeek, i / 2);
                    if (Float.isInfinite(computeSeekPosition)) {
                        this.pendingSeekBack = -1.0f;
                        this.pendingSeek = -1.0f;
                        return;
                    }
                    logVerbose("Position: Skip seconds fallback+" + computeSeekPosition);
                }
                this.pendingSeek = computeSeekPosition;
                this.pendingSeekBack = -1.0f;
            } else {
                float f2 = this.pendingSeekBack;
                if (f2 == -1.0f || f2 >= computeSeekPosition || Float.isInfinite(computeSeekPosition) || CommonUtils.currentTimeMillis() - this.lastSeekTime >= 2000) {
                    z = false;
                }
                if (z) {
                    computeSeekPosition = computeSeekPosition((int) getDurationSeconds(true), this.pendingSeekBack, i / 2);
                    if (Float.isInfinite(computeSeekPosition)) {
                        this.pendingSeekBack = -1.0f;
                        this.pendingSeek = -1.0f;
                        return;
                    }
                    logVerbose("Position: Skip seconds fallback-" + computeSeekPosition);
                }
                this.pendingSeekBack = computeSeekPosition;
                this.pendingSeek = -1.0f;
            }
            // An infinite result, which a duration of 0 produces, skips the seek; negative targets
            // are clamped to 0.
            if (!Float.isInfinite(computeSeekPosition)) {
                if (computeSeekPosition < 0.0f) {
                    computeSeekPosition = 0.0f;
                }
                logVerbose("Position: Setting position " + computeSeekPosition);
                mediaPlayer.setPosition(computeSeekPosition);
                logVerbose("Position: Setting position done " + mediaPlayer.getPosition());
                onMediaEvent(21);
            }
        }
        // Updated on every call, even without a player, so the 2000 ms window runs from the latest
        // call.
        this.lastSeekTime = CommonUtils.currentTimeMillis();
    }

    @Override
    public final void setAudioAttributes(AudioAttributes audioAttributes, boolean z) {
    }

    /**
     * Returns libVLC's length converted from ms to seconds, for example 5400000 becomes 5400.
     * Otherwise it falls back to lastTimeMs, then duration, then 0. z true skips requirePlayerState().
     */
    public final long getDurationSeconds(boolean z) {
        long j;
        if (!z) {
            requirePlayerState();
        }
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            j = mediaPlayer.getLength();
        } else {
            j = 0;
        }
        if (j <= 0) {
            long j2 = this.lastTimeMs;
            if (j2 > 0) {
                return j2;
            }
        }
        if (j <= 0) {
            int duration = this.duration;
            if (duration > 0) {
                return duration;
            }
        }
        if (j <= 0) {
            return 0L;
        }
        return j / 1000;
    }

    /**
     * Returns f plus twice i2/i. Callers pass half the seconds, so the net offset is the full skip
     * as a fraction; for example, f 0.25, i2 60 and i 3600 give 0.2833. A zero duration with a
     * non-zero i2 gives infinity.
     */
    public final float computeSeekPosition(int i, float f, int i2) {
        float f2 = (float) i2 / i;
        logVerbose("Position: " + f + " + Percentage " + f2 + "(Sec: " + i2 + "/Duration: " + i + ")");
        return f + f2 + f2;
    }

    public final void setPositionFraction(float f) {
        if (this.mediaPlayer != null) {
            logVerbose("Position: Set movie position " + f);
            requirePlayerState();
            // A fraction of exactly 1.0 is sent as 0, so a finished position starts over from the
            // beginning.
            float position = f == 1.0f ? 0.0f : f;
            this.mediaPlayer.setPosition(position);
            onMediaEvent(21);
            this.pendingSeekBack = -1.0f;
            this.pendingSeek = -1.0f;
        }
    }

    /**
     * Resets all per-stream state and restarts the current URL on the existing player, or on a new
     * one if none exists; a missing or released LibVLC is rebuilt first. Surfaces and vout
     * callbacks are not touched here.
     */
    public final void replaceMedia() {
        onLog("replaceMedia stop: true");
        this.sarDenominator = 0;
        this.sarNumerator = 0;
        this.pendingSeekBack = -1.0f;
        this.pendingSeek = -1.0f;
        this.lastLayoutKey = null;
        this.mediaCodecNative = false;
        this.stopped = false;
        this.lastTimeMs = 0L;
        this.savedWidth = 0;
        this.savedHeight = 0;
        // ended stays true until something else clears it, so isPlaying() is false and
        // isBuffering() true right after a restart.
        this.ended = true;
        this.customAspect = false;
        if (this.mediaPlayer != null) {
            onLog("replaceMedia");
            onLog(tUxbneNUlcsTAn.oKYHeRWVXiRoI);
            this.mediaPlayer.stop();
            onLog("replaceMedia stopping done");
        } else {
            initLibVlc();
        }
        LibVLC libVLC = this.libVlc;
        if (libVLC == null || libVLC.isReleased()) {
            logError("LibVLC is null or released");
            this.libVlc = null;
            // initLibVlc() also replaces mediaPlayer, so the new media goes to a player on the
            // rebuilt LibVLC.
            initLibVlc();
        }
        // getMediaUrl() must be non-null here. Unlike createAndStartStream(), there is no early
        // return, and Uri.parse rejects null.
        Media media = new Media(this.libVlc, Uri.parse(getMediaUrl()));
        applyMediaOptions(media);
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setMedia(media);
            onMediaEvent(1);
            new Date().getTime();
            media.release();
            this.mediaPlayer.play();
        }
    }

    @Override
    public final void onCastStateChanged(int i) {
    }

    @Override
    public final void onSurfacesCreated(IVLCVout iVLCVout) {
        onLog("onSurfacesCreated");
    }

    @Override
    public final void onSurfacesDestroyed(IVLCVout iVLCVout) {
        onLog("onSurfacesDestroyed()");
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.getVideoTracksCount() > 0 && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.getVLCVout().areViewsAttached();
        }
    }

    /**
     * A zero width or height only clears mediaCodecNative. Otherwise it stores the SAR and size
     * and applies corrections: 4096x2176 becomes 3840x2160, and 1920x1088 becomes 1920x1080. SD
     * sizes at 576 lines in aspect mode 0 become 1920x1080 unless the SAR is 1:1 with hwDecode
     * set. Event 16 is always sent, and updateAspectRatio() runs only when the layout key changes.
     */
    @Override
    public final void onNewVideoLayout(IVLCVout iVLCVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        logVerbose("ASPECT: onNewVideoLayout");
        this.mediaCodecNative = width * height != 0;
        if (width != 0 && height != 0) {
            this.sarNumerator = sarNum;
            this.sarDenominator = sarDen;
            this.rawWidth = width;
            this.rawHeight = height;
            if (width == 4096 && height == 2176) {
                width = 3840;
                this.rawWidth = 3840;
                height = 2160;
                this.rawHeight = 2160;
                logVerbose("ASPECT: Workaround. Keeping width 3840 and height 2160");
            }
            int layoutHeight = 1080;
            if (this.rawWidth == 1920 && this.rawHeight == 1088) {
                this.rawHeight = 1080;
                logVerbose("ASPECT: Fire TV workaround. Setting height to 1080");
                height = 1080;
            }
            int w = this.rawWidth;
            if ((w == 544 && this.rawHeight == 576 || w == 768 && this.rawHeight == 576
                    || w == 720 && this.rawHeight == 576 || w == 640 && this.rawHeight == 576)
                    && this.aspectMode == 0) {
                // For example, 720x576 with SAR 64:45 is stored as 1920x1080, and its key becomes
                // "192010806445".
                if (sarNum != 1 || sarDen != 1 || !this.playerState.hwDecode) {
                    this.rawHeight = 1080;
                    this.rawWidth = 1920;
                    logVerbose("ASPECT: 16:9");
                    width = 1920;
                } else {
                    logVerbose("ASPECT: 4:3");
                    layoutHeight = height;
                }
            } else {
                layoutHeight = height;
            }
            // Only the first layout of a stream is saved, because replaceMedia() is the only place
            // that zeroes both values.
            if (this.savedWidth == 0 && this.savedHeight == 0) {
                this.savedWidth = this.rawWidth;
                this.savedHeight = this.rawHeight;
            }
            onMediaEvent(16);
            String str = this.lastLayoutKey;
            if (str == null || !str.equals(String.valueOf(width) + layoutHeight + sarNum + sarDen)) {
                logVerbose("ASPECT: onNewVideoLayout " + sarNum + "/" + sarDen + "/" + width + "/" + layoutHeight + "/" + visibleWidth + "/" + visibleHeight);
                this.lastLayoutKey = String.valueOf(width) + layoutHeight + sarNum + sarDen;
                logVerbose("ASPECT: Resize");
                updateAspectRatio();
            }
        }
    }

    /**
     * Adds per-media options and selects hardware decoding; arrayList only mirrors the options for
     * the log line. For the three listed models, rotation 2 becomes 3 (software decoding). The
     * arguments to setHWDecoderEnabled are enabled, then forced. With rotation 0, models starting
     * with "AFT" or a mirrored setting force it; 4, 5 and other 0 cases enable it without forcing.
     * Values with no branch leave libVLC's default.
     */
    public final void applyMediaOptions(Media media) {
        int rotation = this.playerState.rotation;
        int playbackState = this.playerState.playbackState;
        boolean mirrored = this.playerState.mirrored;
        boolean satipStreaming = this.playerState.satipStreaming;
        boolean surfaceAttached = this.playerState.surfaceAttached;
        int aspectMode = this.playerState.aspectMode;
        String audioCodec = this.playerState.audioCodec;
        boolean looping = this.playerState.looping;
        String pid = this.pid;
        ArrayList<String> arrayList = new ArrayList<>(10);
        String str = Build.MODEL;
        boolean equals = EZoKhyr.tLOtuEI.equalsIgnoreCase(str);
        int i = 3;
        if ((equals || "AFTT".equalsIgnoreCase(str) || "AFTM".equalsIgnoreCase(str)) && rotation == 2) {
            rotation = 3;
        }
        // A pid selects one program of a multi-program stream.
        if (pid != null) {
            media.addOption(":program=".concat(pid));
            arrayList.add(":program=".concat(pid));
        }
        // SAT>IP streams always decode in software with direct rendering off, and the log reports
        // the hardware setting as 3.
        if (satipStreaming) {
            media.setHWDecoderEnabled(false, false);
            arrayList.add(":no-mediacodec-dr");
            media.addOption(":no-mediacodec-dr");
            arrayList.add(":no-omxil-dr");
            media.addOption(":no-omxil-dr");
        } else {
            if (rotation == 3) {
                media.setHWDecoderEnabled(false, false);
            } else if (rotation == 1) {
                media.setHWDecoderEnabled(true, true);
            } else if (rotation == 0) {
                if (str != null && str.toUpperCase().startsWith("AFT")) {
                    media.setHWDecoderEnabled(true, true);
                } else if (mirrored) {
                    media.setHWDecoderEnabled(true, true);
                } else if (HWDecoderUtil.getDecoderFromDevice() != null) {
                    media.setHWDecoderEnabled(true, false);
                } else {
                    media.setHWDecoderEnabled(true, false);
                }
            } else if (rotation == 2) {
                media.setHWDecoderEnabled(true, true);
                arrayList.add(":no-mediacodec-dr");
                media.addOption(":no-mediacodec-dr");
                arrayList.add(":no-omxil-dr");
                media.addOption(":no-omxil-dr");
            } else if (rotation == 4) {
                media.setHWDecoderEnabled(true, false);
            } else if (rotation == 5) {
                media.setHWDecoderEnabled(true, false);
            }
            // looping drops video decoding for this media.
            if (looping) {
                arrayList.add(":no-video");
                media.addOption(":no-video");
            }
            i = rotation;
        }
        arrayList.add(":input-fast-seek");
        if (surfaceAttached) {
            arrayList.add(":sout-chromecast-audio-passthrough=false");
            media.addOption(":sout-chromecast-audio-passthrough=false");
            arrayList.add(":sout-chromecast-conversion-quality=" + aspectMode);
            media.addOption(":sout-chromecast-conversion-quality=" + aspectMode);
        }
        // "=" characters are removed from the title before it is used as the meta-title option.
        if (audioCodec != null && audioCodec.length() > 0) {
            arrayList.add(":meta-title=" + audioCodec.replace("=", ""));
            media.addOption(":meta-title=" + audioCodec.replace("=", ""));
        }
        Log.i("d", "VLC-MediaOptions: " + arrayList + " SettingsHardware: " + i);
    }
}
