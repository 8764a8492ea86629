/*
 * Completes a timer add or toggle and handles every failure reply. A foreground run shows a
 * message and then takes one of three paths. When silent, it queues a TimerUpdateTask bound to
 * this timer; when the EPG offset is positive, it queues a plain TimerUpdateTask; otherwise it
 * stores the timer locally and signals the change. Alarms are rescheduled in each case. A failed
 * run picks its reaction from details: a conflict dialog, a VPS retry dialog, an offline-timer
 * offer or a generic error. When silent is set, every case except the generic error is skipped.
 */
package app.tasks;

import android.app.Activity;
import android.app.FragmentManager;

import androidx.appcompat.app.AlertDialog;

import de.zenrotec.dreamepg.R;
import app.autotimer2.TimerItem;
import app.dialog.TimerConflictDialog;
import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import app.iptv.model.ProgramPair;
import app.ui5.SettingsStore;

import java.text.MessageFormat;
import java.util.ArrayList;

public final class TimerToggleTask extends Task {
    public final ChannelItem timer;
    public final boolean manual;
    /**
     * Only the two-argument constructor sets this to true; the four-argument one leaves it false.
     */
    public boolean silent;

    public TimerToggleTask(String taskName, int delaySeconds, ChannelItem timer, boolean manual) {
        super(taskName, delaySeconds);
        this.timer = timer;
        this.manual = manual;
    }

    /**
     * Used for silent toggles: the second argument is fixed at 3 and manual is false.
     */
    public TimerToggleTask(String taskName, ChannelItem timer) {
        super(taskName, 3);
        this.timer = timer;
        this.manual = false;
        this.silent = true;
    }

    @Override
    public final void execute(Activity activity) {
        if (foreground) {
            // Build success message and show snackbar
            String message = MessageFormat.format(activity.getString(R.string.toggle_completed_text),
                    timer.getLabelWithDate());
            // manual true passes 0 and false passes 1 to showMessage.
            int showSnackbar = manual ? 0 : 1;
            Task.showMessage(activity, message, showSnackbar);

            if (silent) {
                // Add/schedule background task to update the timer data
                TimerUpdateTask updateTask = new TimerUpdateTask(
                        "Timer Update", 4);
                // The update task is tied to this timer and marked as not updated. Its onFinish
                // therefore posts the refresh-finished signals and then TIMER_UPDATED for this
                // timer.
                updateTask.dataUpdated = false;
                updateTask.timer = timer;
                TaskManager.getInstance(activity).addTask(updateTask);
            } else {
                // Null or unparsable offsets count as 0. So "10" queues an update, while null, "0"
                // or "-5" store the timer locally.
                String offsetValue = (timer.epgOffset != null) ? timer.epgOffset : "0";
                int offset;

                try {
                    offset = Integer.parseInt(offsetValue);
                } catch (Exception ignored) {
                    offset = 0;
                }
                if (offset > 0) {
                    // Add/schedule background task to update the timer data
                    TaskManager.getInstance(activity).addTask(
                            new TimerUpdateTask(4));
                } else {
                    // Store the timer locally
                    ArrayList<TimerItem> list = new ArrayList<TimerItem>();
                    list.add(new TimerItem(timer));

                    // addOfflineTimer makes the same call with the same flags.
                    AppHelper.getInstance(activity).database.insertTimers(
                            SettingsStore.getInstance(activity).getActiveProfile(), list, true, false);

                    // Refresh the timer list
                    AppHelper.getInstance(activity).refreshCachedTimers();

                    // Add/schedule background task to update the movie links
                    if (!manual) {
                        TaskManager.getInstance(activity).addTask(
                                new MovieLinkTask("Movie Link", null, false));
                    }
                    // Send Timer changed signal
                    AppHelper.getInstance(activity).runInBackground(
                            new ProgramPair(null, timer), "TIMER_STATE_CHANGED");
                }
            }
            // Schedule the next alarms
            AppHelper.getInstance(activity).scheduleNextAlarms(null);
        } else {
            // Build dialog box
            AlertDialog.Builder builder;
            // Check if any details are available
            if (details != null && (details.toLowerCase().contains("conflicting")
                    || details.toLowerCase().contains("konflikt")) && !silent) {
                // In TV mode the conflict case does not return and falls through to the VPS,
                // offline and generic checks below.
                AppHelper.getTypeOrDefault();
                if (!AppHelper.tvMode) {
                    FragmentManager manager = activity.getFragmentManager();
                    // Any failure while showing the dialog is swallowed, and the method returns
                    // either way.
                    try {
                        TimerConflictDialog fragment = new TimerConflictDialog();
                        fragment.activity = activity;
                        fragment.timer = timer;
                        fragment.show(manager, "fragment_conflict_dialog");
                    } catch (Exception ignored) {
                    }
                    return;
                }
            }
            // A VPS reply offers a retry: ConfirmClickListener index 0 clears recording on the
            // timer and queues this same task again.
            if (details != null && details.toLowerCase().contains("vps") && !silent) {
                builder = new AlertDialog.Builder(activity,
                        AppHelper.getInstance(activity).getThemeResource());
                builder.setTitle(R.string.vps_title);
                builder.setMessage(activity.getString(R.string.vps_message));
                builder.setPositiveButton(activity.getString(R.string.yes),
                        new ConfirmClickListener(this, activity, 0));
                builder.setNegativeButton(activity.getString(R.string.cancel),
                        null);
                try {
                    builder.create().show();
                } catch (Exception ignored) {
                }
            } else if ("OFFLINE".equals(details) && !silent) {
                // With check_offlinetimer_auto on, the offline timer is stored without asking.
                // Otherwise the dialog's positive button reaches addOfflineTimer through
                // ConfirmClickListener index 1.
                boolean check = SettingsStore.getInstance(activity).getBoolean2("check_offlinetimer_auto", false);
                if (check) {
                    addOfflineTimer(activity);
                } else {
                    builder = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
                    builder.setTitle(R.string.offline_timer_title);
                    builder.setMessage(activity.getString(R.string.offline_timer_message));
                    builder.setPositiveButton(activity.getString(R.string.yes),
                            new ConfirmClickListener(this, activity, 1));
                    builder.setNegativeButton(activity.getString(R.string.cancel),
                            null);
                    try {
                        builder.create().show();
                    } catch (Exception ignored) {
                    }
                }
            } else {
                // Also reached whenever silent is true, whatever details holds, and whenever
                // details is null.
                builder = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
                builder.setTitle(R.string.toggle_failed_title);
                builder.setMessage(MessageFormat.format(activity.getString(
                        R.string.toggle_failed_text), timer.getName(), AppHelper.translateError(activity, details)));
                builder.setPositiveButton(activity.getString(R.string.ok), null);
                try {
                    builder.create().show();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Stores a copy of the timer locally as a TimerItem with statusCode -100. It then refreshes
     * the cached timers, posts TIMER_STATE_CHANGED and sets offline_timer_available. It is called
     * from execute or from ConfirmClickListener.
     */
    public final void addOfflineTimer(Activity activity) {
        // Add generated timer
        ArrayList<TimerItem> list = new ArrayList<TimerItem>();
        TimerItem offlineTimer = new TimerItem(timer);
        try {
            offlineTimer.statusCode = Integer.parseInt("-100");
        } catch (Exception ignored) {
        }
        list.add(offlineTimer);
        AppHelper.getInstance(activity).database.insertTimers(SettingsStore.getInstance(activity).getActiveProfile(),
                list, true, false);

        // Refresh the timer list
        AppHelper.getInstance(activity).refreshCachedTimers();

        // Send Timer changed signal
        AppHelper.getInstance(activity).runInBackground(
                new ProgramPair(null, timer), "TIMER_STATE_CHANGED");
        SettingsStore.getInstance(activity).setBoolean("offline_timer_available", true);
    }

    public final ChannelItem getTimer() {
        return timer;
    }
}
