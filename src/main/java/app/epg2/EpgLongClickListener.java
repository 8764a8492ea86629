/*
 * Long-press handler for event rows. It clears the EventListAdapter's selection and calls
 * handlePicon with the item, the key and the long flag true. Both modes behave the same.
 */
package app.epg2;

import android.view.View;

import app.iptv.model.ChannelItem;

public final class EpgLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final String key;
    public final EventListAdapter host;
    public final ChannelItem item;

    public EpgLongClickListener(EventListAdapter host, String key, ChannelItem item, int mode) {
        this.mode = mode;
        this.host = host;
        this.key = key;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                // A null key skips the call, but the long press is still consumed by returning
                // true.
                if (key != null) {
                    host.resetSelection();
                    host.handlePicon(item, key, true);
                }
                return true;
            default:
                if (key != null) {
                    host.resetSelection();
                    host.handlePicon(item, key, true);
                }
                return true;
        }
    }
}
