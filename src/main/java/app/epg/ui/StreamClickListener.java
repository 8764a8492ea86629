/*
 * Click listener that EpgListAdapter attaches to the info button of rows with a current event; a
 * click plays that row's channel through playStream with its ref, title and item.
 */
package app.epg.ui;

import android.view.View;

import app.iptv.model.ChannelItem;

public final class StreamClickListener implements View.OnClickListener {
    public final EpgListAdapter adapter;
    public final ChannelItem event;

    public StreamClickListener(EpgListAdapter epgListAdapter, ChannelItem channelItem) {
        adapter = epgListAdapter;
        event = channelItem;
    }

    @Override
    public final void onClick(View v) {
        EpgListAdapter epgListAdapter = adapter;
        ChannelItem event = this.event;

        epgListAdapter.playStream(event.getRef(), event.getTitle(), event);
    }
}
