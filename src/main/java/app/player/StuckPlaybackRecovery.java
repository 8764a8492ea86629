/*
 * Posted by PlayerAnalyticsListener two seconds after it is armed, and restarts the stream if
 * playback still has not begun on the armed URL.
 */
package app.player;

public final class StuckPlaybackRecovery implements Runnable {
    public final PlayerAnalyticsListener listener;

    public StuckPlaybackRecovery(PlayerAnalyticsListener l) {
        this.listener = l;
    }

    @Override
    public final void run() {
        PlayerAnalyticsListener l = this.listener;
        ExoMediaPlayer ep = l.player;
        // Returns early if playback began or the URL changed, which includes a timeline change
        // that set lastSeenUrl to null.
        if (ep.playbackStarted || !ep.getMediaUrl().equals(l.lastSeenUrl)) {
            return;
        }
        l.logAnalytics("Stream seems to be stuck. Recovering: " + l.lastSeenUrl);
        l.player.restartStream();
    }
}
