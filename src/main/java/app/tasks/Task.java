package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.ActionClickListener;
import app.epg.AppHelper;
import app.ui5.BaseNavigationActivity;

import java.util.UUID;

/**
 * One task to be scheduled via TaskManager
 *
 */
public abstract class Task {

    /**
     * Defaults to false. Several subclasses show an error at execute time when this flag is still
     * false.
     */
    public boolean foreground = false;
    /**
     * Starts empty, not null, so showDialog still appends a "Details:" line unless a caller sets
     * null.
     */
    public String details = "";
    public final String name;
    public final int type;


    /**
     * @param name Task name
     * @param type Task type
     */
    public Task(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Present an error dialog with an optional details section.
     * If {@code details} is non-null, it is appended to {@code message}.
     * The neutral button hands the details to an {@link ActionClickListener}.
     */
    public static void showDialog(Activity activity, String title, String message, String details) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
        b.setTitle(title);
        // Only null details drop the suffix; an empty string still gets "\nDetails: ".
        if (details != null)
            b.setMessage(message + "\nDetails: " + details);
        else
            b.setMessage(message);
        b.setPositiveButton(activity.getString(R.string.button_ok), null);
        // The listener gets the details exactly as passed, null included.
        b.setNeutralButton(R.string.dialog_send_log, new ActionClickListener(activity, details));

        // Showing can fail once the activity window is gone; the dialog is then dropped silently.
        try {
            b.create().show();
        } catch (Exception e) {
            // Ignore...
        }
    }

    /**
     * Display a short status message either as a Snackbar (queued through {@link TaskManager}
     * when a BaseNavigationActivity shows a fragment view and exclude mode is off) or as a Toast.
     */
    public static void showMessage(final Activity activity, String message, int duration) {
        if (activity instanceof BaseNavigationActivity) {
            BaseNavigationActivity navigationActivity = (BaseNavigationActivity) activity;
            // A snackbar needs the current fragment's view as anchor. Without a fragment view, or
            // in exclude mode, this falls through to a Toast.
            if (navigationActivity.getCurrentFragment(true) != null && navigationActivity.getCurrentFragment(true).getView() != null && !AppHelper.getTypeOrDefault().isExcludeMode) {
                // The random suffix keeps snackbar task names distinct, and apostrophes are
                // removed from the text. The duration argument has no effect on this path.
                TaskManager.getInstance(activity).addTask(new SnackbarTask("Snackbar " + UUID.randomUUID().toString(), message.replace("'", ""), navigationActivity.getCurrentFragment(true).getView(), null, null));
                return;
            }
        }

        // -1 means long; any other value goes to showToast unchanged.
        if (duration == -1)
            duration = Toast.LENGTH_LONG;
        AppHelper.getInstance(activity).showToast(duration, message);
    }

    /**
     * Execute this task
     *
     * @param activity activity to use
     */
    public void execute(Activity activity) {
        // Do nothing by default
    }

    /**
     * Called after task completed execution
     *
     * @param context context to use
     */
    public void onFinish(Context context) {
        // Do nothing by default
    }

    /**
     * Get the task name
     *
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * Does the task run in foreground?
     *
     * @return true, if run in foreground
     */
    public final boolean isForeground() {
        return foreground;
    }

    /**
     * Set the foreground flag for this task
     *
     * @param foreground foreground flag to set
     */
    public final void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    /**
     * Set additional details for this task
     *
     * @param details details to set
     */
    public final void setDetails(String details) {
        this.details = details;
    }
}
