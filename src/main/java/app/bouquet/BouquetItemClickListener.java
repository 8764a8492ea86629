/*
 * Click listener on the service-name list of AddServiceFragment. It reads the tapped row and
 * continues only when it is a non-null ServiceItem; cursor rows and other types return at once.
 * Even for a ServiceItem it calls only getClass on the owner, so a tap changes no state.
 */
package app.bouquet;

import app.iptv.model.ServiceItem;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class BouquetItemClickListener implements AdapterView.OnItemClickListener {
    // Fields initialized from constructor parameters, in order.
    public final AddServiceFragment owner;
    public final ListView list;
    
    public BouquetItemClickListener(AddServiceFragment owner, ListView list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if ((list.getItemAtPosition(position) instanceof ServiceItem)) {
            ServiceItem service = (ServiceItem) list.getItemAtPosition(position);
            if (service == null) return;
            this.owner.getClass();
        }
    }
}
