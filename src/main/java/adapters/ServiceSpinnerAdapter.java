/*
 * Spinner adapter for a stream widget configuration screen that lists services. Position 0 is a
 * default label paired with an empty entry, and the services loaded by ServiceDataTask follow it.
 * The ArrayAdapter holds the displayed titles, and the parallel entries list holds the matching
 * service references. The adapter listens on AppHelper and resets to the default row alone when a
 * bouquet is selected or favorites are refreshed.
 */
package adapters;

import app.cache.DispatchRunnable;
import app.cache.StringUtils;
import app.epg.AppHelper;

import android.content.Context;
import android.widget.ArrayAdapter;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.widget.stream.StreamWidgetConfigurePlayer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public final class ServiceSpinnerAdapter extends ArrayAdapter implements PropertyChangeListener {
    public final StreamWidgetConfigurePlayer activity;
    /**
     * Service references in the same order as the displayed items. Index 0 is the empty string for
     * the default row.
     */
    public final ArrayList entries = new ArrayList();

    public ServiceSpinnerAdapter(StreamWidgetConfigurePlayer activity, StreamWidgetConfigurePlayer context) {
        super((Context)context, android.R.layout.simple_spinner_item);
        AppHelper appHelper = AppHelper.getInstance(context);
        appHelper.addListener((PropertyChangeListener)this);
        this.activity = activity;
        this.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The default row and its empty entry are added before loading starts, so loaded services
        // begin at position 1.
        this.add(activity.getString(R.string.config_service_default));
        this.entries.add("");
        ServiceDataTask serviceDataTask = new ServiceDataTask(this, (Context)context, true);
        appHelper = AppHelper.getInstance(context);
        // Loading runs on AppHelper's thread pool 0 instead of the default serial executor.
        serviceDataTask.executeOnExecutor(appHelper.getThreadPool(0), new Void[0]);
    }

    @Override
    public final Object getItem(int position) {
        String item;

        // An out-of-range position is logged with the current size and yields an empty string
        // instead of throwing.
        if (position < this.getCount()) {
            item = (String)super.getItem(position);
        } else {
            AppHelper.log(StringUtils.joinNumber(position, "ERROR: ServiceSpinnerAdapter position: ", " size: ").append(this.getCount()).toString(), false, false, false);
            item = "";
        }

        return item;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event) {
        // Only these three property names trigger a reset. Any other event is ignored.
        if ("EPG_NOW_BOUQUET_SELECTED".equals(event.getPropertyName()) || "EPG_SINGLE_BOUQUET_SELECTED".equals(event.getPropertyName()) || "FAVORITES_REFRESHED".equals(event.getPropertyName())) {
            this.clear();
            this.entries.clear();
            this.add(this.getContext().getString(R.string.config_service_default));
            this.entries.add("");
            // The reset itself runs on the calling thread. Follow-up work is posted to the
            // activity's UI thread through a DispatchRunnable with code 1.
            this.activity.runOnUiThread((Runnable)(new DispatchRunnable((Object)this, 1)));
        }

    }
}
