/*
 * Handles a plain click on an event row's picon area. When a key is present, it clears the
 * EventListAdapter's selection and calls handlePicon with the long flag false. Both modes behave
 * the same.
 */
package app.epg2;

import android.view.View;

import app.iptv.model.ChannelItem;

public final class ProgramClickListener implements View.OnClickListener {
    public final int mode;
    public final String key;
    public final EventListAdapter host;
    public final ChannelItem item;

    public ProgramClickListener(EventListAdapter host, String key, ChannelItem item, int mode) {
        this.mode = mode;
        this.host = host;
        this.key = key;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // A null key makes the click do nothing, and the selection stays as it was.
                if (key != null) {
                    host.resetSelection();
                    host.handlePicon(item, key, false);
                }
                return;
            default:
                if (key != null) {
                    host.resetSelection();
                    host.handlePicon(item, key, false);
                }
        }
    }
}
