/*
 * Opens a second dialog with the details of a failed connection check started from
 * NetworkFragment. The constructor captures the bouquet count, the result flag and the device
 * error, so that the report DetailsDialogListener builds later can include them. The new dialog
 * offers a close button, a neutral button handled in mode 0 and a negative button handled in mode
 * 1.
 */
package app.wizard;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.epg.DreamEPGConnection;
import app.base.BaseFragment;

import de.zenrotec.dreamepg.R;

public final class ErrorDetailsDialog implements DialogInterface.OnClickListener {
    public final NetworkFragment owner;
    public final int bouquetCount;
    public final boolean resultOk;
    public final String deviceError;

    public ErrorDetailsDialog(NetworkFragment owner, int bouquetCount, boolean resultOk, String deviceError) {
        this.owner = owner;
        this.bouquetCount = bouquetCount;
        this.resultOk = resultOk;
        this.deviceError = deviceError;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.getClass();
        AppCompatActivity activity = BaseFragment.getHostActivity();
        androidx.exifinterface.media.a.l();
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity, R.style.Theme_DreamEPG_Dialog_Light);
        dlgAlert.setTitle(BaseFragment.getHostActivity().getString(R.string.text_error) + " Details:");
        // The message is read from the connection singleton at click time rather than captured in
        // the constructor, so it shows the latest error.
        dlgAlert.setMessage(DreamEPGConnection.getInstance().lastError + " " + DreamEPGConnection.getInstance().getStatusMessage());
        dlgAlert.setPositiveButton(R.string.close, null);
        dlgAlert.setNeutralButton(R.string.text_show_log, new DetailsDialogListener(this, 0));
        dlgAlert.setNegativeButton(R.string.send_to_support, new DetailsDialogListener(this, 1));
        AlertDialog dialog = dlgAlert.create();
        // If show() fails, the exception is swallowed and the click has no visible effect.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }
}
