package app.player;

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

/**
 * Load error policy of the default media source: each load error is written to the player log,
 * retries follow the library's default policy.
 */
public final class EpgRecyclerAdapter extends DefaultLoadErrorHandlingPolicy {
    public final ExoMediaPlayer player;

    public EpgRecyclerAdapter(ExoMediaPlayer player) {
        this.player = player;
    }

    @Override
    public long getRetryDelayMsFor(LoadErrorInfo loadErrorInfo) {
        player.logError("ExoPlayer: load error " + loadErrorInfo.exception + " (attempt " + loadErrorInfo.errorCount + ")");
        return super.getRetryDelayMsFor(loadErrorInfo);
    }
}
