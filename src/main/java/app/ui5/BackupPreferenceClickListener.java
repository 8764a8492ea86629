/*
 * Handles clicks on settings entries, choosing one of five behaviours by the action code given at
 * construction. Codes 0 and 1 open the system document picker to open or create a backup file. The
 * default file name depends on AppHelper's build flags, and on API 26 and later the picker starts
 * in the Downloads folder. The fragment gets the chosen document in onActivityResult, with request
 * code 2 for open and 1 for create. Code 2 runs a ScanTask with a progress dialog on a thread
 * pool, code 3 opens the TV wizard in settings mode, and any other code shows the data-delete
 * dialog.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.preference.Preference;

import androidx.room.labels.MediaStrings;

import app.epg.AppHelper;
import app.dialog.ChannelSettingsDialog;
import app.wizard.ScanTask;
import de.zenrotec.dreamepg.WizardActivityTV;

public final class BackupPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;
    public final int action;

    public BackupPreferenceClickListener(SettingsFragment paramSettingsFragment, int mode) {
        this.action = mode;
        this.fragment = paramSettingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference paramPreference) {
        // Cases 2 and 3 break to the final return true. Cases 0 and 1 and the default branch
        // return false.
        switch (action) {
            case 0:
                SettingsFragment localSettingsFragment = this.fragment;
                // getInstance is called before the static isDreamPlayer flag is read, and the
                // getClass() result is discarded.
                AppHelper.getInstance(localSettingsFragment.getActivity()).getClass();
                String fileName = "dreamEPGBackup.bkp";
                if (AppHelper.isDreamPlayer) {
                    fileName = "dreamPlayerBackup.bkp";
                }

                Intent localIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
                localIntent.addCategory("android.intent.category.OPENABLE");
                // Any MIME type is accepted, so a backup file is selectable whatever type its
                // provider reports.
                localIntent.setType("*/*");
                localIntent.putExtra("android.intent.extra.TITLE", fileName);
                // EXTRA_INITIAL_URI exists only from API 26, so older devices open the picker at
                // its own default location.
                if (Build.VERSION.SDK_INT >= 26) {
                    localIntent.putExtra("android.provider.extra.INITIAL_URI", AppHelper.storageFolderUri(Environment.DIRECTORY_DOWNLOADS));
                }

                // Request code 2 is how the fragment's result handler tells an opened backup apart
                // from a created one (code 1).
                localSettingsFragment.startActivityForResult(localIntent, 2);
                return false;
            case 1:
                localSettingsFragment = this.fragment;
                AppHelper.getInstance(localSettingsFragment.getActivity()).getClass();

                String backupName;
                // isAnyBuild takes precedence. If both it and isDreamPlayer are true, the name is
                // "dreamPlayerIPTV.bkp".
                if (AppHelper.isAnyBuild()) {
                    backupName = "dreamPlayerIPTV.bkp";
                } else {
                    AppHelper.getInstance(localSettingsFragment.getActivity()).getClass();
                    backupName = AppHelper.isDreamPlayer ? MediaStrings.dreamPlayerBackupFile : "dreamEPGBackup.bkp";
                }

                // CREATE_DOCUMENT lets the user choose where the file goes, and the title is only
                // the suggested name.
                Intent localIntent2 = new Intent("android.intent.action.CREATE_DOCUMENT");
                localIntent2.addCategory("android.intent.category.OPENABLE");
                localIntent2.setType("application/x-backup");
                localIntent2.putExtra("android.intent.extra.TITLE", backupName);
                if (Build.VERSION.SDK_INT >= 26) {
                    localIntent2.putExtra("android.provider.extra.INITIAL_URI", AppHelper.storageFolderUri(Environment.DIRECTORY_DOWNLOADS));
                }

                localSettingsFragment.startActivityForResult(localIntent2, 1);
                return false;
            case 2:
                // The host activity must be an ActivityHost, otherwise this cast throws
                // ClassCastException.
                ActivityHost localSettingsActivity = (ActivityHost) this.fragment.getActivity();
                localSettingsActivity.getClass();
                // The progress dialog is already showing when it is handed to the task.
                ScanTask localScanTask = new ScanTask(localSettingsActivity, ProgressDialog.show(localSettingsActivity, localSettingsActivity.getString(R.string.please_wait_title), localSettingsActivity.getString(R.string.progress_searching)));
                // The task runs on AppHelper's pool 0 with an empty parameter array.
                localScanTask.executeOnExecutor(AppHelper.getInstance(localSettingsActivity).getThreadPool(0), new String[0]);
                break;
            case 3:
                SettingsFragment localSettingsFragment2 = this.fragment;
                Intent localIntent3 = new Intent(localSettingsFragment2.getActivity(), WizardActivityTV.class);
                // The "Settings" extra set to true starts the wizard in settings mode rather than
                // as a first run.
                localIntent3.putExtra("Settings", true);
                localSettingsFragment2.startActivity(localIntent3);
                break;
            default:
                SettingsFragment localSettingsFragment3 = this.fragment;
                FragmentManager localFragmentManager = localSettingsFragment3.getFragmentManager();
                ChannelSettingsDialog localChannelSettingsDialog = new ChannelSettingsDialog(0);
                // The dialog's activity field is set before show so the dialog has its activity
                // from the start.
                localChannelSettingsDialog.activity = localSettingsFragment3.getActivity();
                localChannelSettingsDialog.show(localFragmentManager, "fragment_datadelete_dialog");
                return false;

        }

        return true;
    }
}
