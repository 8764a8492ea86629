/*
 * Completes a timer removal on the local side. A foreground run deletes the timer from the local
 * database, refreshes the cached timers and posts TIMER_REMOVED with the timer. It then shows a
 * message and reschedules alarms. Any other run shows the error held in details.
 */
package app.tasks;

import android.app.Activity;

import de.zenrotec.dreamepg.R;
import app.epg.AppHelper;
import app.iptv.model.ChannelItem;

import java.text.MessageFormat;

public final class TimerRemoveTask extends Task {
    public final ChannelItem timer;
    public final boolean showSnackbar;

    public TimerRemoveTask(ChannelItem timer, String taskName, boolean showSnackbar) {
        super(taskName, 3);
        this.timer = timer;
        this.showSnackbar = showSnackbar;
    }

    @Override
    public final void execute(Activity activity) {
        if (foreground) {
            // Build success message
            String message = MessageFormat.format(activity.getString(R.string.remove_completed_text),
                    timer.getLabelWithDate());

            // Remove the timer locally
            AppHelper.getInstance(activity).database.deleteTimer(timer);

            // Refresh the timer list
            AppHelper.getInstance(activity).refreshCachedTimers();

            // Send Timer changed signal
            AppHelper.getInstance(activity).runInBackground(
                    timer, "TIMER_REMOVED");

            // Show snackbar
            Task.showMessage(activity, message, showSnackbar ? 0 : 1);

            // Schedule the next alarms
            AppHelper.getInstance(activity).scheduleNextAlarms(null);
        } else {
            // Show error message
            AppHelper.getInstance(activity).showErrorMessage(activity,
                    activity.getString(R.string.remove_failed_title), details, true);
        }
    }
}
