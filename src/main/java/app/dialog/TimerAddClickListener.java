/*
 * Handles the add-anyway and neutral buttons of the timer conflict dialog. In every mode it queues
 * a TimerToggleTask labelled "Add timer", with code 2 and false, for the dialog's timer. It then
 * asks the host activity to navigate back, refreshes its options menu and cancels the dialog. The
 * cast requires the host to be a BaseNavigationActivity, or it throws ClassCastException.
 */
package app.dialog;

import android.content.DialogInterface;

import app.iptv.model.ChannelItem;
import app.tasks.TaskManager;
import app.tasks.TimerToggleTask;
import app.ui5.BaseNavigationActivity;

public final class TimerAddClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    /**
     * Source of the host activity and of the timer to add; both are read at click time, so a timer
     * set after the dialog is built is still the one queued.
     */
    public final TimerConflictDialog dialog;

    public TimerAddClickListener(TimerConflictDialog timerConflictDialog, int mode) {
        this.mode = mode;
        this.dialog = timerConflictDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TimerConflictDialog timerConflictDialog = this.dialog;
        switch (this.mode) {
            case 0: {
                int defaultMode = TimerConflictDialog.defaultMode;
                TaskManager taskManager = TaskManager.getInstance(timerConflictDialog.findActivity());
                ChannelItem channelItem = timerConflictDialog.timer;
                taskManager.addTask(new TimerToggleTask("Add timer", 2, channelItem, false));
                ((BaseNavigationActivity) timerConflictDialog.findActivity()).handleBackNavigation();
                timerConflictDialog.findActivity().invalidateOptionsMenu();
                dialogInterface.cancel();
                return;
            }
            default: {
                int defaultMode = TimerConflictDialog.defaultMode;
                TaskManager taskManager = TaskManager.getInstance(timerConflictDialog.findActivity());
                ChannelItem channelItem = timerConflictDialog.timer;
                taskManager.addTask(new TimerToggleTask("Add timer", 2, channelItem, false));
                ((BaseNavigationActivity) timerConflictDialog.findActivity()).handleBackNavigation();
                timerConflictDialog.findActivity().invalidateOptionsMenu();
                dialogInterface.cancel();
                return;
            }
        }
    }
}
