/*
 * Handles the positive button of the dialogs that TimerToggleTask builds, with the index given at
 * construction choosing the action. Index 0 turns recording off on the task's timer and queues the
 * same toggle task again. Any other index stores the timer as an offline timer through
 * addOfflineTimer.
 */
package app.tasks;

import android.app.Activity;
import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int index;
    public final TimerToggleTask timerTask;

    public ConfirmClickListener(TimerToggleTask timerToggleTask, Activity activity, int i) {
        this.index = i;
        this.timerTask = timerToggleTask;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.index) {
            case 0:
                Activity activity = this.activity;
                TimerToggleTask timerToggleTask = this.timerTask;
                timerToggleTask.timer.recording = false;
                TaskManager.getInstance(activity).addTask(timerToggleTask);
                return;
            default:
                this.timerTask.addOfflineTimer(this.activity);
                return;
        }
    }
}
