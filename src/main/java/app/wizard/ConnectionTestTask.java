/*
 * AsyncTask that runs connection checks off the UI thread and passes their outcome through ftpOk
 * and hostOk, which doInBackground sets and onPostExecute reads; the Boolean result is always
 * null. From the FTP setup page it checks storage flags and whether the picon directory can be
 * entered over FTP, then dismisses the progress dialog and either continues the wizard or shows a
 * warning or error. From the background service it checks the device and hands both flags with the
 * original intent to performDataUpdate.
 */
package app.wizard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import de.zenrotec.dreamepg.BackgroundService;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.WizardActivityMaterial;

import java.io.IOException;

import app.base.BaseFragment;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import org.apache.commons.net.ftp.FTPClient;
import app.ui5.SettingsStore;

public final class ConnectionTestTask extends AsyncTask<String, String, Boolean> {
    // 0: FTP check from the setup wizard, 1: network check for the background service
    public final int mode;
    /**
     * Holds the ProgressDialog in mode 0 and the BackgroundService in mode 1; payload holds the
     * other object, the fragment or the intent.
     */
    public final Object target;
    public final Object payload;
    /**
     * Meaning depends on mode: in mode 0 ftpOk is the storage flag result and hostOk the picon
     * directory check; in mode 1 hostOk is the power state and ftpOk the reachability of the
     * internal host.
     */
    public boolean ftpOk, hostOk;

    public ConnectionTestTask(BackgroundService service, Intent intent) {
        this.mode = 1;
        this.target = service;
        this.payload = intent;
    }

    public ConnectionTestTask(FtpSetupFragment fragment, ProgressDialog dialog) {
        this.mode = 0;
        this.ftpOk = false;
        this.hostOk = false;
        this.payload = fragment;
        this.target = dialog;
    }

    @Override
    public final Boolean doInBackground(String[] strArr) {
        switch (this.mode) {
            case 0:
                // In this mode ftpOk comes from updateStorageFlags, not from the FTP command
                // below.
                this.ftpOk = DreamEPGConnection.getInstance().updateStorageFlags();

                boolean z = false;
                String string2 = SettingsStore.requireInstance().getString2("edittext_picon_dir", "");
                FTPClient ftpConn = DreamEPGConnection.getInstance().openFtpConnection();
                // A null connection leaves the directory check false.
                if (ftpConn != null) {
                    try {
                        // Success means the server accepted a change into the picon directory; an
                        // IOException counts as failure, and the connection is closed in both
                        // cases.
                        z = DreamEPGConnection.isHttpSuccess(ftpConn.sendCommand("CWD", string2));
                    } catch (IOException e) {
                        z = false;
                    }
                    DreamEPGConnection.closeFtp(ftpConn);
                }
                this.hostOk = z;
                return null;
            default:
                AppHelper.log("Checking network connection", false, false, false);
                // Without stored device info the check waits five seconds before probing; an
                // interrupt only ends the wait early.
                if (DreamEPGConnection.getInstance().getDeviceInfoFromSettings() == null) {
                    AppHelper.log("No device info..", false, false, false);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException unused) {
                    }
                } else {
                    AppHelper.log("Got device info..", false, false, false);
                }
                this.hostOk = DreamEPGConnection.getInstance().isPowerOn();
                this.ftpOk = DreamEPGConnection.getInstance().isBoxReachable(SettingsStore.requireInstance().getString2("edittext_host_internal", ""));
                return null;
        }
    }

    @Override
    public final void onPostExecute(Boolean bool) {
        switch (this.mode) {
            case 0:
                try {
                    // A failure while dismissing is ignored so the result handling below still
                    // runs.
                    ProgressDialog progressDialog = (ProgressDialog) this.target;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception unused) {
                }
                boolean z = this.ftpOk;
                boolean z2 = this.hostOk;
                FtpSetupFragment ftpSetupFragment = (FtpSetupFragment) this.payload;
                ftpSetupFragment.getClass();
                AlertDialog.Builder builder;
                // Three outcomes: both flags true continues the wizard setup; storage ok with a
                // failing picon directory shows only a warning; a storage failure shows an error
                // whatever hostOk is.
                if (z && z2) {
                    ((WizardActivityMaterial) BaseFragment.getMainActivity()).runSetup();
                } else if (z && !z2) {
                    AppCompatActivity activity = BaseFragment.getMainActivity();
                    androidx.exifinterface.media.a.l();
                    builder = new AlertDialog.Builder(activity, R.style.DialogStyleCurrent);
                    builder.setTitle(R.string.warning_ping);
                    builder.setMessage(R.string.warning_ping_message);
                    builder.setPositiveButton(R.string.dialog_close, null);
                    try {
                        builder.create().show();
                    } catch (Exception unused2) {
                    }
                } else {
                    AppCompatActivity activity2 = BaseFragment.getMainActivity();
                    androidx.exifinterface.media.a.l();
                    builder = new AlertDialog.Builder(activity2, R.style.DialogStyleCurrent);
                    builder.setTitle(R.string.error);
                    String string = DreamEPGConnection.getInstance().getStatusMessage();
                    // A status containing 'timed out' in any letter case gets the dedicated
                    // timeout text; any other status, including null, is appended to the generic
                    // failure text.
                    if (string != null && string.toLowerCase().contains("timed out")) {
                        builder.setMessage(R.string.timeoutstatus);
                    } else {
                        builder.setMessage(BaseFragment.getMainActivity().getString(R.string.messagefailed) + " " + DreamEPGConnection.getInstance().getStatusMessage());
                    }
                    builder.setPositiveButton(R.string.dialog_close, null);
                    Dialog create = builder.create();
                    try {
                        create.show();
                    } catch (Exception unused3) {
                    }
                }
                return;
            // Service mode passes ftpOk first and hostOk second, together with the intent that
            // started the check.
            default:
                ((BackgroundService) this.target).performDataUpdate(this.ftpOk, this.hostOk, (Intent) this.payload);
        }
    }
}
