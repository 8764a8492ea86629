/*
 * Finishes the given activity when its dialog is dismissed, unless keepOpen was set.
 * UpdateDialogTask passes its cancelable flag as keepOpen.
 */
package app.tasks;

import android.app.Activity;
import android.content.DialogInterface;

public final class DismissActivityListener implements DialogInterface.OnDismissListener {
    public final boolean keepOpen;
    public final Activity activity;

    public DismissActivityListener(final Activity activity, final boolean keepOpen) {
        this.keepOpen = keepOpen;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!keepOpen) {
            activity.finish();
        }
    }
}
