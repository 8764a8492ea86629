package app.movie;

import app.epg2.PagedEventAdapter;
import app.iptv.model.ChannelItem;
import app.ui5.BaseNavigationActivity;

import android.view.View;

public final class MovieActionListener implements View.OnClickListener {
    public final MovieAdapter adapter;
    public final ChannelItem movieEntry;

    public MovieActionListener(final MovieAdapter adapter, final ChannelItem movieEntry) {
        this.adapter = adapter;
        this.movieEntry = movieEntry;
    }

    @Override
    public final void onClick(View v) {
        // Order matters: prepare first, then flag the pending action and set currentEvent, then
        // start the stream, which reads this entry.
        final PagedEventAdapter listAdapter = this.adapter;
        listAdapter.host.resetState();
        BaseNavigationActivity.eventActionPending = true;
        listAdapter.currentEvent = this.movieEntry;
        listAdapter.host.startStream();
    }
}
