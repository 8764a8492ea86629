/*
 * Zaps the adapter's VideoActivity to the event of a tapped channel row; ChannelListAdapter picks
 * mode 0 for rows with a real event and mode 1 for the others.
 */
package app.epg.ui;

import android.view.View;

import app.iptv.model.ChannelItem;

public final class EventClickListener implements View.OnClickListener
{
    public final int mode;
    public final ChannelListAdapter adapter;
    public final ChannelItem          event;
    
    public EventClickListener(final ChannelListAdapter adapter, final ChannelItem event, final int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.event = event;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            default: {
                // fall back to the adapter's bouquet when the event has none
                if (this.event.genre == null && this.adapter.channel != null) {
                    this.event.genre = this.adapter.channel.bouquetTitle;
                }
                this.adapter.controller.zapTo(this.event);
                return;
            }
            case 0: {
                // Mode 0 rows come from real events, whose genre was already read from the
                // cursor's bouquet column.
                this.adapter.controller.zapTo(this.event);
                return;
            }
        }
    }
}
