package app.listeners;

import android.content.DialogInterface;

/**
 * Button of a dialog that only closes it: the cancel, no and OK buttons of the app's dialogs.
 * The kind tells which dialog's button it is.
 */
public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public ButtonClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
