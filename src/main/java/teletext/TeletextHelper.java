package teletext;

import app.flags.PlayerActivityBase;

/**
 * Teletext steps of the player screen.
 */
public final class TeletextHelper {

    /**
     * Closing teletext ends the logcat readers and stops the view's refresh timer.
     */
    public static void close(PlayerActivityBase activity) {
        PageCache.stopReaders();
        TeletextView view = activity.teletext;
        if (view != null && view.refreshTimer != null) {
            view.refreshTimer.cancel();
            view.refreshTimer = null;
        }
    }
}
