package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import app.listeners.ButtonClickListener;
import app.listeners.DismissListener;

public final class ErrorDialogListener implements DialogInterface.OnClickListener {
    /**
     * The dialog or the activity that shows the button: a BaseDialogFragment or an Activity.
     */
    public final Object owner;

    public ErrorDialogListener(Object owner) {
        this.owner = owner;
    }

    public final Activity getHostActivity() {
        return owner instanceof BaseDialogFragment ? ((BaseDialogFragment) owner).findActivity() : (Activity) owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Builds a follow-up alert on the owner's host activity with a fixed theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity(), 2132017835);
        builder.setTitle(2131953441);
        builder.setMessage(2131953440);
        builder.setPositiveButton(2131953540, new ButtonClickListener(8));
        builder.setOnDismissListener(new DismissListener(this, 1));
        // Any exception from showing, for example an invalid window token, is swallowed. No alert
        // appears then.
        try {
            builder.create().show();
        } catch (Exception unused) {
        }
    }
}
