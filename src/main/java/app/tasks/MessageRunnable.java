package app.tasks;

import android.app.Activity;

/**
 * Shows a message on the UI thread, as a snackbar or a long toast (see Task.showMessage).
 */
public final class MessageRunnable implements Runnable {
    public final Activity activity;
    public final String message;

    public MessageRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        Task.showMessage(activity, message, -1);
    }
}
