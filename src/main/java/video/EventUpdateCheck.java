package video;

import java.util.TimerTask;

import app.cache.DispatchRunnable;
import app.ui5.VideoActivity;

/**
 * Minute timer of the player screen. Kind 0 checks the sleep timer; any other kind also checks
 * on the UI thread whether the current event is over and its EPG needs an update.
 */
public final class EventUpdateCheck extends TimerTask {
    public final VideoActivity activity;
    public final int kind;

    public EventUpdateCheck(VideoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.checkSleepTimer();
        } else {
            activity.runOnUiThread(new DispatchRunnable(this, 26));
        }
    }
}
