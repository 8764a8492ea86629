/*
 * Carries a bouquet id and name through the task queue. On a foreground run it clears the bouquet
 * cache, reloads the bouquets and then posts BOUQUET_RELOAD with a null payload.
 */
package app.tasks;

import android.app.Activity;

import app.epg.AppHelper;

public final class BouquetReloadTask extends Task {
    public BouquetReloadTask(String str2, Integer num, String str) {
        super(str2, 5);
        this.bouquetId = num;
        this.bouquetName = str;
    }

    public final Integer bouquetId;
    public final String bouquetName;

    @Override
    public final void execute(Activity activity) {
        if (this.foreground) {
            AppHelper.getInstance(activity).clearBouquetCache();
            AppHelper.getInstance(activity).reloadBouquets(true);
            AppHelper.getInstance(activity).runInBackground((Object) null, "BOUQUET_RELOAD");
        }
    }
}
