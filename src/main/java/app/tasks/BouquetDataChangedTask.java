/*
 * Finishing this task posts three background signals in order: a data-update-finished signal
 * tagged "Bouquets", then BOUQUET_DATA_AVAILABLE, then BOUQUET_DATA_CHANGED. The refreshed flag is
 * only stored and read back.
 */
package app.tasks;

import android.content.Context;

import app.epg.AppHelper;

public final class BouquetDataChangedTask extends Task {

    public final boolean refreshed;

    /**
     * Bouquet data changed task.
     *
     * @param name      Name
     * @param type      Task type
     * @param refreshed Refreshed flag
     */
    public BouquetDataChangedTask(String name, int type, boolean refreshed) {
        super(name, type);
        this.refreshed = refreshed;
    }

    @Override
    public final void onFinish(Context context) {
        // Unlike BouquetDataUpdateTask, this also posts BOUQUET_DATA_CHANGED as its last signal.
        AppHelper.getInstance(context).runInBackground("Bouquets", "DATA_UPDATE_FINISH_OTHER");
        AppHelper.getInstance(context).runInBackground(null, "BOUQUET_DATA_AVAILABLE");
        AppHelper.getInstance(context).runInBackground(null, "BOUQUET_DATA_CHANGED");
    }

    public final boolean isRefreshed() {
        return refreshed;
    }

}
