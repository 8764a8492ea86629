/*
 * Adapts a media player to the Media3 Player interface while also acting as a Player.Listener, and
 * reduces almost every Player call to a fixed answer or an empty body. Only a few members carry
 * behavior: setPlayWhenReady stores the flag and raises one of two media events, seekTo with a
 * window index raises an event for the next or previous index, isLoading asks the subclass's
 * isBuffering, and the seek calls log. Listener callbacks forward to the interface defaults, and
 * the non-final ones are the hooks a subclass can override. Subclasses must supply isBuffering.
 */
package app.flags;

import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.Nullable;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BasePlayer extends AbstractMediaPlayer implements Player.Listener {
    /**
     * Backs getPlayWhenReady; the constructor sets it to true and setPlayWhenReady changes it, but
     * being public it can also be written directly, which raises no media event.
     */
    public boolean playWhenReady;

    /**
     * Sets the inherited trackState and aspectMode to fresh starting values, then enables
     * playWhenReady; a null activity is accepted and skips only the reference step.
     */
    public BasePlayer(BasePlayerActivity activity) {
        super();
        trackState = new M3uParser(0);
        aspectMode = 0;

        if (activity != null) {
            // the reference is created but not kept
            new WeakReference<>(activity);
        }

        playWhenReady = true;
    }

    /**
     * Sole source for isLoading; subclasses report whether media is still buffering.
     */
    public abstract boolean isBuffering();

    /**
     * Final and always 0, so no subclass can report buffering progress through this method.
     */
    @Override
    public final int getBufferedPercentage() {
        return 0;
    }

    /**
     * Empty hook; a subclass may override it to act on a position hint.
     */
    public void seekPositionHint(long percent) {

    }

    /**
     * Returns 0 unless a subclass overrides it.
     */
    public long getSyncPosition() {
        return 0L;
    }

    /**
     * The flag is stored before the event is raised: 25 when playing is requested, 24 when it is
     * not, so any handler that reads getPlayWhenReady sees the new value.
     */
    @Override
    public final void setPlayWhenReady(boolean boo) {
        playWhenReady = boo;
        if (boo) {
            onMediaEvent(25);
        } else {
            onMediaEvent(24);
        }
    }

    @Override
    public final boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Media3 callers treat the application looper as the thread the player is called on; here it
     * is always the main looper.
     */
    @Override
    public final Looper getApplicationLooper() {
        return Looper.getMainLooper();
    }

    /**
     * Empty body, so listeners passed in are neither stored nor notified by this class.
     */
    @Override
    public final void addListener(Player.Listener listener) {

    }

    @Override
    public final void removeListener(Player.Listener listener) {

    }

    /**
     * No commands are advertised, matching isCommandAvailable, which answers false for every
     * command.
     */
    @Override
    public final Player.Commands getAvailableCommands() {
        return Player.Commands.EMPTY;
    }

    @Override
    public final boolean isCommandAvailable(int command) {
        return false;
    }

    @Override
    public final boolean canAdvertiseSession() {
        return false;
    }

    @Override
    public final void setPlaybackParameters(PlaybackParameters playbackParameters) {

    }

    @Override
    public final PlaybackParameters getPlaybackParameters() {
        return PlaybackParameters.DEFAULT;
    }

    /**
     * Preparation through the Player interface has no effect.
     */
    @Override
    public final void prepare() {

    }

    /**
     * 3 is Player.STATE_READY, so the reported state is ready whatever the underlying player is
     * doing.
     */
    @Override
    public final int getPlaybackState() {
        return 3;
    }

    @Override
    public final int getPlaybackSuppressionReason() {
        return 0;
    }

    /**
     * Never reports an error, even after a subclass receives onPlayerError.
     */
    @Override
    public final PlaybackException getPlayerError() {
        return null;
    }

    @Override
    public final void setRepeatMode(int repeatMode) {

    }

    @Nullable
    @Override
    public final Object getCurrentManifest() {
        return null;
    }

    /**
     * All playlist edits below are ignored, and getMediaItemCount stays 0 whatever is passed.
     */
    @Override
    public final void setMediaItems(List<MediaItem> mediaItems, boolean resetPosition) {

    }

    @Override
    public final void setMediaItems(List<MediaItem> mediaItems, int startIndex, long startPositionMs) {

    }

    @Override
    public final void setMediaItem(MediaItem mediaItem) {

    }

    @Override
    public final void setMediaItem(MediaItem mediaItem, long startPositionMs) {

    }

    @Override
    public final void setMediaItem(MediaItem mediaItem, boolean resetPosition) {

    }

    @Override
    public final void addMediaItem(MediaItem mediaItem) {

    }

    @Override
    public final void addMediaItem(int index, MediaItem mediaItem) {

    }

    @Override
    public final void addMediaItems(List<MediaItem> mediaItems) {

    }

    @Override
    public final void addMediaItems(int index, List<MediaItem> mediaItems) {

    }

    @Override
    public final void moveMediaItem(int currentIndex, int newIndex) {

    }

    @Override
    public final void moveMediaItems(int fromIndex, int toIndex, int newIndex) {

    }

    @Override
    public final void removeMediaItem(int index) {

    }

    @Override
    public final void removeMediaItems(int fromIndex, int toIndex) {

    }

    @Override
    public final void clearMediaItems() {

    }

    /**
     * stop and release have empty bodies and are final, so subclasses cannot hook them.
     */
    @Override
    public final void stop() {

    }

    @Override
    public final void release() {

    }

    @Override
    public final Tracks getCurrentTracks() {
        return Tracks.EMPTY;
    }

    @Override
    public final TrackSelectionParameters getTrackSelectionParameters() {
        return TrackSelectionParameters.DEFAULT_WITHOUT_CONTEXT;
    }

    @Override
    public final void setTrackSelectionParameters(TrackSelectionParameters parameters) {

    }

    @Override
    public final MediaMetadata getMediaMetadata() {
        return MediaMetadata.EMPTY;
    }

    @Override
    public final MediaMetadata getPlaylistMetadata() {
        return MediaMetadata.EMPTY;
    }

    @Override
    public final void setPlaylistMetadata(MediaMetadata mediaMetadata) {

    }

    /**
     * Builds a new SingleWindowTimeline on every call, so two calls never return the same
     * instance.
     */
    @Override
    public final Timeline getCurrentTimeline() {
        return new SingleWindowTimeline();
    }

    @Override
    public final int getCurrentPeriodIndex() {
        return 0;
    }

    /**
     * The current window index is fixed at 1, between getPreviousWindowIndex (0) and
     * getNextWindowIndex (2); seekTo uses those two neighbors to pick an event.
     */
    @Override
    public final int getCurrentWindowIndex() {
        return 1;
    }

    @Override
    public final int getCurrentMediaItemIndex() {
        return 0;
    }

    @Override
    public final int getNextWindowIndex() {
        return 2;
    }

    @Override
    public final int getPreviousWindowIndex() {
        return 0;
    }

    /**
     * No current item is exposed, so callers must handle null.
     */
    @Override
    public final MediaItem getCurrentMediaItem() {
        return null;
    }

    @Override
    public final int getMediaItemCount() {
        return 0;
    }

    @Override
    public final MediaItem getMediaItemAt(int index) {
        return MediaItem.EMPTY;
    }

    @Override
    public final boolean isCurrentWindowDynamic() {
        return true;
    }

    @Override
    public final boolean isCurrentWindowLive() {
        return false;
    }

    @Override
    public final boolean isCurrentWindowSeekable() {
        return false;
    }

    @Override
    public final boolean isCurrentMediaItemDynamic() {
        return false;
    }

    @Override
    public final boolean isCurrentMediaItemLive() {
        return false;
    }

    @Override
    public final boolean isCurrentMediaItemSeekable() {
        return false;
    }

    @Override
    public final boolean isPlayingAd() {
        return false;
    }

    @Override
    public final int getCurrentAdGroupIndex() {
        return 0;
    }

    @Override
    public final int getCurrentAdIndexInAdGroup() {
        return 0;
    }

    /**
     * Content position is fixed at -1, the same as getCurrentPosition.
     */
    @Override
    public final long getContentPosition() {
        return -1;
    }

    @Override
    public final long getContentBufferedPosition() {
        return 0;
    }

    @Override
    public final int getRepeatMode() {
        return 0;
    }

    @Override
    public final boolean getShuffleModeEnabled() {
        return false;
    }

    /**
     * Answers from the subclass's isBuffering rather than from a stored value.
     */
    @Override
    public final boolean isLoading() {
        return isBuffering();
    }

    @Override
    public final void seekToDefaultPosition() {

    }

    /**
     * Only logs the index; nothing is sought and no event is raised.
     */
    @Override
    public final void seekToDefaultPosition(int windowIndex) {
        onLog("seekToDefaultPosition: " + windowIndex);
    }

    /**
     * The position is only logged; the window index chooses the event. Seeking to
     * getNextWindowIndex() (2) raises 22, seeking to getPreviousWindowIndex() (0) raises 23, and
     * any other index, such as the current 1, only logs.
     */
    @Override
    public final void seekTo(int windowIndex, long positionMs) {
        onLog("seekTo: " + windowIndex + " / " + positionMs);

        if (windowIndex == 2) {
            onMediaEvent(22);

        } else if (windowIndex == 0) {
            onMediaEvent(23);
        }
    }

    /**
     * Position-only seeks are logged and otherwise ignored; unlike the indexed seekTo this one is
     * not final, so subclasses may override it.
     */
    @Override
    public void seekTo(long positionMs) {
        onLog("seekTo: do not use " + positionMs);
    }

    /**
     * Seek increments and the maximum seek-to-previous position are all reported as 0.
     */
    @Override
    public final long getSeekBackIncrement() {
        return 0;
    }

    @Override
    public final long getSeekForwardIncrement() {
        return 0;
    }

    @Override
    public final long getMaxSeekToPreviousPosition() {
        return 0;
    }

    @Override
    public final void setPlaybackSpeed(float speed) {

    }

    @Override
    public final void setShuffleModeEnabled(boolean shuffleModeEnabled) {

    }

    /**
     * Navigation calls have empty bodies and the has-next and has-previous queries answer false,
     * so seekTo with a window index is the only seek here that raises events.
     */
    @Override
    public final void seekToNextMediaItem() {

    }

    @Override
    public final void seekToNext() {

    }

    @Override
    public final void next() {

    }

    @Override
    public final void seekToPreviousMediaItem() {

    }

    @Override
    public final void seekToPrevious() {

    }

    @Override
    public final boolean hasNext() {
        return false;
    }

    @Override
    public final boolean hasNextMediaItem() {
        return false;
    }

    @Override
    public final void seekBack() {

    }

    @Override
    public final void seekForward() {

    }

    @Override
    public final boolean hasPreviousMediaItem() {
        return false;
    }

    @Override
    public final int getNextMediaItemIndex() {
        return 0;
    }

    @Override
    public final int getPreviousMediaItemIndex() {
        return 0;
    }

    @Override
    public final void seekToPreviousWindow() {

    }

    @Override
    public final void seekToNextWindow() {

    }

    @Override
    public final boolean hasNextWindow() {
        return false;
    }

    @Override
    public final boolean hasPreviousWindow() {
        return false;
    }

    @Override
    public final boolean hasPrevious() {
        return false;
    }

    @Override
    public final void previous() {

    }

    @Override
    public final void replaceMediaItem(int i, MediaItem mediaItem) {

    }

    @Override
    public final void replaceMediaItems(int i, int i1, List<MediaItem> list) {

    }

    /**
     * Surface setters and clears do nothing; video output is not attached through these Player
     * methods.
     */
    @Override
    public final void clearVideoSurface() { }

    @Override
    public final void clearVideoSurface(@Nullable Surface surface) { }

    @Override
    public final void setVideoSurface(@Nullable Surface surface) { }

    @Override
    public final void setVideoSurfaceHolder(@Nullable SurfaceHolder surfaceHolder) { }

    @Override
    public final void clearVideoSurfaceHolder(@Nullable SurfaceHolder surfaceHolder) { }

    @Override
    public final void setVideoSurfaceView(@Nullable SurfaceView surfaceView) { }

    @Override
    public final void clearVideoSurfaceView(@Nullable SurfaceView surfaceView) { }

    @Override
    public final void setVideoTextureView(@Nullable TextureView textureView) {

    }

    @Override
    public final void clearVideoTextureView(@Nullable TextureView textureView) {

    }

    /**
     * The size stays unknown to Player users even after onVideoSizeChanged reaches a subclass.
     */
    @Override
    public final VideoSize getVideoSize() {
        return VideoSize.UNKNOWN;
    }

    @Override
    public final CueGroup getCurrentCues() {
        return CueGroup.EMPTY_TIME_ZERO;
    }

    /**
     * setVolume is ignored, and getVolume reports 0 unless a subclass overrides it, since
     * getVolume, unlike setVolume, is not final.
     */
    @Override
    public final void setVolume(float volume) {

    }

    @Override
    public float getVolume() {
        return 0;
    }

    @Override
    public final AudioAttributes getAudioAttributes() {
        return AudioAttributes.DEFAULT;
    }

    @Override
    public final DeviceInfo getDeviceInfo() {
        return DeviceInfo.UNKNOWN;
    }

    /**
     * Device volume and mute requests are ignored; getDeviceVolume stays 0 and isDeviceMuted stays
     * false.
     */
    @Override
    public final void setDeviceVolume(int volume) {

    }

    @Override
    public final void setDeviceVolume(int volume, int flags) {

    }

    @Override
    public final void increaseDeviceVolume() {

    }

    @Override
    public final void increaseDeviceVolume(int flags) {

    }

    @Override
    public final void decreaseDeviceVolume() {

    }

    @Override
    public final void decreaseDeviceVolume(int flags) {

    }

    @Override
    public final void setDeviceMuted(boolean muted) {

    }

    @Override
    public final void setDeviceMuted(boolean muted, int flags) {

    }

    @Override
    public final int getDeviceVolume() {
        return 0;
    }

    @Override
    public final boolean isDeviceMuted() {
        return false;
    }

    @Override
    public final void setMediaItems(List<MediaItem> mediaItems) {

    }

    /**
     * Listener callbacks forward to the Player.Listener default methods. The non-final ones, like
     * this one, are the hooks subclasses override; the final ones cannot change below this class.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean b, int i) {
        Player.Listener.super.onPlayWhenReadyChanged(b, i);
    }

    @Override
    public final void onMediaItemTransition(@Nullable MediaItem mediaItem, int i) {
        Player.Listener.super.onMediaItemTransition(mediaItem, i);
    }

    /**
     * Overridable error hook; getPlayerError still returns null whatever arrives here.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Player.Listener.super.onPlayerError(error);
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public final void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    /**
     * Overridable; getPlaybackState keeps reporting 3 whatever state arrives here.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public final void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    @Override
    public void onCues(List<Cue> cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(playlistMetadata);
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    /**
     * Final and forwarding to the default, so subclasses that need the grouped events must use the
     * individual non-final callbacks instead.
     */
    @Override
    public final void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    /**
     * Position, duration and content duration are fixed at -1, while the buffered amounts are 0.
     */
    @Override
    public final long getCurrentPosition() {
        return -1;
    }

    @Override
    public final long getBufferedPosition() {
        return 0L;
    }

    @Override
    public final long getTotalBufferedDuration() {
        return 0;
    }

    @Override
    public final long getCurrentLiveOffset() {
        return 0;
    }

    @Override
    public final long getDuration() {
        return -1;
    }

    @Override
    public final long getContentDuration() {
        return -1;
    }
}
