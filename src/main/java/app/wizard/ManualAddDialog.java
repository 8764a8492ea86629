/*
 * Dialog where the user types a host and a name for a device, with the name prefilled with a
 * default label. OK hands both fields to a DialogChoiceListener with mode 2, and cancel uses a
 * CancelDismissListener.
 */
package app.wizard;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.dialog.BaseDialogFragment;
import app.epg.ui.CancelDismissListener;
import app.epg.ui.DialogChoiceListener;

/**
 * Dialog to enter a device address and name manually
 */
public class ManualAddDialog extends BaseDialogFragment {
    /**
     * Set by DeviceScanPage.showManualDialog before the dialog is shown.
     */
    public DeviceScanPage scanPage;

    public ManualAddDialog() {
        super(0);
    }

    /**
     * Creates the manual add dialog view
     *
     * @param savedInstanceState saved instance state
     * @return {@link Dialog} object
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the AlertDialog supplies its own container for
        // setView.
        final View manualLayout = LayoutInflater.from(findActivity()).
                inflate(R.layout.dialog_manual, null);
        final EditText editHost = (EditText) manualLayout.findViewById(R.id.editHost);
        final EditText editName = (EditText) manualLayout.findViewById(R.id.editName);
        // Matches the default label that discover uses for unnamed stored devices.
        editName.setText("Android/Fire TV");
        return new AlertDialog.Builder(this.findActivity()).
                setTitle(R.string.manual_add).
                setView(manualLayout).
                setCancelable(true).
                setPositiveButton(R.string.ok, new DialogChoiceListener(this, editHost, editName, 2)).
                setNegativeButton(R.string.cancel, new CancelDismissListener(8)).create();
    }

    // The argument is not used.
    public ManualAddDialog(int variant) {
        super(0);
    }
}
