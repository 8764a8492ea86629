package app.flags;

import android.view.SurfaceView;

import de.zenrotec.dreamplayer.exo.ui.SubtitleView;

import java.lang.ref.WeakReference;

/**
 * Player state with weak references to its views.
 */
public final class PlayerState {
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
     * Starts at -1, which lies outside any list index.
     */
    public int selectedIndex = -1;
    public boolean autoPlay = true;
    public boolean surfaceAttached;

    /**
     * Weak references do not keep views alive. The getters return null when a reference was never
     * set or its view was collected.
     */
    public WeakReference videoSurface;
    public WeakReference subtitleViewRef;
    public WeakReference secondarySurface;
    public WeakReference primarySurface;
    public WeakReference rendererRef;


    /* Surface accessors with null safety */
    public SurfaceView getVideoSurface() {
        // The references are raw, so storing a view of another type here makes the getter throw
        // ClassCastException.
        return videoSurface != null ? (SurfaceView) videoSurface.get() : null;
    }

    public SubtitleView getSubtitleView() {
        return subtitleViewRef != null ? (SubtitleView) subtitleViewRef.get() : null;
    }

    public SurfaceView getSecondarySurface() {
        return secondarySurface != null ? (SurfaceView) secondarySurface.get() : null;
    }

    public SurfaceView getPrimarySurface() {
        return primarySurface != null ? (SurfaceView) primarySurface.get() : null;
    }

}
