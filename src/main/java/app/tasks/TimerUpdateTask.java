/*
 * Signals the result of a timer data refresh from onFinish rather than execute. With dataUpdated
 * set and foreground true, it announces TIMER_DATA_AVAILABLE, plus a snackbar with a reload action
 * when showNotice is set. Without dataUpdated, it posts the refresh-finished signals. A timer set
 * by the caller also produces TIMER_UPDATED carrying the matching current timer.
 */
package app.tasks;

import android.content.Context;

import de.zenrotec.dreamepg.R;
import app.autotimer2.TimerTabsFragment;
import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import app.iptv.model.SnackbarAction;

public final class TimerUpdateTask extends Task {
    public ChannelItem timer;
    public boolean dataUpdated;
    /**
     * Only the three-argument constructor sets this; the other two leave it false.
     */
    public boolean showNotice;

    public TimerUpdateTask(String taskName, int delaySeconds) {
        super(taskName, delaySeconds);
    }

    public TimerUpdateTask(int delaySeconds) {
        super("Timer Update", delaySeconds);
        dataUpdated = false;
    }

    public TimerUpdateTask(int delaySeconds, boolean updateRequired, boolean showSnackbar) {
        super("Timer Update", delaySeconds);
        this.dataUpdated = updateRequired;
        this.showNotice = showSnackbar;
    }

    @Override
    public final void onFinish(Context context) {
        // Check if a refresh is required
        if (dataUpdated) {
            // With dataUpdated true but foreground false, no refresh signal is posted at all.
            if (foreground) {
                AppHelper.getInstance(context).runInBackground(null, "TIMER_DATA_AVAILABLE");
                if (showNotice)
                    // Show snackbar with action
                    AppHelper.getInstance(context).runInBackground(new SnackbarAction(
                            context.getString(R.string.timer_data_refresh_available),
                            context.getString(R.string.reload), "SNACKBAR_ACTION_TIMER"), "SHOW_SNACKBAR");
            }
        } else {
            // Send REFRESH_FINISHED signal
            AppHelper.getInstance(context).runInBackground("Timer", "DATA_UPDATE_FINISH_OTHER");
            AppHelper.getInstance(context).runInBackground(TimerTabsFragment.class.toString(), "REFRESH_FINISHED");
        }
        if (timer != null) {
            AppHelper.getInstance(context).runInBackground(AppHelper.getInstance(context).findCurrentTimer(
                    timer), "TIMER_UPDATED");
        }
    }
}
