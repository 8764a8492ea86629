/*
 * Routes a detail-screen button click to stepping forward or back from a fixed item, with kind
 * selecting the direction.
 */
package app.detail;

import android.view.View;

import app.iptv.model.ChannelItem;

public final class ButtonClickListener implements View.OnClickListener {

    /**
     * This is the item handed to selectNext or selectPrevious. It is fixed at construction, not
     * read from the fragment at click time.
     */
    public final ChannelItem item;
    public final int kind;
    public final DetailFragment owner;

    public ButtonClickListener(DetailFragment detailFragment, ChannelItem channelItem, int i) {
        this.kind = i;
        owner = detailFragment;
        item = channelItem;
    }

    @Override
    public final void onClick(View view) {
        ChannelItem channelItem = item;
        DetailFragment detailFragment = owner;
        // Kinds 0, 1, 4 and 5 call selectNext. Kinds 2, 3 and 6, and any value outside 0 to 6,
        // call selectPrevious. For example, kind 5 moves forward from item, while kind 9 falls to
        // the default and moves back.
        switch (kind) {
            case 0:
                ChannelItem channelItem2 = DetailFragment.selectedEvent;
                detailFragment.selectNext(channelItem);
                return;
            case 1:
                channelItem2 = DetailFragment.selectedEvent;
                detailFragment.selectNext(channelItem);
                return;
            case 2:
                channelItem2 = DetailFragment.selectedEvent;
                detailFragment.selectPrevious(channelItem);
                return;
            case 3:
                channelItem2 = DetailFragment.selectedEvent;
                detailFragment.selectPrevious(channelItem);
                return;
            case 4:
                channelItem2 = DetailFragment.selectedEvent;
                detailFragment.selectNext(channelItem);
                return;
            case 5:
                channelItem2 = DetailFragment.selectedEvent;
                detailFragment.selectNext(channelItem);
                return;
            case 6:
                channelItem2 = DetailFragment.selectedEvent;
                detailFragment.selectPrevious(channelItem);
                return;
            default:
                channelItem2 = DetailFragment.selectedEvent;
                detailFragment.selectPrevious(channelItem);
                return;
        }
    }
}
