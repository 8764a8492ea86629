/*
 * Snackbar listener that, on dismissal, clears TaskManager's static initialized flag and logs the
 * event; showing adds nothing beyond the superclass.
 */
package app.tasks;

import com.google.android.material.snackbar.Snackbar;

import app.epg.AppHelper;

public final class SnackbarCallback extends Snackbar.Callback {
    @Override
    public final void onDismissed(Snackbar transientBottomBar, int event) {
        super.onDismissed(transientBottomBar, event);
        // Cleared after the superclass call, so TaskManager sees itself as uninitialized once the
        // bar is gone.
        TaskManager.initialized = false;
        AppHelper.log("Taskmanager: Dismissing snackbar", false, false, false);
    }

    @Override
    public final void onShown(Snackbar sb) {
        super.onShown(sb);
    }
}
