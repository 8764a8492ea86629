/*
 * Dialog click handler that queues a new data update for the service of an existing
 * DataUpdateEvent, followed by a DataUpdateFinishedTask that does the cleanup afterwards.
 */
package app.tasks;

import android.app.Activity;
import android.content.DialogInterface;

public final class DataUpdateClickListener implements DialogInterface.OnClickListener {


    public final int mode;
    public final DataUpdateEvent task;
    public final Activity activity;

    public DataUpdateClickListener(DataUpdateEvent task, Activity activity, int mode) {
        this.mode = mode;
        this.task = task;

        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The clicked button index is not consulted, and only the mode given at construction
        // decides. Mode 0 sets the first boolean flag of the new event, and any other mode sets
        // the second. Both queue a finished task with reloadEpg false and notificationId -1, so no
        // power state or profile is changed.
        switch (mode) {
            case 0:
                TaskManager.getInstance(activity).addTask(new DataUpdateEvent("Data update", 4, task.service, true, false, false, false, false));
                TaskManager.getInstance(activity).addTask(new DataUpdateFinishedTask(false, "DATA_UPDATE_FINISHED", 4, -1));
                break;

            default:
                TaskManager.getInstance(activity).addTask(new DataUpdateEvent("Data update", 4, task.service, false, true, false, false, false));
                TaskManager.getInstance(activity).addTask(new DataUpdateFinishedTask(false, "DATA_UPDATE_FINISHED", 4, -1));
                break;
        }
    }
}
