/*
 * Handles a click on one event of an EpgSingleAdapter. It restores the host's list position, finds
 * the event's service by its ref, and starts AppHelper's stream check task for that service and
 * event.
 */
package epg.single;

import app.epg.AppHelper;
import app.epg2.PagedEventAdapter;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;
import app.ui3.DreamFragment;

import android.view.View;

public final class EventClickListener implements View.OnClickListener {
    public final EpgSingleAdapter adapter;
    public final ChannelItem event;

    public EventClickListener(EpgSingleAdapter adapter2, ChannelItem event2) {
        this.adapter = adapter2;
        this.event = event2;
    }

    @Override
    public final void onClick(View v) {
        EpgSingleAdapter adapter = this.adapter;
        adapter.host.restoreListPosition();
        AppHelper appHelper = AppHelper.getInstance(adapter.context);
        ChannelItem event = this.event;
        ServiceItem service = appHelper.findService(null, event.getRef());
        // When the ref matches no service, the click only restores the list position.
        if (service != null) {
            AppHelper.getInstance(DreamFragment.activity).startStreamCheckTask(service, DreamFragment.activity, false, null, event);
        }
    }
}
