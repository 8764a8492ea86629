/*
 * Refreshes the detail view and then asks the activity to rebuild its options menu, so the menu
 * reflects the refreshed state. It is a Runnable, so callers can hand it to a thread or a handler.
 */
package app.detail;

import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;

public final class MenuRefreshRunnable implements Runnable {
    public final int kind;
    public final DetailFragment owner;

    public MenuRefreshRunnable(DetailFragment detailFragment, int i) {
        this.kind = i;
        owner = detailFragment;
    }

    @Override
    public final void run() {
        DetailFragment detailFragment = owner;
        ChannelItem channelItem;
        // Every kind, including values other than 0 and 1, performs the same two steps in the same
        // order.
        switch (kind) {
            case 0:
                channelItem = DetailFragment.selectedEvent;
                detailFragment.refreshView();
                DreamFragment.activity.invalidateOptionsMenu();
                return;
            case 1:
                channelItem = DetailFragment.selectedEvent;
                detailFragment.refreshView();
                DreamFragment.activity.invalidateOptionsMenu();
                return;
            default:
                channelItem = DetailFragment.selectedEvent;
                detailFragment.refreshView();
                DreamFragment.activity.invalidateOptionsMenu();
                return;
        }
    }
}
