/*
 * Reports the end of a picon download for one service or a whole bouquet. execute clears the
 * shared static downloading flag. It then posts PICON_DOWNLOADED, or PICON_DOWNLOADED_FAILED when
 * foreground is false, carrying the bouquet if one was given and otherwise the service.
 */
package app.tasks;

import android.app.Activity;

import java.util.ArrayList;

import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ServiceItem;

public final class PiconDownloadTask extends Task {
    /**
     * This field is static, so every instance shares it; execute resets it to false.
     */
    public static boolean downloading = false;
    public final ArrayList pending;
    public Bouquet bouquet = null;
    public ServiceItem service;

    public PiconDownloadTask(final String description, final ServiceItem service) {
        super(description, 5);
        this.pending = new ArrayList<>();
        this.service = service;
        pending.add(service);
    }

    public PiconDownloadTask(final Bouquet bouquet, final String description) {
        super(description, 4);
        this.pending = bouquet.getServices();
        this.bouquet = bouquet;
    }

    @Override
    public final void execute(Activity activity) {
        downloading = false;

        if (foreground) {
            AppHelper.getInstance(activity).runInBackground(bouquet == null ? service : bouquet, "PICON_DOWNLOADED");
        } else {
            AppHelper.getInstance(activity).runInBackground(bouquet == null ? service : bouquet, "PICON_DOWNLOADED_FAILED");
        }
    }
}
