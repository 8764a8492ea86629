package app.dialog;

import de.zenrotec.dreamepg.R;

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
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity(), R.style.Theme_DreamEPG_Dialog_Wizard);
        builder.setTitle(R.string.data_policy_declined_title);
        builder.setMessage(R.string.data_policy_declined_message);
        builder.setPositiveButton(R.string.dialog_confirm, new ButtonClickListener(8));
        builder.setOnDismissListener(new DismissListener(this, 1));
        // Any exception from showing, for example an invalid window token, is swallowed. No alert
        // appears then.
        try {
            builder.create().show();
        } catch (Exception unused) {
        }
    }
}
