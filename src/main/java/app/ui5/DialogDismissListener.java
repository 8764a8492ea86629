package app.ui5;

import android.content.DialogInterface;

/**
 * Dismiss listener that holds an integer code given at construction and reads it back when the
 * dialog is dismissed.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    /**
     * The code is set once in the constructor and never changes.
     */
    public final int code;

    public DialogDismissListener(int i) {
        this.code = i;
    }

    private final void onDialogShow(DialogInterface dialogInterface) {}
    private final void onDialogCancel(DialogInterface dialogInterface) {}
    private final void onDialogAction(DialogInterface dialogInterface) {}

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int code = this.code;
    }
}
