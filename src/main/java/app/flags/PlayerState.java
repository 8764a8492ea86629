/*
 * Mutable player state: playback flags, media identifiers, track choices and view references. Each
 * field has a plain setter and is also readable as a public field. No method validates or
 * synchronizes anything, so callers must keep related flags such as playing, paused and stopped
 * consistent themselves. Views are held only through WeakReference. The surface getters return
 * null when a reference is unset or its referent has been collected. They cast the referent to
 * SurfaceView or SubtitleView, so a reference to any other type fails with ClassCastException on
 * read.
 */
package app.flags;

import android.view.SurfaceView;

import de.zenrotec.dreamplayer.exo.ui.SubtitleView;

import java.lang.ref.WeakReference;

/**
 * Player state with weak references to its views.
 */
public final class PlayerState {
    /**
     * A boxed Integer, so it can be null for "no audio track chosen", unlike the primitive
     * subtitleTrack.
     */
    public Integer audioTrack;
    public boolean playing, paused, stopped, buffering;
    public boolean scaled, mirrored, restart, started;
    public boolean tunneled, hwDecode, muted, looping;
    public boolean live, fullscreen, hasError;
    public String audioCodec;
    public String mediaTitle, mediaUrl, subtitlePath;
    public int position, videoWidth, videoHeight, rotation;
    public int aspectMode;

    public int subtitleTrack;
    public int audioDelay;

    public boolean prepared, ready, seeking, ended;
    public int playbackState;
    public int volume;

    /* UI references - weak references to avoid leaks */
    public WeakReference activityRef;


    public int errorCode, retryCount;
    public int counter;

    /**
     * -1 means nothing is selected until setSelectedIndex is called.
     */
    public int selectedIndex = -1;
    /**
     * Starts true, so autoPlay stays on unless it is explicitly disabled.
     */
    public boolean autoPlay = true;
    public boolean surfaceAttached;

    /**
     * Raw WeakReference fields. The typed getters below do the casting.
     */
    public WeakReference videoSurface;
    public WeakReference subtitleViewRef;
    public WeakReference secondarySurface;
    public WeakReference primarySurface;
    public WeakReference rendererRef;


    /**
     * Plain flag with no setter. It is only written directly through the public field.
     */
    public boolean satipStreaming;
    /**
     * Written by setAdaptiveMax, whose name does not match the field.
     */
    public int maxVideoWidth;

    public void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setRestart(boolean restart) {
        this.restart = restart;
    }

    public void setSubtitlePath(String subtitlePath) {
        this.subtitlePath = subtitlePath;
    }

    public void setHwDecode(boolean hwDecode) {
        this.hwDecode = hwDecode;
    }

    public void setSurfaceAttached(boolean surfaceAttached) {
        this.surfaceAttached = surfaceAttached;
    }

    public void setAspectMode(int aspectMode) {
        this.aspectMode = aspectMode;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setScaled(boolean scaled) {
        this.scaled = scaled;
    }

    public void setTunneled(boolean tunneled) {
        this.tunneled = tunneled;
    }

    public void setActivityRef(WeakReference activityRef) {
        this.activityRef = activityRef;
    }

    public void setRendererRef(WeakReference rendererRef) {
        this.rendererRef = rendererRef;
    }

    public void setVideoSurface(WeakReference videoSurface) {
        this.videoSurface = videoSurface;
    }

    public void setPrimarySurface(WeakReference primarySurface) {
        this.primarySurface = primarySurface;
    }

    public void setSubtitleViewRef(WeakReference subtitleViewRef) {
        this.subtitleViewRef = subtitleViewRef;
    }

    public void setSecondarySurface(WeakReference secondarySurface) {
        this.secondarySurface = secondarySurface;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Passing null clears the audio track choice.
     */
    public void setAudioTrack(Integer audioTrack) {
        this.audioTrack = audioTrack;
    }

    public void setSubtitleTrack(int subtitleTrack) {
        this.subtitleTrack = subtitleTrack;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setAudioDelay(int audioDelay) {
        this.audioDelay = audioDelay;
    }

    /**
     * Stores the value in maxVideoWidth; no separate adaptive field exists.
     */
    public void setAdaptiveMax(int maxVideoWidth) {
        this.maxVideoWidth = maxVideoWidth;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }


    /* Surface accessors with null safety */
    public SurfaceView getVideoSurface() {
        // Returns null when the reference was never set or the view has been garbage-collected.
        // Callers must null-check before use.
        return videoSurface != null ? (SurfaceView) videoSurface.get() : null;
    }

    public SubtitleView getSubtitleView() {
        // Same null rules as getVideoSurface, but the referent is cast to SubtitleView.
        return subtitleViewRef != null ? (SubtitleView) subtitleViewRef.get() : null;
    }

    public SurfaceView getSecondarySurface() {
        return secondarySurface != null ? (SurfaceView) secondarySurface.get() : null;
    }

    public SurfaceView getPrimarySurface() {
        return primarySurface != null ? (SurfaceView) primarySurface.get() : null;
    }

}
