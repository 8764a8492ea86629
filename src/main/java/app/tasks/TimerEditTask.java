/*
 * Applies the result of a timer edit to the local copy and informs the user. On a foreground run
 * with disable set, it writes only the disabled flag of oldTimer's row. Without disable, it queues
 * a TimerUpdateTask when oldTimer's EPG offset is positive. Otherwise it finds the row by
 * newTimer's name, start and service and overwrites it with oldTimer's values. Every foreground
 * path then shows a message and reschedules alarms. When foreground is false, details mentioning a
 * conflict open TimerConflictDialog, and anything else shows an error.
 */
package app.tasks;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ContentValues;

import de.zenrotec.dreamepg.R;
import app.database.IptvDatabase;
import app.dialog.TimerConflictDialog;
import app.epg.AppHelper;
import org.apache.commons.lang3.time.FastDateFormat;
import app.iptv.model.ChannelItem;
import app.iptv.model.ProgramPair;
import com.google.android.material.drawable.dE.gSZPMU;

import java.text.MessageFormat;
import java.util.Date;

public final class TimerEditTask extends Task {
    /**
     * Supplies every value written to the row and to the messages, and gives the row key in the
     * disable path.
     */
    public final ChannelItem oldTimer;
    /**
     * Gives the key that finds the row in the full update, and is passed together with oldTimer in
     * the change signal.
     */
    public final ChannelItem newTimer;
    public final boolean disable;
    public final boolean notify;

    public TimerEditTask(String taskName, int delaySeconds, ChannelItem timer, ChannelItem updated,
                  boolean disable, boolean notify) {
        super(taskName, delaySeconds);
        this.oldTimer = timer;
        this.newTimer = updated;
        this.disable = disable;
        this.notify = notify;
    }

    @Override
    public final void execute(Activity activity) {
        if (foreground) {
            // Build success message
            String message = MessageFormat.format(activity.getString(R.string.edit_completed_text), oldTimer.getLabelWithDate());

            if (disable) {
                // The message follows the flag already set on oldTimer. A flagged timer reports
                // disable_timer and writes disabled=1; an unflagged one reports enable_timer and
                // writes 0.
                message = (oldTimer.isFlagged())
                        ? MessageFormat.format(activity.getString(R.string.disable_timer), oldTimer.getName())
                        : MessageFormat.format(activity.getString(R.string.enable_timer), oldTimer.getName());

                // Flag the timer locally
                IptvDatabase database = AppHelper.getInstance(activity).database;
                database.database.beginTransactionNonExclusive();
                ContentValues values = new ContentValues();
                if (oldTimer.isFlagged()) {
                    values.put("disabled", "1");
                } else {
                    values.put("disabled", "0");
                }
                FastDateFormat dateFormatter = IptvDatabase.getZonedDateTimeFormat();
                Date start = oldTimer.startTime;
                // The string from buildBouquetFilter is appended after the two placeholders, so
                // only the title and start values are bound as arguments.
                String where = "title IN(?) AND start IN (?) " + database.buildBouquetFilter(false);
                database.database.update("timer", values, where,
                        new String[]{oldTimer.getName(), dateFormatter.format(start)});
                database.database.setTransactionSuccessful();
                database.database.endTransaction();

                // Refresh the timer list
                AppHelper.getInstance(activity).refreshCachedTimers();

                // Send Timer changed signal
                AppHelper.getInstance(activity).runInBackground(
                        new ProgramPair(newTimer, oldTimer), "TIMER_STATE_CHANGED");
            } else {
                // A missing or non-numeric offset counts as 0. For example, null or "abc" gives 0
                // and a local write, while "5" gives 5 and takes the TimerUpdateTask branch.
                String offsetValue = (oldTimer.epgOffset != null) ? oldTimer.epgOffset : "0";
                int offset;

                try {
                    offset = Integer.parseInt(offsetValue);
                } catch (Exception ignored) {
                    offset = 0;
                }
                // With a positive offset this task leaves the local row alone and queues a
                // TimerUpdateTask with second argument 4.
                if (offset > 0) {
                    // Add/schedule background task to update the timer data
                    TaskManager.getInstance(activity).addTask(new TimerUpdateTask(4));
                } else {
                    // Change database entries
                    IptvDatabase database = AppHelper.getInstance(activity).database;
                    database.database.beginTransactionNonExclusive();
                    ContentValues values = new ContentValues();
                    if (oldTimer.isFlagged()) {
                        values.put("disabled", "1");
                    } else {
                        values.put("disabled", "0");
                    }
                    values.put("title", oldTimer.getName());
                    values.put("description", oldTimer.shortName);
                    FastDateFormat startFormatter = IptvDatabase.getZonedDateTimeFormat();
                    Date start = oldTimer.startTime;
                    values.put("start", startFormatter.format(start));
                    FastDateFormat endFormatter = IptvDatabase.getZonedDateTimeFormat();
                    Date end = oldTimer.endTime;
                    values.put("end", endFormatter.format(end));
                    values.put("afterevent", oldTimer.getType());
                    values.put("justplay", oldTimer.getFormat());
                    values.put("location", oldTimer.baseUrl);
                    values.put("tags", oldTimer.getSubtitle());
                    values.put("alwayszap", oldTimer.resolution);
                    // vps and vpsoverwrite receive "1" or SQL NULL, never "0", from isRecording
                    // and expired respectively.
                    values.put("vps", oldTimer.isRecording() ? "1" : null);
                    values.put("vpsoverwrite", !oldTimer.expired ? null : "1");
                    values.put("duration", Integer.valueOf(oldTimer.getDurationMinutes()));
                    values.put("servicename", oldTimer.getTitle());
                    values.put(gSZPMU.blAksuV, oldTimer.getRef());
                    FastDateFormat whereFormatter = IptvDatabase.getZonedDateTimeFormat();
                    Date newStart = newTimer.startTime;
                    // The row is found by newTimer's name and start plus either its service
                    // reference or its service name, so a row stored with only one of the two
                    // still matches.
                    String where = "title IN(?) AND start IN (?) AND (serviceref = ? OR servicename = ?)";
                    database.database.update("timer", values, where, new String[]{newTimer.getName(),
                            whereFormatter.format(newStart), newTimer.getRef(),
                            newTimer.getTitle()});
                    database.database.setTransactionSuccessful();
                    database.database.endTransaction();

                    // Refresh the timer list
                    AppHelper.getInstance(activity).refreshCachedTimers();

                    // Send Timer changed signal
                    AppHelper.getInstance(activity).runInBackground(
                            new ProgramPair(newTimer, oldTimer), "TIMER_CONTENT_CHANGED");
                }
            }
            // Show snackbar
            Task.showMessage(activity, message, !notify ? 1 : 0);

            // Schedule the next alarms
            AppHelper.getInstance(activity).scheduleNextAlarms(null);
        } else {
            // Matching on "conflicting" ignores case. Null details skip to the error dialog, which
            // then receives null as its text.
            if (details != null && details.toLowerCase().contains("conflicting")) {
                FragmentManager manager = activity.getFragmentManager();
                TimerConflictDialog fragment = new TimerConflictDialog();
                fragment.activity = activity;
                fragment.timer = oldTimer;
                fragment.show(manager, "fragment_conflict_dialog");
            } else {
                // Show error message
                AppHelper.getInstance(activity).showErrorMessage(activity,
                        activity.getString(R.string.edit_failed_title), details, true);
            }
        }
    }

    public final ChannelItem getOldTimer() {
        return oldTimer;
    }

    public final ChannelItem getNewTimer() {
        return newTimer;
    }
}
