/*
 * Click handler for a channel item: when its key is non-null it clears the adapter's selection and
 * then calls handleClick with the item, key and false; a null key makes the click do nothing. The
 * mode field picks a switch branch, but every branch runs the same steps.
 */
package app.epg2;

import android.view.View;

import app.iptv.model.ChannelItem;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final PagedEventAdapter owner;
    public final String key;
    public final ChannelItem item;

    public ItemClickListener(PagedEventAdapter pea, String key, ChannelItem item, int mode) {
        this.mode = mode;
        this.owner = pea;
        this.key = key;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                if (key != null) {
                    PagedEventAdapter adapter = owner;
                    adapter.resetSelection();
                    adapter.handleClick(item, key, false);
                }
                break;
            default:
                if (key != null) {
                    PagedEventAdapter adapter = owner;
                    adapter.resetSelection();
                    adapter.handleClick(item, key, false);
                }
                break;
        }
    }
}
