/*
 * Drains one of the four task queues held by a TaskManager2 on an AsyncTask worker thread. The
 * taskType chosen at construction selects the queue: 0 is customTasks, 1 is moveTasks, 2 is
 * snackbarTasks and any other value is tasks. Each pass runs the head task through
 * TaskManager2.executeTask, records it in results and removes the first entry with the same name.
 * Every queue except the snackbar queue then posts TASK_COMPLETED_DO_AFTER. Once the queue is
 * empty, onPostExecute clears that queue's processing flag, and for the general queue it also
 * calls startProcessing again.
 */
package app.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import app.epg.AppHelper;
import com.google.android.material.drawable.dE.gSZPMU;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaskManagerTask extends AsyncTask<Void, Void, Void> {
    // Selects which queue of the task manager is processed
    public final int taskType;
    /**
     * Shared manager whose queue lists, context, activity and processing flags this task reads and
     * writes.
     */
    public final TaskManager2 taskManager;
    /**
     * Collects each executed task in the order it ran.
     */
    public final ArrayList results;

    /**
     * Every branch of the switch builds the same state, so the type value matters only later, in
     * doInBackground and onPostExecute.
     */
    public TaskManagerTask(TaskManager2 taskManager2, int i) {
        this.taskType = i;
        switch (i) {
            case 1:
                this.results = new ArrayList();
                this.taskManager = taskManager2;
                break;
            case 2:
                this.results = new ArrayList();
                this.taskManager = taskManager2;
                break;
            case 3:
                this.results = new ArrayList();
                this.taskManager = taskManager2;
                break;
            default:
                this.results = new ArrayList();
                this.taskManager = taskManager2;
                break;
        }
    }

    private final void releaseFirst() {
    }

    private final void releaseSecond() {
    }

    private final void releaseThird() {
    }

    private final void releaseFourth() {
    }

    @Override // android.os.AsyncTask
    public final Void doInBackground(Void[] voidArr) {
        switch (this.taskType) {
            case 0:
                while (true) {
                    TaskManager2 taskManager2 = this.taskManager;
                    // The list size is read again from the manager on each pass, so tasks added
                    // while the loop runs are picked up before it stops.
                    if (taskManager2.customTasks.size() > 0) {
                        CopyOnWriteArrayList customTasks = taskManager2.customTasks;
                        // The head stays in the list while it runs, so the removal below normally
                        // finds it at index 0. If two queued tasks are both named "Timer Update",
                        // each pass removes only the first, and the second runs on the next pass.
                        Task task = (Task) customTasks.get(0);
                        // executeTask receives both the context and the activity; the activity may
                        // be null, as the signal code below checks.
                        TaskManager2.executeTask(task, taskManager2.context, taskManager2.activity);
                        this.results.add(task);
                        int i = 0;
                        while (true) {
                            if (i < customTasks.size()) {
                                // Names are compared with equals, so every entry scanned before
                                // the match needs a non-null name.
                                if (((Task) customTasks.get(i)).name.equals(task.name)) {
                                    customTasks.remove(i);
                                    break;
                                }
                                i++;
                            } else {
                                break;
                            }
                        }
                        Activity activity = taskManager2.activity;
                        // The completion signal goes through the activity when one is attached and
                        // falls back to the stored context otherwise.
                        if (activity != null) {
                            AppHelper.getInstance(activity).runInBackground(task, "TASK_COMPLETED_DO_AFTER");
                        } else {
                            AppHelper.getInstance(taskManager2.context).runInBackground(task, "TASK_COMPLETED_DO_AFTER");
                        }
                    } else {
                        return null;
                    }
                }
            case 1:
                while (true) {
                    TaskManager2 taskManager22 = this.taskManager;
                    if (taskManager22.moveTasks.size() > 0) {
                        CopyOnWriteArrayList moveTasks = taskManager22.moveTasks;
                        Task task2 = (Task) moveTasks.get(0);
                        TaskManager2.executeTask(task2, taskManager22.context, taskManager22.activity);
                        this.results.add(task2);
                        int i2 = 0;
                        while (true) {
                            if (i2 < moveTasks.size()) {
                                if (((Task) moveTasks.get(i2)).name.equals(task2.name)) {
                                    moveTasks.remove(i2);
                                    break;
                                }
                                i2++;
                            } else {
                                break;
                            }
                        }
                        Activity activity2 = taskManager22.activity;
                        if (activity2 != null) {
                            AppHelper.getInstance(activity2).runInBackground(task2, "TASK_COMPLETED_DO_AFTER");
                        } else {
                            AppHelper.getInstance(taskManager22.context).runInBackground(task2, "TASK_COMPLETED_DO_AFTER");
                        }
                    } else {
                        return null;
                    }
                }
            case 2:
                while (true) {
                    TaskManager2 taskManager23 = this.taskManager;
                    if (taskManager23.snackbarTasks.size() > 0) {
                        // Snackbar tasks wait while TaskManager.initialized is true, polling
                        // every 500 ms. Interrupts are swallowed, so the wait simply continues.
                        while (TaskManager.initialized) {
                            try {
                                Thread.sleep(500L);
                            } catch (InterruptedException unused3) {
                            }
                        }
                        CopyOnWriteArrayList snackbarTasks = taskManager23.snackbarTasks;
                        // Unlike the other queues, no TASK_COMPLETED_DO_AFTER signal is posted
                        // after a snackbar task.
                        Task task3 = (Task) snackbarTasks.get(0);
                        TaskManager2.executeTask(task3, taskManager23.context, taskManager23.activity);
                        this.results.add(task3);
                        int i3 = 0;
                        while (true) {
                            if (i3 < snackbarTasks.size()) {
                                if (((Task) snackbarTasks.get(i3)).name.equals(task3.name)) {
                                    snackbarTasks.remove(i3);
                                    break;
                                }
                                i3++;
                            } else {
                                break;
                            }
                        }
                    } else {
                        return null;
                    }
                }
            default:
                // Only the general queue guards against exceptions. A failing task is logged and
                // still removed from the list. Any other exception in the loop is logged and ends
                // the drain with null, which still leads to onPostExecute.
                try {
                    ArrayList arrayList = this.results;
                    while (true) {
                        TaskManager2 taskManager24 = this.taskManager;
                        if (taskManager24.tasks.size() > 0) {
                            CopyOnWriteArrayList tasks = taskManager24.tasks;
                            Task task = (Task) tasks.get(0);
                            try {
                                TaskManager2.executeTask(task, taskManager24.context, taskManager24.activity);
                            } catch (Exception e) {
                                AppHelper.logException("Error in TaskmanagerPlayer", e);
                                arrayList.add(task);
                            }
                            arrayList.add(task);
                            int i4 = 0;
                            while (true) {
                                if (i4 < tasks.size()) {
                                    if (((Task) tasks.get(i4)).name.equals(task.name)) {
                                        tasks.remove(i4);
                                        break;
                                    }
                                    i4++;
                                } else {
                                    break;
                                }
                            }
                            Activity activity3 = taskManager24.activity;
                            if (activity3 != null) {
                                AppHelper.getInstance(activity3).runInBackground(task, "TASK_COMPLETED_DO_AFTER");
                            } else {
                                AppHelper.getInstance(taskManager24.context).runInBackground(task, "TASK_COMPLETED_DO_AFTER");
                            }
                        } else {
                            return null;
                        }
                    }
                } catch (Exception e2) {
                    AppHelper.logException("Error in TaskmanagerPlayer", e2);
                    return null;
                }
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Void r4) {
        switch (this.taskType) {
            case 0:
                TaskManager2 taskManager2 = this.taskManager;
                AppHelper.log(gSZPMU.rChgpO, false, false, false);
                taskManager2.customProcessing = false;
                break;
            case 1:
                TaskManager2 taskManager22 = this.taskManager;
                AppHelper.log("TaskManagerPlayer: Stopped processing background move tasks", false, false, false);
                taskManager22.moveProcessing = false;
                break;
            case 2:
                TaskManager2 taskManager23 = this.taskManager;
                AppHelper.log("TaskManagerPlayer: Stopped processing snackbar tasks", false, false, false);
                taskManager23.snackbarProcessing = false;
                break;
            default:
                TaskManager2 taskManager24 = this.taskManager;
                AppHelper.log("TaskManagerPlayer: Stopped processing tasks", false, false, false);
                taskManager24.processing = false;
                // Only the general queue calls startProcessing again, and it does so after
                // clearing its flag. This lets tasks added after the loop saw an empty list be
                // picked up.
                taskManager24.startProcessing();
                break;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        switch (this.taskType) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                return;
        }
    }
}
