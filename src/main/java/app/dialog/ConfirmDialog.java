/*
 * Builds a cancelable confirmation alert for a reconcile action, themed through AppHelper. OK
 * hands off to ActionClickListener with action code 21 and the current activity, and Cancel uses
 * DialogCancelListener with code 2.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.ActionClickListener;
import app.epg.AppHelper;

/**
 * Confirmation dialog.
 */
public class ConfirmDialog extends BaseDialogFragment {

    public static final int DEFAULT_MODE = 0;
    public ProgressUpdateDialog handler;

    public ConfirmDialog() {
        super(0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Looked up once, so the OK listener keeps the activity that was current when the dialog
        // was built.
        final Activity currentActivity = findActivity();
        AlertDialog.Builder alert = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()).setTitle(R.string.doreconcile_confirm)
                .setMessage(R.string.doreconcile_info).setCancelable(true).setPositiveButton(R.string.ok, new ActionClickListener(21, this, currentActivity))

                .setNegativeButton(R.string.cancel, new DialogCancelListener(2));
        return alert.create();

    }

    public ConfirmDialog(int mode) {
        super(0);
    }

}
