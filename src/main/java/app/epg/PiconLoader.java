/*
 * Runs as one task per map entry. It finds a picon path for the entry's value in the icon map,
 * loads the bitmap and stores it in the database under the entry's key. When the settings allow,
 * it also stores a dark variant under the key with "_DARK" appended. Tasks share the one-element
 * arrays and the latch handed in by the caller, which can await the latch and then read the
 * largest store result and the processed count.
 */
package app.epg;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.database.IptvDatabase;
import app.ui5.SettingsStore;

public final class PiconLoader implements Runnable {

    public final HashMap iconMap;
    public final Map.Entry entry;
    public final Context context;
    public final IptvDatabase database;
    /**
     * Highest value returned by the database while storing picons.
     */
    public final int[] maxStored;
    /**
     * Number of entries handled so far.
     */
    public final int[] processedCount;
    public final CountDownLatch latch;

    public PiconLoader(final HashMap iconMap, final Map.Entry entry, final Context context, final IptvDatabase database, final int[] maxStored, final int[] processedCount, final CountDownLatch latch) {
        super();
        this.iconMap = iconMap;
        this.entry = entry;
        this.context = context;
        this.database = database;
        this.maxStored = maxStored;
        this.processedCount = processedCount;
        this.latch = latch;
    }

    @Override
    public final void run() {
        String iconPath;
        try {
            iconPath = AppHelper.findPicon(this.iconMap, (String) this.entry.getValue());
        } catch (Exception e) {
            // If the lookup throws, the task returns without counting progress, but still releases
            // the latch.
            this.latch.countDown();
            Thread.currentThread().interrupt();
            return;
        }

        try {
            // A missing path or bitmap stores nothing, yet the entry is still counted as processed
            // below.
            if (iconPath != null) {
                Bitmap bitmap = AppHelper.getInstance(this.context).loadPicon(iconPath, false);
                if (bitmap != null) {
                    int stored = this.database.storePicon((String) this.entry.getKey(), bitmap, true);
                    // Keeps the largest value storePicon has returned across the tasks sharing
                    // this array.
                    if (stored > this.maxStored[0]) {
                        this.maxStored[0] = stored;
                    }

                    AppHelper.getTypeOrDefault();
                    // Also store a dark variant unless excluded or switched off in the settings
                    if (!AppHelper.isExcludeMode && SettingsStore.requireInstance().getBoolean2("picon_darktheme", true)) {
                        Bitmap darkBitmap = AppHelper.getInstance(this.context).loadPicon(iconPath, true);
                        if (darkBitmap != null) {
                            this.database.storePicon((String) this.entry.getKey() + "_DARK", darkBitmap, true);
                        }
                    }

                    // Counts each entry whose main bitmap loaded, in a static field of
                    // DreamEPGConnection common to every task.
                    ++DreamEPGConnection.mode;
                }
            }

            ++this.processedCount[0];
            AppHelper.getInstance(this.context).runInBackground(this.processedCount[0], "PROGRESS_PICON_COUNT");
            // Each path through run, normal or through either catch block, counts the latch down
            // once, so a waiting caller is released even when a lookup or load throws.
            this.latch.countDown();
        } catch (Exception e) {
            this.latch.countDown();
            Thread.currentThread().interrupt();
        }
    }
}
