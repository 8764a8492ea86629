/*
 * AsyncTask with two modes chosen by the constructor. Mode 0 runs device discovery for
 * DeviceScanPage and afterwards restores the wizard buttons. Mode 1 connects through
 * DreamEPGConnection, updates storage flags and then reports the outcome in a dialog. The failed
 * field carries the mode-specific flag from the constructor through doInBackground to
 * onPostExecute.
 */
package app.wizard;

import de.zenrotec.dreamepg.R;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseFragment;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.epg.ui.CancelDismissListener;
import app.ui5.ActivityHost;

public final class ScanTask extends AsyncTask {
    public final int mode;
    /**
     * Typed as an interface that both the page and a ProgressDialog satisfy, so it can hold either
     * constructor argument.
     */
    public final View.OnCreateContextMenuListener target;
    public final Object host;

	public ScanTask(DeviceScanPage page, DeviceScanPage fragment) {
	    this.mode = 0;
	    this.target = page;
		this.host = fragment;
		// In mode 0 this flag is passed to discover as its remote argument, so the scan uses 5 s
		// timeouts and up to 11 retries.
		failed = true;
	}
    public ScanTask(ActivityHost page, ProgressDialog reloadDialog) {
        this.mode = 1;
        this.failed = false;
        this.host = page;
        this.target = reloadDialog;
    }
    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0:
		// Returns only after every discover retry has ended.
		DeviceScanPage.discover(10, this.failed);
                return null;
            default:
                boolean z = false;
                if (DreamEPGConnection.getInstance().connect() != null) {
                    z = true;
                }
                // Ends up true only when connect returns non-null and updateStorageFlags then
                // returns true.
                this.failed = z;
                if (z) {
                    this.failed = DreamEPGConnection.getInstance().updateStorageFlags();
                }
                return null;
        }
    }
    @Override
    public final void onPostExecute(Object object) {
        switch (this.mode) {
            case 0:
                DeviceScanPage fragment = (DeviceScanPage) this.host;
		// Re-enables Next and relabels the back button for manual entry. Clearing scanTask and
		// scanning lets a later bind start a new scan.
		Button button = (Button) BaseFragment.getHostActivity().findViewById(R.id.nextStep);
		if (button != null) {
		    button.setText(fragment.getPageContext().getString(R.string.next_step));
		    button.setEnabled(true);
		}
		((ProgressBar) DeviceScanPage.pageView.findViewById(R.id.loadProgress)).setVisibility(View.GONE);
		DeviceScanPage.scanTask = null;
		DeviceScanPage.scanning = false;
		Button button2 = (Button) BaseFragment.getHostActivity().findViewById(R.id.stepBack);
		if (button2 != null) {
		    button2.setText(fragment.getPageContext().getString(R.string.manual_add));
		    button2.setEnabled(true);
		}
                return;
            default:
                // Dismissal errors are ignored so the result dialog still appears.
                try {
                   ((ProgressDialog) this.target).dismiss();
                } catch (Exception e) {
                }
                ActivityHost activity = (ActivityHost) this.host;
                // A true flag here means connect and updateStorageFlags both succeeded, so the
                // restart message is shown; otherwise the connection error is shown with the
                // status message.
                if (this.failed) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResId());
                    builder.setCancelable(false);
                    builder.setMessage(activity.getResources().getText(R.string.restart));
                    CancelDismissListener listener = new CancelDismissListener(20);
                    builder.setNeutralButton(R.string.ok, listener);
                    builder.show();
                   return;
                }
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResId());
                builder2.setCancelable(false);
                builder2.setMessage(((Object) activity.getResources().getText(R.string.connection_error)) + " " + DreamEPGConnection.getInstance().getStatusMessage());
                CancelDismissListener listener2 = new CancelDismissListener(21);
                builder2.setNeutralButton(R.string.ok, listener2);
                builder2.show();
                return;
        }
    }
    /**
     * Set in each constructor and, in mode 1, overwritten by doInBackground before onPostExecute
     * reads it.
     */
    public boolean failed;
}
