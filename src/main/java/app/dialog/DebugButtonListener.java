/*
 * Handles the three buttons of the debug dialog and picks the action by the mode fixed at
 * construction. Mode 0 builds a support report and queues it as a SupportMailTask; the report
 * holds screen size, build fields, several settings, the installer, backup flags and the log text
 * from DebugDialogFragment.getLogText. Mode 1 and every other mode open the system create-document
 * picker, for a backup database or a log file, with the default name chosen by
 * AppHelper.isDreamPlayer. The result comes back to the owner's activity, and the two picker cases
 * are told apart only by request codes 101 and 100.
 */
package app.dialog;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import app.epg.AppHelper;
import app.tasks.SupportMailTask;
import app.tasks.TaskManager;
import app.ui5.SettingsStore;
import androidx.media3.common.text.messages.IYHQkMiujUIM;

public final class DebugButtonListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 sends the report, 1 saves the database backup, and any other
     * value saves the log file.
     */
    public final int mode;
    /**
     * Dialog whose activity supplies the context for settings, tasks and startActivityForResult.
     */
    public final DebugDialogFragment owner;

    public DebugButtonListener(DebugDialogFragment debugDialogFragment, int i) {
        this.mode = i;
        this.owner = debugDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        // Both picker branches use this constant as the key for the extra they put on the intent.
        String str = IYHQkMiujUIM.nLsSC;
        DebugDialogFragment debugDialogFragment = this.owner;
        switch (this.mode) {
            case 0:
                int i = DebugDialogFragment.logId;
                StringBuilder sb = new StringBuilder("Device info: Width: ");
                sb.append(AppHelper.getInstance(debugDialogFragment.findActivity()).getScreenWidth());
                sb.append(" Height:");
                sb.append(AppHelper.getInstance(debugDialogFragment.findActivity()).getScreenHeight());
                sb.append(" Device info: ");
                sb.append(Build.DEVICE);
                sb.append(" - ");
                sb.append(Build.MODEL);
                sb.append(" - ");
                sb.append(Build.PRODUCT);
                sb.append(" - ");
                sb.append(Build.MANUFACTURER);
                sb.append(" - ");
                sb.append(Build.BRAND);
                // The upgrade error is added only when the stored string is non-empty, so after a
                // clean upgrade the report has no such label.
                if (SettingsStore.requireInstance().getString2("upgrade_error", "").length() > 0) {
                    sb.append("DB Upgrade: ");
                    sb.append(SettingsStore.requireInstance().getString2("upgrade_error", ""));
                }
                sb.append("Hardware setting: ");
                sb.append(SettingsStore.getInstance(debugDialogFragment.findActivity()).getInt2(0, "settings_hardware"));
                sb.append(" ");
                sb.append(SettingsStore.getInstance(debugDialogFragment.findActivity()).getString2("settings_hardware_sub", ""));
                sb.append(" / ");
                sb.append(SettingsStore.getInstance(debugDialogFragment.findActivity()).getString2("hardware_device", ""));
                sb.append("\n");
                try {
                    // The installer lookup runs before any append, so if it throws, the catch
                    // skips the whole Installed entry instead of leaving a bare label.
                    String installerPackageName = debugDialogFragment.findActivity().getApplication().getPackageManager().getInstallerPackageName(debugDialogFragment.findActivity().getApplication().getPackageName());
                    sb.append("Installed: ");
                    sb.append(installerPackageName);
                } catch (Exception unused) {
                }
                sb.append("\nAutobackup: ");
                boolean z = SettingsStore.getInstance(debugDialogFragment.findActivity()).getBoolean2("autoBackup", false);
                boolean z2 = SettingsStore.getInstance(debugDialogFragment.findActivity()).getBoolean2("setup_complete", false);
                SettingsStore instance = SettingsStore.getInstance(debugDialogFragment.findActivity());
                // The no-backup preferences may be absent. This flag is printed and also guards
                // the read below, so that read never dereferences null.
                boolean z3 = SettingsStore.noBackupPrefs != null;
                sb.append(z);
                sb.append(" Setup: ");
                sb.append(z2);
                sb.append(" Prefs: ");
                sb.append(z3);
                if (z3) {
                    sb.append(" Setup complete nonbackup: ");
                    SettingsStore instance2 = SettingsStore.getInstance(debugDialogFragment.findActivity());
                    sb.append(SettingsStore.noBackupPrefs.getBoolean("setup_complete", false));
                }
                sb.append("\nLast log entries:\n");
                sb.append(DebugDialogFragment.getLogText());
                // The whole report, log included, becomes one string handed to SupportMailTask and
                // queued on TaskManager; this click only enqueues it.
                TaskManager.getInstance(debugDialogFragment.findActivity()).addTask(new SupportMailTask("Contact", 2, null, sb.toString(), debugDialogFragment.findActivity()));
                return;
            case 1:
                int i2 = DebugDialogFragment.logId;
                AppHelper.getInstance(debugDialogFragment.getActivity()).getClass();
                // The default name and, below, the MIME type both differ from the log branch.
                // EXTRA_TITLE only suggests the name, and the user can change it in the picker.
                String str2 = AppHelper.isDreamPlayer ? "dreamPlayerBackup.db" : "dreamEPGBackup.db";
                Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("application/x-backup");
                intent.putExtra("android.intent.extra.TITLE", str2);
                // The Downloads directory path is added under that extra key only on API 26 and
                // up.
                if (Build.VERSION.SDK_INT >= 26) {
                    intent.putExtra(str, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "");
                }
                // Request code 101 marks a database backup result; the log branch uses 100.
                debugDialogFragment.findActivity().startActivityForResult(intent, 101);
                return;
            default:
                int i3 = DebugDialogFragment.logId;
                AppHelper.getInstance(debugDialogFragment.getActivity()).getClass();
                // Same picker flow as the backup branch, but with a .log name, a text type and
                // request code 100.
                String str3 = AppHelper.isDreamPlayer ? "dreamPlayerBackup.log" : "dreamEPGBackup.log";
                Intent intent2 = new Intent("android.intent.action.CREATE_DOCUMENT");
                intent2.addCategory("android.intent.category.OPENABLE");
                intent2.setType("application/text");
                intent2.putExtra("android.intent.extra.TITLE", str3);
                if (Build.VERSION.SDK_INT >= 26) {
                    intent2.putExtra(str, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "");
                }
                debugDialogFragment.findActivity().startActivityForResult(intent2, 100);
                return;
        }
    }
}
