package app.ui5;

import android.content.DialogInterface;

import app.epg.AppHelper;
import app.tasks.LicenseTask;
import app.tasks.TaskManager;

/**
 * Buttons of the crash report dialog: first is a BaseNavigationActivity and second the report
 * text for LicenseTask. Mode 0 also keeps sending reports without asking.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener
{
    public final int mode;
    public final Object first;
    public final Object second;

    public DialogClickListener(final int mode, final Object first, final Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.mode) {
            case 1: {
                final BaseNavigationActivity baseNavigationActivity = (BaseNavigationActivity)this.first;
                // The last flag is true only when crash logs are allowed and the app is
                // sideloaded.
                TaskManager.getInstance(baseNavigationActivity).addTask(new LicenseTask(AppHelper.getInstance(baseNavigationActivity).getVisibleServices(), (String)this.second, baseNavigationActivity.isCrashLogAllowed(), baseNavigationActivity.isCrashLogAllowed() && !AppHelper.isTrustedInstall(baseNavigationActivity.getApplication())));
                return;
            }
            case 0: {
                final BaseNavigationActivity baseNavigationActivity2 = (BaseNavigationActivity)this.first;
                // Mode 0 first saves sendCrashLog as true, then queues the same LicenseTask as
                // mode 1.
                SettingsStore.getInstance(baseNavigationActivity2).setBoolean("sendCrashLog", true);
                TaskManager.getInstance(baseNavigationActivity2).addTask(new LicenseTask(AppHelper.getInstance(baseNavigationActivity2).getVisibleServices(), (String)this.second, baseNavigationActivity2.isCrashLogAllowed(), baseNavigationActivity2.isCrashLogAllowed() && !AppHelper.isTrustedInstall(baseNavigationActivity2.getApplication())));
            }
        }
    }
}
