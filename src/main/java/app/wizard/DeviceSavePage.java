/*
 * Final wizard page that saves the device list. Binding the view shows a progress bar and starts
 * one background task. The Next action writes the adapter's entries into settings and launches a
 * background task per entry. The page reads the device adapter and the view from static fields
 * shared across instances, and the saving flag keeps onAction from starting a second task while
 * one is running. onNext returns false on every path and shows an error dialog when its checks
 * fail.
 */
package app.wizard;

import de.zenrotec.dreamepg.R;

import app.constants.StringConstants;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import adapters.BackgroundTask;
import adapters.ChecklistAdapter;
import app.base.BaseFragment;
import app.epg.AppHelper;
import app.iptv.model.Credentials;
import app.ui5.SettingsStore;

public class DeviceSavePage extends BaseFragment {

    /**
     * Static, so the last bound page view is shared by every instance; if it is unset, onAction
     * throws inside its try and does nothing.
     */
    public static View pageView;
    public static AsyncTask saveTask;
    /**
     * Shared adapter of Credentials entries; this page only reads it, and onNext allows it to be
     * null.
     */
    public static ChecklistAdapter deviceAdapter;
    public ProgressDialog progressDialog;
    /**
     * Set to the number of adapter entries when saving starts, which is one per background task
     * that onNext launches.
     */
    public int savedCount;

    /**
     * Keeps the initial task from starting twice; onNext clears it after cancelling that task.
     */
    public boolean saving;


    @Override
    public final void onAction() {
        if ( !saving) {
            // Any exception here, such as a null pageView or a missing progress bar, is swallowed
            // before saving is set, so no task starts and a later bind can try again.
            try {
                ProgressBar senderProgress = (ProgressBar) pageView.findViewById(R.id.loadProgress);
                senderProgress.setVisibility(View.VISIBLE);
                if ( !saving) {
                    saving = true;
                    BaseFragment.getHostActivity();
                    // The handle is kept statically so onNext can cancel this task once the
                    // per-device saves have been launched.
                    saveTask = new BackgroundTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String[]) null);
                }
            } catch (Exception e) {
            }
        }
    }


    @Override
    public final int getLayoutRes() {
        return R.layout.page_devicesave;
    }


    @Override
    public final boolean onNext() {
        AlertDialog.Builder builder;
        Dialog dialog;

        // Counts the entries flagged secure across the whole adapter, checked or not.
        int secures = 0;
        if (deviceAdapter != null) {
            for (int x = 0; x < deviceAdapter.getCount(); x++) {
                if(((Credentials) deviceAdapter.getItem(x)).secure) {
                    secures++;
                }
            }
        }
        // Saving needs at least one secure entry and at least one checked entry, and the recount
        // below must then equal the checked count. For example, 2 secure and 2 checked saves,
        // while 2 secure and 1 checked falls through to the error dialog.
        if (secures > 0 && deviceAdapter.countChecked() > 0) {
            secures = 0;
            if (deviceAdapter != null) {
                for (int x = 0; x < deviceAdapter.getCount(); x++) {
                    if(((Credentials) deviceAdapter.getItem(x)).secure) {
                        secures++;
                    }
                }
            }
            if (secures == deviceAdapter.countChecked()) {
                this.progressDialog = AppHelper.getInstance(BaseFragment.getHostActivity()).createProgressDialog(BaseFragment.getDialogContext(), R.string.saving);
                savedCount = deviceAdapter.getCount();
                StringBuilder devices = new StringBuilder();
                StringBuilder devicesNames = new StringBuilder();
                // Every adapter entry is joined, not only the checked ones. Entries {user a, empty
                // password} and {user b, password Living} give devices "a;b" and names "a;Living".
                // The names must stay index-aligned with the devices because discovery pairs them
                // by position.
                for(int y = 0; y < deviceAdapter.getCount(); y++) {
                    Credentials credentials = (Credentials) deviceAdapter.getItem(y);
                    if (y > 0) {
                        devices.append(";");
                        devices.append(credentials.user);
                        devicesNames.append(";");
                        devicesNames.append(credentials.getPassword().length() > 0 ? credentials.getPassword() : credentials.user);
                    } else {
                        devices = new StringBuilder(credentials.user);
                        devicesNames = new StringBuilder(credentials.getPassword().length() > 0 ? credentials.getPassword() : credentials.user);
                    }
                    BaseFragment.getHostActivity();
                    // Launches one save task per entry on the helper's thread pool 0 rather than
                    // on the shared AsyncTask pool.
                    new BackgroundTask(this, this, credentials).executeOnExecutor(AppHelper.getInstance(getContext()).getThreadPool(0), new String[0]);
                }
                // The same joined list is stored under two keys, and the names go under the key
                // that discovery reads back.
                SettingsStore.getInstance(BaseFragment.getHostActivity()).setString("DEVICES", devices.toString());
                SettingsStore.getInstance(BaseFragment.getHostActivity()).setString(StringConstants.SAVED_DEVICES_KEY, devices.toString());
                SettingsStore.getInstance(BaseFragment.getHostActivity()).setString("DEVICES_INSTALLED_NAMES", devicesNames.toString());

                // Cancelling the first task and clearing saving lets a later bind start a fresh
                // one.
                if (saveTask != null) {
                    saveTask.cancel(true);
                }
                saving = false;
                return false;
            }
        }
        AppCompatActivity activity = BaseFragment.getHostActivity();
        androidx.exifinterface.media.a.l();
        builder = new AlertDialog.Builder(activity, R.style.WizardDialogTheme);
        // Exactly one entry with none checked picks the single-device title; every other failure
        // uses the general title with the same message.
        if (deviceAdapter != null && deviceAdapter.getCount() == 1 && deviceAdapter.countChecked() == 0) {
            builder.setTitle(R.string.device_save_error_single).setMessage(R.string.device_wizard_error_2text2);
        } else {
            builder.setTitle(R.string.device_save_error).setMessage(R.string.device_wizard_error_2text2);
        }
        builder.setPositiveButton(R.string.close, null);
        dialog = builder.create();
        // Any exception from show is ignored, and the method returns false either way.
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return false;
    }


    @Override
    public final void bindView(View view) {
        // Each bind stores the view statically and tries to start the initial task; the saving
        // flag makes repeat binds do nothing while that task runs.
        pageView = view;
        onAction();
    }
}
