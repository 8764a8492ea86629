package app.tasks;

import android.content.Context;

import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.ui5.SettingsStore;

import de.zenrotec.dreamepg.BackgroundService;

public final class DataUpdateFinishedTask extends Task {

    public final boolean reloadEpg;
    public final int notificationId;

    /**
     * Task that runs after a data update has finished
     * <p>
     * @param reloadEpg      If true, the power state is set after the update
     * @param name           Name
     * @param type           Type
     * @param notificationId Id to apply or -1
     */
    public DataUpdateFinishedTask(boolean reloadEpg, String name, int type, int notificationId) {
        super(name, type);
        this.reloadEpg = reloadEpg;
        this.notificationId = notificationId;
    }

    @Override
    public final void onFinish(Context context) {
        AppHelper.log("doAfterTask DataUpdateFinishedTask", false, false, false);
        // Wake locks are released and the running flag is cleared before the finished notice goes
        // out.
        AppHelper.getInstance(context).releaseWakeLocks();
        BackgroundService.updateRunning = false;

        AppHelper.getInstance(context).runInBackground("", "DATA_UPDATE_FINISHED");

        // Only a true reloadEpg sets power state 6; otherwise the state is left alone.
        if (reloadEpg)
            DreamEPGConnection.getInstance().setPowerState(6);

        // -1 skips this step, as do other negative ids. In exclude mode the stored profile id is
        // left unchanged.
        if (notificationId >= 0 && !AppHelper.getInstance(context).isExcludeMode)
            SettingsStore.getInstance(context).setActiveProfileId(notificationId);

        // Scheduling failures are logged, not rethrown, so onFinish always returns normally.
        try {
            AppHelper.getInstance(context).scheduleNextAlarms(null);
        } catch (Exception ex) {
            androidx.exifinterface.media.a.o(ex, new StringBuilder("Exception DataUpdateFinishedTask: "), false, false, false);
        }
    }

}
