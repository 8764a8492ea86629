/*
 * Task tied to one bouquet that, on finish, posts a "Bouquets" data-update-finished signal
 * followed by BOUQUET_DATA_AVAILABLE.
 */
package app.tasks;

import android.content.Context;

import app.epg.AppHelper;
import app.iptv.model.Bouquet;

public final class BouquetDataUpdateTask extends Task {
    public final Bouquet bouquet;

    /**
     * Bouquet data update task
     *
     * @param bouquet Bouquet
     * @param name    Name
     */
    public BouquetDataUpdateTask(Bouquet bouquet, String name) {
        // Type is fixed at 2 here, while BouquetDataChangedTask lets the caller choose it.
        super(name, 2);
        this.bouquet = bouquet;
    }

    @Override
    public final void onFinish(Context context) {
        AppHelper.getInstance(context).runInBackground("Bouquets", "DATA_UPDATE_FINISH_OTHER");
        AppHelper.getInstance(context).runInBackground(null, "BOUQUET_DATA_AVAILABLE");
    }

    public final Bouquet getBouquet() {
        return bouquet;
    }
}
