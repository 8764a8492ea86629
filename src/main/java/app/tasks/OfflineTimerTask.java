/*
 * Finishes handling a TimerItem on the local side. On a foreground run it reports success and
 * resets the matching timer row's state to 0 in the local database. It then refreshes the cached
 * timers, posts TIMER_STATE_CHANGED and queues a TimerUpdateTask. Otherwise it reports the
 * translated error and deletes the local timer, followed by the same refresh and signal.
 */
package app.tasks;

import android.app.Activity;
import android.content.ContentValues;

import de.zenrotec.dreamepg.R;
import app.autotimer2.TimerItem;
import app.database.IptvDatabase;
import app.epg.AppHelper;
import org.apache.commons.lang3.time.FastDateFormat;
import app.iptv.model.ProgramPair;

import java.text.MessageFormat;
import java.util.Date;

public final class OfflineTimerTask extends Task {

    public final TimerItem timer;

    public OfflineTimerTask(TimerItem timer) {
        super("Offline timer", 2);
        this.timer = timer;
    }

    @Override
    public final void execute(Activity activity) {
        if (foreground) {
            // Build success message and show snackbar
            String message = MessageFormat.format(activity.getString(R.string.toggle_completed_text),
                    timer.toEvent().getLabelWithDate());
            // Here -1 is the third argument of showMessage, unlike the 0 or 1 that the other timer
            // tasks pass.
            Task.showMessage(activity, message, -1);

            // Reset the timer state locally
            IptvDatabase database = AppHelper.getInstance(activity).database;
            // The update runs in a non-exclusive transaction, which endTransaction commits only
            // because setTransactionSuccessful was called first.
            database.database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("state", Integer.valueOf(0));
            FastDateFormat dateFormatter = IptvDatabase.getZonedDateTimeFormat();
            Date start = timer.beginDate;
            // The row is matched by event name, by start time formatted with
            // getZonedDateTimeFormat and by service location. The stored start must therefore use
            // the same text form to match. IN with a single placeholder behaves like equality.
            String where = "title IN(?) AND start IN (?) AND servicename = ?";
            database.database.update("timer", values, where, new String[]{timer.eventName,
                    dateFormatter.format(start), timer.location});
            database.database.setTransactionSuccessful();
            database.database.endTransaction();

            // Refresh the timer list
            AppHelper.getInstance(activity).refreshCachedTimers();

            // Send Timer changed signal
            AppHelper.getInstance(activity).runInBackground(
                    new ProgramPair(null, timer.toEvent()), "TIMER_STATE_CHANGED");

            // Add/schedule background task to update the timer data
            TaskManager.getInstance(activity).addTask(new TimerUpdateTask(5));
        } else {
            Task.showMessage(activity, MessageFormat.format(activity.getString(
                    R.string.toggle_failed_text), timer.eventName,
                    AppHelper.translateError(activity, details)), -1);

            // Change database entries
            AppHelper.getInstance(activity).database.deleteTimer(timer.toEvent());

            // Refresh the timer list
            AppHelper.getInstance(activity).refreshCachedTimers();

            // Send Timer changed signal
            AppHelper.getInstance(activity).runInBackground(
                    new ProgramPair(null, timer.toEvent()), "TIMER_STATE_CHANGED");
        }
    }

    public final TimerItem getOfflineTimer() {
        return this.timer;
    }
}
