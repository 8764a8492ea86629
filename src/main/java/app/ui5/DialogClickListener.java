package app.ui5;

import android.content.DialogInterface;

import androidx.media3.ui.TrackSelectionDialogBuilder;
import androidx.media3.ui.TrackSelectionView;

import app.epg.AppHelper;
import app.tasks.LicenseTask;
import app.tasks.TaskManager;

/**
 * The meaning of first and second depends on mode. For 0 and 1, first is a BaseNavigationActivity
 * and second a String for LicenseTask. For any other mode they are the track selection builder and
 * its view.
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
            default: {
                // Every mode other than 0 and 1 forwards the click unchanged to the track
                // selection builder.
                TrackSelectionDialogBuilder.b((TrackSelectionDialogBuilder)this.first, (TrackSelectionView)this.second, dialogInterface, n);
                return;
            }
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
