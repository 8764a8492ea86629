package app.ui5;

import android.content.DialogInterface;

import app.epg.AppHelper;
import app.tasks.LicenseTask;
import app.tasks.TaskManager;

/**
 * Buttons of the crash report dialog: first is a BaseNavigationActivity and second the report
 * text for LicenseTask. Mode 0 also keeps sending reports without asking. With a VideoActivity as
 * first, the buttons of the player's dialogs.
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

    /**
     * Buttons of the player's dialogs: mode 3 and 0 answer yes and no to the gesture set-up
     * question, mode 1 zaps the receiver to the current service after a stream error.
     */
    public DialogClickListener(final VideoActivity activity, final int mode) {
        this(mode, activity, null);
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        if (this.first instanceof VideoActivity) {
            onPlayerClick((VideoActivity)this.first);
            return;
        }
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

    /**
     * Yes stores swipe mode "1" (volume on the left, brightness on the right, as the question
     * describes), no stores "0" (gestures off), which the gesture code reads as answered.
     */
    private void onPlayerClick(final VideoActivity activity) {
        switch (this.mode) {
            case 1:
                activity.zapWithTask(VideoActivity.currentEvent);
                return;
            case 3:
                SettingsStore.getInstance(activity).setString("swipe_vol", "1");
                activity.setSwipeVolumeMode("1");
                return;
            default:
                SettingsStore.getInstance(activity).setString("swipe_vol", "0");
                activity.setSwipeVolumeMode("0");
        }
    }
}
