package app.flags;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

// Lightweight OnShowListener to focus positive button when present

public final class DialogFocusListener implements DialogInterface.OnShowListener {

    public final MessageDialogFragment owner;
    public final AlertDialog dialog;
    /**
     * Constructor for dialog focus listener.
     * @param owner Owner fragment
     * @param d AlertDialog instance to focus
     */
    public DialogFocusListener(MessageDialogFragment owner, AlertDialog d) {
        this.dialog = d;
        this.owner = owner;
    }

    /**
     * Called when the dialog is shown; focuses the positive button if present.
     * @param i DialogInterface
     */
    @Override
    public void onShow(DialogInterface i) {
        // The positive button is created only when positiveText is set. Without this check,
        // getButton would return null.
        if (this.owner.positiveText != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
        }
    }
}
