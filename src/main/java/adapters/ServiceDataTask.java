/*
 * Fills a ServiceSpinnerAdapter with services. When includeAll is set, the background step walks
 * every bouquet from AppHelper and collects each visible service's reference and title into two
 * parallel lists. The UI step then appends both lists to the adapter and broadcasts
 * SPINNER_SERVICE_DATA_AVAILABLE. Index i of serviceIds always matches index i of serviceNames.
 */
package adapters;

import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ServiceItem;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;

public final class ServiceDataTask extends AsyncTask {
    public final ServiceSpinnerAdapter adapter;
    public final boolean includeAll;
    public final ArrayList<String> serviceIds = new ArrayList<>();
    public final Context context;
    public final ArrayList<String> serviceNames = new ArrayList<>();

    public ServiceDataTask(ServiceSpinnerAdapter adapter, Context context, boolean includeAll) {
        this.adapter = adapter;
        this.includeAll = includeAll;
        this.context = context;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final Object doInBackground(Object[] params) {
        ArrayList<String> entryList = serviceIds;
        ArrayList<String> valueList = serviceNames;

        // When includeAll is false nothing is collected, but onPostExecute still runs, adds
        // nothing and broadcasts the event.
        if (includeAll) {
            AppHelper appHelper = AppHelper.getInstance(context);
            Iterator it = appHelper.getBouquets().iterator();

            while(it.hasNext()) {
                Bouquet bq = (Bouquet)it.next();
                bq.getServices();

                ServiceItem si;
                // The reference is added in the loop's update clause, right after the title, so
                // each visible service grows both lists by exactly one.
                for(Iterator serviceIterator = bq.visibleServices.iterator(); serviceIterator.hasNext(); entryList.add(si.getRef())) {
                    si = (ServiceItem)serviceIterator.next();
                    valueList.add(si.serviceTitle);
                }
            }
        }

        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        ArrayList<String> valueList = serviceNames;
        ArrayList<String> entryList = serviceIds;
        // References and titles are appended in the same order, keeping spinner position i aligned
        // with entries index i.
        adapter.entries.addAll(entryList);
        adapter.addAll(valueList);
        AppHelper.getInstance(adapter.getContext()).runInBackground((Object)null, "SPINNER_SERVICE_DATA_AVAILABLE");
    }
}
