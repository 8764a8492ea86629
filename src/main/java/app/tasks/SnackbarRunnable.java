package app.tasks;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.epg.AppHelper;

/**
 * Shows the snackbar of a SnackbarTask on the UI thread. TaskManager.initialized stays set while
 * it is shown (SnackbarCallback clears it), so the snackbar queue shows one at a time.
 */
public final class SnackbarRunnable implements Runnable, View.OnClickListener {
    public final SnackbarTask task;
    public final Activity activity;

    public SnackbarRunnable(SnackbarTask task, Activity activity) {
        this.task = task;
        this.activity = activity;
        // Set before posting, so the queue waits for this snackbar.
        if (activity != null) {
            TaskManager.initialized = true;
        }
    }

    @Override
    public final void run() {
        try {
            Snackbar snackbar = Snackbar.make(task.anchor, task.message, Snackbar.LENGTH_LONG);
            if (task.actionLabel != null) {
                snackbar.setAction(task.actionLabel, this);
            }
            snackbar.addCallback(new SnackbarCallback());
            snackbar.show();
            task.setForeground(true);
        } catch (Exception e) {
            TaskManager.initialized = false;
            AppHelper.logException("Taskmanager: Snackbar failed", e);
        }
    }

    /**
     * The action fires the event named by the task's action target.
     */
    @Override
    public final void onClick(View view) {
        if (task.actionTarget != null) {
            AppHelper.getInstance(activity).runInBackground(null, task.actionTarget);
        }
    }
}
