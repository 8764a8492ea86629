package app.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import app.epg.AppHelper;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drains one TaskManager queue, chosen by queueType: 0 main, 1 custom, 2 move, 3 snackbar. Each
 * drain ends when its queue is empty; onPostExecute then clears the matching running flag and
 * starts the queue again if tasks were added meanwhile.
 */
public final class SearchableAdapter extends AsyncTask<Void, Void, Void> {
    public final int queueType;
    public final TaskManager taskManager;
    /**
     * Gets each task once it has run, whether or not executeTask threw.
     */
    public final ArrayList results = new ArrayList();

    public SearchableAdapter(TaskManager taskManager, int queueType) {
        this.taskManager = taskManager;
        this.queueType = queueType;
    }

    /**
     * Any queueType other than 1, 2 or 3 falls to the main queue, as 0 does.
     */
    private CopyOnWriteArrayList getQueue() {
        switch (queueType) {
            case 1:
                return taskManager.customTaskQueue;
            case 2:
                return taskManager.moveTaskQueue;
            case 3:
                return taskManager.snackbarTaskQueue;
            default:
                return taskManager.taskQueue;
        }
    }

    @Override // android.os.AsyncTask
    public final Void doInBackground(Void... voids) {
        CopyOnWriteArrayList queue = getQueue();
        try {
            // The size is read again on each pass, so tasks added while one runs are drained in
            // the same run; the CopyOnWriteArrayList lets other threads add to it while this loop
            // reads.
            while (queue.size() > 0) {
                // A snackbar waits until the one shown before it is dismissed.
                if (queueType == 3) {
                    // Polls every 500 ms; an interrupt is swallowed and the wait goes on.
                    while (TaskManager.initialized) {
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                        }
                    }
                }
                // The head stays in the queue while it runs and is removed afterwards by name.
                Task task = (Task) queue.get(0);
                try {
                    // A task that throws is logged and still removed below, so one failure does
                    // not stop the queue.
                    TaskManager.executeTask(task, taskManager.context, taskManager.activity, taskManager);
                } catch (Exception e) {
                    AppHelper.logException("Error in Taskmanager", e);
                }
                results.add(task);
                // Normally matches at index 0, the head that just ran. If the head has gone
                // meanwhile, the first later task with the same name is removed instead, and with
                // no match nothing is removed.
                for (int i = 0; i < queue.size(); i++) {
                    if (((Task) queue.get(i)).name.equals(task.name)) {
                        queue.remove(i);
                        break;
                    }
                }
                // Snackbar tasks have no finish step.
                if (queueType != 3) {
                    // The finish step is posted as the TASK_COMPLETED_DO_AFTER event carrying the
                    // task, through the activity's AppHelper when there is an activity, else
                    // through the context's.
                    Activity activity = taskManager.activity;
                    if (activity != null) {
                        AppHelper.getInstance(activity).runInBackground(task, "TASK_COMPLETED_DO_AFTER");
                    } else {
                        AppHelper.getInstance(taskManager.context).runInBackground(task, "TASK_COMPLETED_DO_AFTER");
                    }
                }
            }
        } catch (Exception e) {
            // An exception outside a single task, such as one from queue access, ends this drain;
            // doInBackground still returns normally, so onPostExecute runs.
            AppHelper.logException("Error in Taskmanager", e);
        }
        return null;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Void result) {
        switch (queueType) {
            case 1:
                AppHelper.log("Taskmanager: Stopped processing background custom tasks", false, false, false);
                taskManager.customRunning = false;
                taskManager.startCustomTasks();
                break;
            case 2:
                AppHelper.log("Taskmanager: Stopped processing background move tasks", false, false, false);
                taskManager.moveRunning = false;
                taskManager.startMoveTasks();
                break;
            case 3:
                AppHelper.log("Taskmanager: Stopped processing snackbar tasks", false, false, false);
                taskManager.snackbarRunning = false;
                taskManager.startSnackbarTasks();
                break;
            default:
                AppHelper.log("Taskmanager: Stopped processing tasks", false, false, false);
                taskManager.queueRunning = false;
                taskManager.startTaskQueue();
                break;
        }
    }
}
