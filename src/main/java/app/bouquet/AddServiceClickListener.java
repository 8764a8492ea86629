/*
 * Handles a tap on a provider row. It shows the service progress indicator and hides the
 * service-name list. It then turns the tapped cursor row into a ServiceItem through the owner's
 * PreviewCursorAdapter, keeps it in the static AddServiceFragment.selectedService, and asks the
 * owner to load that provider's services.
 */
package app.bouquet;

import de.zenrotec.dreamepg.R;

import app.iptv.model.ServiceItem;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class AddServiceClickListener implements AdapterView.OnItemClickListener {
    // Fields initialized from constructor parameters, in order.
    public final AddServiceFragment owner;
    /**
     * AddServiceFragment passes its arguments in swapped order: this field receives the
     * service-name list, which the click hides.
     */
    public final ListView hiddenView;
    /**
     * This field receives the provider list that this listener is attached to, so the tapped row
     * is read from it.
     */
    public final ListView serviceList;
    
    public AddServiceClickListener(AddServiceFragment owner, ListView hiddenView, ListView serviceList) {
        this.owner = owner;
        this.hiddenView = hiddenView;
        this.serviceList = serviceList;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.owner.rootView.findViewById(R.id.service_progress).setVisibility(View.VISIBLE);
        this.hiddenView.setVisibility(View.GONE);
        // The item is stored in the static field so that a later PROVIDER_INFO_AVAILABLE event can
        // reload the same provider.
        AddServiceFragment.selectedService = (ServiceItem) this.owner.dataAdapter.readItem((Cursor)this.serviceList.getItemAtPosition(position), null);
        this.owner.loadServices(AddServiceFragment.selectedService);
    }
}
