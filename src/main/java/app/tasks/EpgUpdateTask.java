package app.tasks;

import android.content.Context;

import app.epg.AppHelper;
import app.iptv.model.Bouquet;

public final class EpgUpdateTask extends Task {

    public final Bouquet bouquet;

    /**
     * EPG update task with bouquet parameter
     *
     * @param bouquet Bouquet
     * @param name    Task name
     */
    public EpgUpdateTask(Bouquet bouquet, String name) {
        super(name, 4);
        this.bouquet = bouquet;
    }

    @Override
    public final void onFinish(Context context) {
        // Only the generic finish notice, tagged "EPG", is sent; no data-available notice follows.
        AppHelper.getInstance(context).runInBackground("EPG", "DATA_UPDATE_FINISH_OTHER");
    }

    public final Bouquet getBouquet() {
        return bouquet;
    }
}
