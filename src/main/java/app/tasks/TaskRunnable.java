package app.tasks;

import app.epg.AppHelper;

/**
 * Posted by TaskManager. Kind 0 adds the task to the manager (used after a delay); kind 1 runs
 * the task's UI step and then its finish step.
 */
public final class TaskRunnable implements Runnable {
    public final TaskManager taskManager;
    public final Task task;
    public final int kind;

    public TaskRunnable(TaskManager taskManager, Task task, int kind) {
        this.taskManager = taskManager;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                taskManager.addTask(task);
                return;
            default:
                if (taskManager.activity != null) {
                    task.execute(taskManager.activity);
                } else {
                    AppHelper.log("ERROR: doAfterTask. activity is empty", false, false, false);
                }
                if (taskManager.context != null) {
                    task.onFinish(taskManager.context);
                } else {
                    AppHelper.log("ERROR: doAfterTask. context is empty", false, false, false);
                }
                return;
        }
    }
}
