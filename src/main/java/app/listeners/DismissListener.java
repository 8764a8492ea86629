package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import app.epg.AppHelper;
import app.ui3.DreamFragment;
import app.ui3.MultiChoiceDialogFragment;

/**
 * What happens once a dialog is gone. Kind 2 ends the action mode of the DreamFragment that asked
 * (delete bouquet), kind 3 restarts the app after a restore, kind 4 closes the locked activity.
 * Kind 1 (the data policy notice) has nothing left to do.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int kind;

    public DismissListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 2:
                ((DreamFragment) this.target).resetState();
                return;
            case 3:
                MultiChoiceDialogFragment fragment = (MultiChoiceDialogFragment) this.target;
                AppHelper.restartWithActivity(fragment.activity, fragment.targetClass);
                return;
            case 4:
                ((Activity) this.target).finish();
                return;
            default:
                return;
        }
    }
}
