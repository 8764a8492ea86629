/*
 * Turns media3 analytics callbacks for one ExoMediaPlayer into log lines and, optionally, into a
 * delayed check on whether a stream ever started. Each callback either writes a line, passes to
 * the interface default, or does both; onEvents adds a second, batched line per event flag. The
 * only mutable state is lastSeenUrl, which is shared with StuckPlaybackRecovery.
 * onBandwidthEstimate sets it and schedules the runnable, onTimelineChanged clears it, and the
 * runnable compares it with the player's current URL two seconds later, so the check acts only if
 * the URL is unchanged over that window.
 */
package app.player;

import android.content.ContextWrapper;
import android.os.Handler;

import androidx.core.content.pm.PCzB.tUxbneNUlcsTAn;
import androidx.emoji2.text.flatbuffer.GOEP.dvfCBJ;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import com.github.mikephil.charting.matrix.VfHU.kYrFnqAw;
import com.google.android.gms.common.images.LGq.wiPHlADXhWp;

import java.io.IOException;
import java.util.List;

import org.videolan.libvlc.media.FiR.OyRyTeZ;

import app.flags.PlayerListener;

/**
 * Logs ExoPlayer analytics callbacks. Errors, underruns and dropped frames go through logAnalytics
 * and are always written. Routine events go through logPlayerEvent and are written only while the
 * listener reports isVerboseLogging. When recoverStuck is set, this class also arms the
 * stuck-stream check.
 */
public final class PlayerAnalyticsListener implements AnalyticsListener {
    /**
     * Source of the media URL, of both logging sinks, of the media-event hook and of
     * restartStream; every logging path dereferences it, so it must be non-null.
     */
    public final ExoMediaPlayer player;
    /**
     * Fixed at construction; when false, lastSeenUrl is never assigned a URL and no recovery
     * runnable is ever posted.
     */
    public final boolean recoverStuck;

    /**
     * URL for which a stuck check was last armed, read by StuckPlaybackRecovery. It is null at
     * start and after each timeline change; while it equals the current URL, further bandwidth
     * estimates do not arm again, so at most one check is pending per URL per timeline.
     */
    public String lastSeenUrl;

    public PlayerAnalyticsListener(ExoMediaPlayer player, boolean recoverStuck) {
        super();
        this.player = player;
        this.recoverStuck = recoverStuck;
    }

    /**
     * Writes at error level through the player, whether or not verbose logging is allowed.
     */
    public final void logAnalytics(String msg) {
        // Every failure line carries this prefix followed by the callback's own text, e.g. an
        // underrun of 4096 bytes becomes "Mediaplayer: Analytics: onAudioUnderrun 4096".
        player.logError("Mediaplayer: Analytics: " + msg);
    }

    public final void logPlayerEvent(String msg) {
        // The listener is read on each call, so setting or clearing it on the player changes
        // gating from the next event on.
        ContextWrapper context = player.listener;
        // Routine events are dropped when the player has no listener or the listener does not
        // allow verbose logging. The cast throws ClassCastException if the listener is not a
        // PlayerListener.
        boolean allowLogging = context != null && ((PlayerListener) context).isVerboseLogging();
        if (allowLogging) {
            // Written at verbose level behind a constant prefix.
            player.logVerbose(tUxbneNUlcsTAn.HubOeOvvgtcij + msg);
        }
    }

    @Override
    public void onAudioAttributesChanged(EventTime eventTime, AudioAttributes audioAttributes) {
        logPlayerEvent("onAudioAttributesChanged " + audioAttributes);
    }

    @Override
    public void onAudioCodecError(EventTime eventTime, Exception audioCodecError) {
        // The exception's toString supplies its class and message, and the line bypasses the
        // verbose gate.
        AnalyticsListener.super.onAudioCodecError(eventTime, audioCodecError);
        logAnalytics("onAudioCodecError " + audioCodecError);
    }

    @Override
    public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs) {
        // This overload writes nothing; the decoder name is logged only by the four-argument
        // overload below, so each audio decoder initialization produces at most one line here.
        AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializedTimestampMs);
    }

    @Override
    public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
        logPlayerEvent("onAudioDecoderInitialized " + decoderName);
    }

    @Override
    public void onAudioDecoderReleased(EventTime eventTime, String decoderName) {
        // The name lets each release line be matched with its initialization line.
        logPlayerEvent("onAudioDecoderReleased: " + decoderName);
    }

    @Override
    public void onAudioDisabled(EventTime eventTime, DecoderCounters decoderCounters) {
        logPlayerEvent("onAudioDisabled");
    }

    @Override
    public void onAudioEnabled(EventTime eventTime, DecoderCounters decoderCounters) {
        AnalyticsListener.super.onAudioEnabled(eventTime, decoderCounters);
        // The counters are appended through their toString.
        logPlayerEvent("onAudioEnabled " + decoderCounters);
    }

    @Override
    public void onAudioInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        AnalyticsListener.super.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation);
        // The three fields are read only after the null check; with a null format, only the bare
        // event name is logged. Example: id "1", label null and codecs "mp4a.40.2" give
        // "onAudioInputFormatChanged: 1/null/mp4a.40.2", because string concatenation prints a
        // null field as "null".
        if (format != null) {
            logPlayerEvent("onAudioInputFormatChanged: " + format.id + "/" + format.label + "/" + format.codecs);
        } else {
            logPlayerEvent("onAudioInputFormatChanged");
        }
    }

    @Override
    public void onAudioPositionAdvancing(EventTime eventTime, long playoutStartSystemTimeMs) {
        AnalyticsListener.super.onAudioPositionAdvancing(eventTime, playoutStartSystemTimeMs);
        // Appends the playout start time as raw milliseconds of system time.
        logPlayerEvent("onAudioInputFormatChanged: Time " + playoutStartSystemTimeMs);
    }

    @Override
    public void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {
        // Session id changes pass only to the interface default and are not logged.
        AnalyticsListener.super.onAudioSessionIdChanged(eventTime, audioSessionId);
    }

    @Override
    public void onAudioSinkError(EventTime eventTime, Exception audioSinkError) {
        // Sink errors skip the interface default and are logged at error level only.
        logAnalytics("onAudioSinkError " + audioSinkError);
    }

    @Override
    public void onAudioTrackInitialized(EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig) {
        AnalyticsListener.super.onAudioTrackInitialized(eventTime, audioTrackConfig);
    }

    @Override
    public void onAudioTrackReleased(EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig) {
        AnalyticsListener.super.onAudioTrackReleased(eventTime, audioTrackConfig);
    }

    @Override
    public void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        // Only the buffer size in bytes is logged; bufferSizeMs and elapsedSinceLastFeedMs are
        // dropped from the line.
        logAnalytics("onAudioUnderrun " + bufferSize);
    }

    @Override
    public void onAvailableCommandsChanged(EventTime eventTime, Player.Commands availableCommands) {
        AnalyticsListener.super.onAvailableCommandsChanged(eventTime, availableCommands);
        logPlayerEvent("onAvailableCommandsChanged: " + availableCommands);
    }

    @Override
    public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        // The three values are joined with slashes: load time in ms, bytes loaded and the estimate
        // in bits per second. Example: 250 ms and 500000 bytes, with an estimate of 16000000, log
        // "250/500000/16000000", consistent with 500000 × 8 / 0.25 s.
        logPlayerEvent("onBandwidthEstimate " + totalLoadTimeMs + "/" + totalBytesLoaded + "/" + bitrateEstimate);

        // An estimate arrives only after data has been transferred, so it serves as the trigger
        // for the stuck check on each new URL.
        if (recoverStuck) {
            // The no-argument Handler binds to the looper of the thread delivering this callback,
            // so the delayed run happens on that same thread; on a thread without a looper this
            // constructor throws.
            final Handler handler1 = new Handler();
            // A null player or null URL never arms. Trace: with lastSeenUrl null and URL "u1",
            // isNew is true, "u1" is stored and a check is posted; the next estimate for "u1" is
            // false, and after onTimelineChanged clears the field, "u1" arms again.
            boolean isNew = player != null && player.getMediaUrl() != null && !player.getMediaUrl().equals(lastSeenUrl);
            if (isNew) {
                lastSeenUrl = player.getMediaUrl();
                // After 2000 ms the runnable re-reads lastSeenUrl and the URL, so a URL change or
                // timeline reset in between makes it do nothing.
                handler1.postDelayed(new StuckPlaybackRecovery(this), 2000);
            }
        }
    }

    /**
     * Neither cue overload writes anything, and onEvents also skips EVENT_CUES, so subtitle cues
     * never reach the log.
     */
    @Override
    public void onCues(EventTime eventTime, CueGroup cueGroup) {
        AnalyticsListener.super.onCues(eventTime, cueGroup);
    }

    @Override
    public void onCues(EventTime eventTime, List<Cue> cues) {
        AnalyticsListener.super.onCues(eventTime, cues);
    }

    @Override
    public void onDeviceInfoChanged(EventTime eventTime, DeviceInfo deviceInfo) {
        AnalyticsListener.super.onDeviceInfoChanged(eventTime, deviceInfo);
        logPlayerEvent("onDeviceInfoChanged " + deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(EventTime eventTime, int volume, boolean muted) {
        AnalyticsListener.super.onDeviceVolumeChanged(eventTime, volume, muted);
        // Only the volume level is logged; the muted flag is dropped.
        logPlayerEvent("onDeviceVolumeChanged " + volume);
    }

    @Override
    public void onDownstreamFormatChanged(EventTime eventTime, MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onDownstreamFormatChanged(eventTime, mediaLoadData);
        logPlayerEvent("onDownstreamFormatChanged: " + mediaLoadData);
    }

    @Override
    public void onDrmKeysLoaded(EventTime eventTime) {
        logPlayerEvent("onDrmKeysLoaded");
    }

    @Override
    public void onDrmKeysRemoved(EventTime eventTime) {
        logPlayerEvent("onDrmKeysRemoved");
    }

    @Override
    public void onDrmKeysRestored(EventTime eventTime) {
        logPlayerEvent("onDrmKeysRestored");
    }

    @Override
    public void onDrmSessionAcquired(EventTime eventTime) {
        // This overload logs the EventTime's toString after a constant prefix, while the overload
        // with a state parameter below logs the state value instead.
        logPlayerEvent(OyRyTeZ.fAcsSnro + eventTime);
    }

    @Override
    public void onDrmSessionAcquired(EventTime eventTime, int state) {
        AnalyticsListener.super.onDrmSessionAcquired(eventTime, state);
        logPlayerEvent("onDrmSessionAcquired " + state);
    }

    @Override
    public void onDrmSessionManagerError(EventTime eventTime, Exception error) {
        // DRM session manager errors bypass the verbose gate.
        logAnalytics("onDrmSessionManagerError " + error);
    }

    @Override
    public void onDrmSessionReleased(EventTime eventTime) {
        logPlayerEvent("onDrmSessionReleased");
    }

    @Override
    public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
        // Dropped frames count as an analytics event, so they are logged even without verbose
        // logging.
        logAnalytics("onDroppedVideoFrames " + droppedFrames + "/" + elapsedMs);
        // This is the one callback here that calls onMediaEvent, passing the bare int 15.
        player.onMediaEvent(15);
    }

    @Override
    public void onEvents(Player player, Events events) {
        // Within this method, player is the media3 Player parameter, which hides the
        // ExoMediaPlayer field; logPlayerEvent still uses the field.
        AnalyticsListener.super.onEvents(player, events);
        // Each flag in the batch is handled on its own, so a batch of three flags yields up to
        // three lines.
        for (int i = 0; i < events.size(); i++) {
            // Bandwidth, cue and metadata flags produce no batched line at all.
            if (events.get(i) == AnalyticsListener.EVENT_BANDWIDTH_ESTIMATE ||
                    events.get(i) == AnalyticsListener.EVENT_CUES ||
                    events.get(i) == AnalyticsListener.EVENT_METADATA) {
                continue;
            }
            String name;
            // Known flags map to readable names; any unlisted value v falls to default and is
            // logged as "onEvents v (v)".
            switch (events.get(i)) {
                case AnalyticsListener.EVENT_TIMELINE_CHANGED:
                    name = "Timeline changed";
                    break;
                case AnalyticsListener.EVENT_MEDIA_ITEM_TRANSITION:
                    name = "Media item transition";
                    break;
                case AnalyticsListener.EVENT_TRACKS_CHANGED:
                    name = "Tracks changed";
                    break;
                case AnalyticsListener.EVENT_METADATA:
                    name = "Metadata";
                    break;
                case AnalyticsListener.EVENT_SURFACE_SIZE_CHANGED:
                    name = "Surface size changed";
                    break;
                case AnalyticsListener.EVENT_VIDEO_SIZE_CHANGED:
                    name = "Video size changed";
                    break;
                case AnalyticsListener.EVENT_CUES:
                    name = "Cues";
                    break;
                case AnalyticsListener.EVENT_RENDERED_FIRST_FRAME:
                    name = "Rendered first frame";
                    break;
                case AnalyticsListener.EVENT_IS_LOADING_CHANGED:
                    name = "Loading changed";
                    break;
                case AnalyticsListener.EVENT_VIDEO_CODEC_ERROR:
                    name = "Codec error";
                    break;
                // Unqualified because the constant is inherited from AnalyticsListener.
                case EVENT_AVAILABLE_COMMANDS_CHANGED:
                    name = "Available commands changed";
                    break;
                case AnalyticsListener.EVENT_LOAD_ERROR:
                    name = "Load error";
                    break;
                case AnalyticsListener.EVENT_LOAD_COMPLETED:
                    name = "Load completed";
                    break;
                case AnalyticsListener.EVENT_VIDEO_ENABLED:
                    name = "Video enabled";
                    break;
                case AnalyticsListener.EVENT_VIDEO_DECODER_RELEASED:
                    name = "Video decoder released";
                    break;
                case AnalyticsListener.EVENT_LOAD_STARTED:
                    name = "Load started";
                    break;
                case AnalyticsListener.EVENT_VIDEO_DECODER_INITIALIZED:
                    name = "Video decoder initialized";
                    break;
                case AnalyticsListener.EVENT_PLAYBACK_STATE_CHANGED:
                    name = "Playback state changed";
                    break;
                case AnalyticsListener.EVENT_VIDEO_DISABLED:
                    name = "Video disabled";
                    break;
                case AnalyticsListener.EVENT_VIDEO_INPUT_FORMAT_CHANGED:
                    name = "Video input format changed";
                    break;
                case AnalyticsListener.EVENT_PLAY_WHEN_READY_CHANGED:
                    name = "Play when ready changed";
                    break;
                case AnalyticsListener.EVENT_LOAD_CANCELED:
                    name = "Load cancelled";
                    break;
                case AnalyticsListener.EVENT_PLAYER_ERROR:
                    name = "Player error";
                    break;
                case AnalyticsListener.EVENT_UPSTREAM_DISCARDED:
                    name = "Upstream discarded";
                    break;
                case AnalyticsListener.EVENT_BANDWIDTH_ESTIMATE:
                    name = "Bandwidth estimate";
                    break;
                case AnalyticsListener.EVENT_AUDIO_ENABLED:
                    name = "Audio enabled";
                    break;
                case AnalyticsListener.EVENT_DOWNSTREAM_FORMAT_CHANGED:
                    name = "Downstream format changed";
                    break;
                case AnalyticsListener.EVENT_AUDIO_DECODER_INITIALIZED:
                    name = wiPHlADXhWp.gWUBy;
                    break;
                case AnalyticsListener.EVENT_AUDIO_INPUT_FORMAT_CHANGED:
                    name = "Audio input format changed";
                    break;
                case AnalyticsListener.EVENT_AUDIO_POSITION_ADVANCING:
                    name = "Audio position advancing";
                    break;
                case AnalyticsListener.EVENT_IS_PLAYING_CHANGED:
                    name = "Playing changed";
                    break;
                default:
                    name = String.valueOf(events.get(i));
            }
            // The batched line goes through the verbose gate too, so it appears alongside the
            // matching single-event line, e.g. "onEvents Playback state changed (n)" next to
            // "onPlaybackStateChanged: s".
            logPlayerEvent("onEvents " + name + " (" + events.get(i) + ")");
        }
    }

    @Override
    public void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {
        AnalyticsListener.super.onIsLoadingChanged(eventTime, isLoading);
        // isLoading is appended as true or false.
        logPlayerEvent("onIsLoadingChanged: " + isLoading);
    }

    @Override
    public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
        AnalyticsListener.super.onIsPlayingChanged(eventTime, isPlaying);
        logPlayerEvent("onIsPlayingChanged: " + isPlaying);
    }

    @Override
    public void onLoadCanceled(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Logs only bytesLoaded, the bytes that load had transferred before it was cancelled.
        logPlayerEvent("onLoadCanceled: " + loadEventInfo.bytesLoaded);
    }

    @Override
    public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // bytesLoaded here is the total for the finished load.
        logPlayerEvent("onLoadCompleted: " + loadEventInfo.bytesLoaded);
    }

    @Override
    public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        // The IOException is logged at error level; wasCanceled and the load details are not
        // included.
        logAnalytics("onLoadError: " + error);
    }

    @Override
    public void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Logged after a constant prefix; bytesLoaded is normally zero when a load starts.
        logPlayerEvent(kYrFnqAw.epxQiffpOfAg + loadEventInfo.bytesLoaded);
    }

    @Override
    public void onLoadingChanged(EventTime eventTime, boolean isLoading) {
        // Not logged; the loading flag is written by onIsLoadingChanged above.
        AnalyticsListener.super.onLoadingChanged(eventTime, isLoading);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(EventTime eventTime, long maxSeekToPreviousPositionMs) {
        AnalyticsListener.super.onMaxSeekToPreviousPositionChanged(eventTime, maxSeekToPreviousPositionMs);
        logPlayerEvent("onMaxSeekToPreviousPositionChanged: " + maxSeekToPreviousPositionMs);
    }

    @Override
    public void onMediaItemTransition(EventTime eventTime, MediaItem mediaItem, int reason) {
        AnalyticsListener.super.onMediaItemTransition(eventTime, mediaItem, reason);
        // Only the integer transition reason is logged; the MediaItem is not.
        logPlayerEvent("onMediaItemTransition: " + reason);
    }

    @Override
    public void onMediaMetadataChanged(EventTime eventTime, MediaMetadata mediaMetadata) {
        AnalyticsListener.super.onMediaMetadataChanged(eventTime, mediaMetadata);
        logPlayerEvent("onMediaMetadataChanged: " + mediaMetadata);
    }

    /**
     * Empty body, without even the default call; together with the EVENT_METADATA skip in
     * onEvents, timed metadata produces no output.
     */
    @Override
    public void onMetadata(EventTime eventTime, Metadata metadata) {
    }

    @Override
    public void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int reason) {
        AnalyticsListener.super.onPlayWhenReadyChanged(eventTime, playWhenReady, reason);
        logPlayerEvent("onPlayWhenReadyChanged: " + playWhenReady);
    }

    @Override
    public void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {
        // Relies on the parameters' toString for speed and pitch.
        logPlayerEvent("onPlaybackParametersChanged: " + playbackParameters);
    }

    @Override
    public void onPlaybackStateChanged(EventTime eventTime, int state) {
        AnalyticsListener.super.onPlaybackStateChanged(eventTime, state);
        // state is the raw integer playback state.
        logPlayerEvent("onPlaybackStateChanged: " + state);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(EventTime eventTime, int playbackSuppressionReason) {
        AnalyticsListener.super.onPlaybackSuppressionReasonChanged(eventTime, playbackSuppressionReason);
        logPlayerEvent("onPlaybackSuppressionReasonChanged: " + playbackSuppressionReason);
    }

    @Override
    public void onPlayerError(EventTime eventTime, PlaybackException error) {
        AnalyticsListener.super.onPlayerError(eventTime, error);
        // A single failure can reach both this callback and onPlayerErrorChanged, so the same
        // error may appear twice in the error log.
        logAnalytics("onPlayerError: " + error);
    }

    @Override
    public void onPlayerErrorChanged(EventTime eventTime, PlaybackException error) {
        AnalyticsListener.super.onPlayerErrorChanged(eventTime, error);
        // error is null when a previous error is cleared, which still logs "onPlayerErrorChanged:
        // null" at error level.
        logAnalytics("onPlayerErrorChanged: " + error);
    }

    @Override
    public void onPlayerReleased(EventTime eventTime) {
        AnalyticsListener.super.onPlayerReleased(eventTime);
        logPlayerEvent("onPlayerReleased");
    }

    @Override
    public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
        // Not logged; playWhenReady and playback state arrive separately in onPlayWhenReadyChanged
        // and onPlaybackStateChanged, which do log.
        AnalyticsListener.super.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
    }

    @Override
    public void onPlaylistMetadataChanged(EventTime eventTime, MediaMetadata mediaMetadata) {
        AnalyticsListener.super.onPlaylistMetadataChanged(eventTime, mediaMetadata);
        logPlayerEvent("onPlaylistMetadataChanged: " + mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(EventTime eventTime, int reason) {
        // This overload passes to the default only; the four-argument overload below logs the
        // reason.
        AnalyticsListener.super.onPositionDiscontinuity(eventTime, reason);
    }

    @Override
    public void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        AnalyticsListener.super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason);
        // Only the reason code is logged; both positions are dropped.
        logPlayerEvent("onPositionDiscontinuity: " + reason);
    }

    @Override
    public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
        AnalyticsListener.super.onRenderedFirstFrame(eventTime, output, renderTimeMs);
        // renderTimeMs is appended as a raw millisecond value.
        logPlayerEvent("onRenderedFirstFrame " + renderTimeMs);
    }

    @Override
    public void onRepeatModeChanged(EventTime eventTime, int repeatMode) {
        logPlayerEvent("onRepeatModeChanged: " + repeatMode);
    }

    @Override
    public void onSeekBackIncrementChanged(EventTime eventTime, long seekBackIncrementMs) {
        AnalyticsListener.super.onSeekBackIncrementChanged(eventTime, seekBackIncrementMs);
        logPlayerEvent("onSeekBackIncrementChanged: " + seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(EventTime eventTime, long seekForwardIncrementMs) {
        AnalyticsListener.super.onSeekForwardIncrementChanged(eventTime, seekForwardIncrementMs);
        logPlayerEvent("onSeekForwardIncrementChanged: " + seekForwardIncrementMs);
    }

    @Override
    public void onSeekStarted(EventTime eventTime) {
        // Seek starts produce no line; the resulting jump shows up through
        // onPositionDiscontinuity.
        AnalyticsListener.super.onSeekStarted(eventTime);
    }

    @Override
    public void onShuffleModeChanged(EventTime eventTime, boolean shuffleModeEnabled) {
        logPlayerEvent("onShuffleModeChanged: " + shuffleModeEnabled);
    }

    @Override
    public void onSkipSilenceEnabledChanged(EventTime eventTime, boolean skipSilenceEnabled) {
        // Skip-silence changes pass only to the default and are not logged.
        AnalyticsListener.super.onSkipSilenceEnabledChanged(eventTime, skipSilenceEnabled);
    }

    @Override
    public void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
        logPlayerEvent("onSurfaceSizeChanged " + width + "/" + height);
    }

    @Override
    public void onTimelineChanged(EventTime eventTime, int reason) {
        logPlayerEvent("onTimelineChanged: " + reason);
        // Clearing the field lets the next bandwidth estimate arm a fresh check even for the same
        // URL. A check already pending then compares the URL with null, fails the match and does
        // nothing.
        lastSeenUrl = null;
    }

    @Override
    public void onTrackSelectionParametersChanged(EventTime eventTime, TrackSelectionParameters trackSelectionParameters) {
        AnalyticsListener.super.onTrackSelectionParametersChanged(eventTime, trackSelectionParameters);
        logPlayerEvent("onTrackSelectionParametersChanged: " + trackSelectionParameters);
    }

    @Override
    public void onTracksChanged(EventTime eventTime, Tracks tracks) {
        AnalyticsListener.super.onTracksChanged(eventTime, tracks);
        logPlayerEvent("onTracksChanged: " + tracks);
    }

    @Override
    public void onUpstreamDiscarded(EventTime eventTime, MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onUpstreamDiscarded(eventTime, mediaLoadData);
        logPlayerEvent("onUpstreamDiscarded: " + mediaLoadData);
    }

    @Override
    public void onVideoCodecError(EventTime eventTime, Exception videoCodecError) {
        AnalyticsListener.super.onVideoCodecError(eventTime, videoCodecError);
        logAnalytics("onVideoCodecError " + videoCodecError);
    }

    @Override
    public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs) {
        // Unlike the audio pair, both video overloads log the decoder name.
        logPlayerEvent("onVideoDecoderInitialized " + decoderName);
    }

    @Override
    public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
        // Logged after a constant prefix.
        logPlayerEvent(dvfCBJ.mNLN + decoderName);
    }

    @Override
    public void onVideoDecoderReleased(EventTime eventTime, String decoderName) {
        logPlayerEvent("onVideoDecoderReleased " + decoderName);
    }

    @Override
    public void onVideoDisabled(EventTime eventTime, DecoderCounters decoderCounters) {
        // Nothing from the counters is included.
        logPlayerEvent("onVideoDisabled");
    }

    @Override
    public void onVideoEnabled(EventTime eventTime, DecoderCounters decoderCounters) {
        logPlayerEvent("onVideoEnabled");
    }

    @Override
    public void onVideoFrameProcessingOffset(EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {
        AnalyticsListener.super.onVideoFrameProcessingOffset(eventTime, totalProcessingOffsetUs, frameCount);
        // The offset is a sum over frameCount frames and is logged without dividing, so the mean
        // is value / frameCount; for example, 30000 µs over 10 frames is 3000 µs each.
        logPlayerEvent("onVideoFrameProcessingOffset: " + totalProcessingOffsetUs);
    }

    @Override
    public void onVideoInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation);
        // String concatenation prints "null" instead of throwing if format is absent.
        logPlayerEvent("onVideoInputFormatChanged " + format);
    }

    @Override
    public void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The five-argument size callback is not logged; the VideoSize overload below writes the
        // size.
        AnalyticsListener.super.onVideoSizeChanged(eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override
    public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        AnalyticsListener.super.onVideoSizeChanged(eventTime, videoSize);
        logPlayerEvent("onVideoSizeChanged " + videoSize);
    }

    @Override
    public void onVolumeChanged(EventTime eventTime, float volume) {
        // volume is the player volume as a float.
        logPlayerEvent("onVolumeChanged " + volume);
    }

}
