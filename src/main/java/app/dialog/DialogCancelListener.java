/*
 * Button listener shared by several dialogs, with behaviour chosen by mode. Modes 1 and 2 cancel
 * the dialog, while mode 0, mode 3 and any other value only read a static field. Those dialogs
 * still close, because AlertDialog dismisses the dialog on a button click by default.
 */
package app.dialog;

import android.content.DialogInterface;

import app.ui5.BaseNavigationActivity;

import java.util.ArrayList;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogCancelListener(int i) {
        this.mode = i;
    }

    private final void ignoreClick(DialogInterface dialogInterface, int i) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                int i2 = DebugDialogFragment.logId;
                return;
            case 1:
                int i3 = TimerConflictDialog.defaultMode;
                // cancel, unlike a plain dismiss, also fires any cancel listener set on the
                // dialog.
                dialogInterface.cancel();
                return;
            case 2:
                int i4 = ConfirmDialog.DEFAULT_MODE;
                dialogInterface.cancel();
                return;
            case 3:
                ArrayList arrayList = BaseNavigationActivity.fragmentStack;
                return;
            default:
                return;
        }
    }
}
