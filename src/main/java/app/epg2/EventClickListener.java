/*
 * Click handler for an event row that routes each click to its PagedEventAdapter. When built as
 * expanded every click goes to onEventClick; otherwise the click is logged and either opens the
 * item's details, if no events are selected, or goes to onEventClick when a selection exists.
 */
package app.epg2;

import android.view.View;

import app.epg.AppHelper;
import app.iptv.model.ChannelItem;

public final class EventClickListener implements View.OnClickListener {
    public final PagedEventAdapter owner;
    public final boolean expanded;
    public final View view;
    public final ChannelItem item;

    public EventClickListener(PagedEventAdapter pea, boolean expanded, View view, ChannelItem item) {
        this.owner = pea;
        this.expanded = expanded;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View mview) {
        ChannelItem item = this.item;
        boolean expanded = this.expanded;
        View view = this.view;
        PagedEventAdapter pea = owner;
        if (expanded) {
            pea.onEventClick(view, item);
        } else {
            AppHelper.log("Clicked on event " + item.getName(), false, false, false);
            if (pea.selectedEvents.size() == 0) {
                pea.showDetails(item);
            } else {
                pea.onEventClick(view, item);
            }
        }
    }
}
