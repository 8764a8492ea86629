/*
 * One long-click listener is shared by several list adapters, and the action code chosen at
 * creation decides which type the target and item are cast to. An action that does not match the
 * real target type fails with ClassCastException at the first long click.
 */
package app.ui;

import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;
import app.iptv.model.SimpleChannel;

import app.autotimer.AutoTimer;

import app.autotimer2.AutoTimerList;

import app.epg2.EventListAdapter;
import app.epg2.ListController;

import app.epg3.EpgListAdapter;

import app.epg4.AutoTimerAdapter;
import app.epg4.SearchParams;
import app.epg4.ServiceSearchAdapter;

import android.view.View;

public final class LongClickListener implements View.OnLongClickListener {
    /**
     * 0 is this package's BouquetListAdapter, and 3 is the one in app.channels. Any value outside
     * 0 to 5 is treated as AutoTimerList.
     */
    public final int action;
    public final ListController target;
    public final ChannelItem item;

    public LongClickListener(ListController listController, ChannelItem channelItem, int action) {
        this.action = action;
        this.target = listController;
        this.item = channelItem;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Returning true marks the long click as consumed, so no ordinary click follows it.
        switch (this.action) {
            case 0:
                ((BouquetListAdapter) this.target).toggleSelection(view, (ServiceItem) this.item);
                return true;
            // Cases 1 and 5 return the target's own result, so the event is consumed only when
            // that method says so.
            case 1:
                return ((EventListAdapter) this.target).toggleSelection(view, this.item);
            case 2:
                ((EpgListAdapter) this.target).toggleSelection(view, (SimpleChannel) this.item);
                return true;
            case 3:
                ((app.channels.BouquetListAdapter) this.target).toggleSelection(view, (ServiceItem) this.item);
                return true;
            case 4:
                ((AutoTimerAdapter) this.target).toggleSelection(view, (SearchParams) this.item);
                return true;
            case 5:
                return ((ServiceSearchAdapter) this.target).onEventClick(view, this.item);
            // Every action other than 0 to 5 ends here.
            default:
                ((AutoTimerList) this.target).onEventClick(view, (AutoTimer) this.item);
                return true;
        }
    }
}
