/*
 * Long-press counterpart of ItemClickListener: with a non-null key it clears the adapter's
 * selection and calls handleClick with the flag set to true, and every mode branch does the same.
 */
package app.epg2;

import android.view.View;

import app.iptv.model.ChannelItem;

 public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final PagedEventAdapter owner;
    public final String key;
    public final ChannelItem item;

    public ItemLongClickListener(PagedEventAdapter pea, String key, ChannelItem item, int mode) {
        this.mode = mode;
        this.owner = pea;
        this.key = key;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                if (key != null) {
                    PagedEventAdapter adapter = owner;
                    adapter.resetSelection();
                    adapter.handleClick(item, key, true);
                }
                break;
            default:
                if (key != null) {
                    PagedEventAdapter adapter = owner;
                    adapter.resetSelection();
                    adapter.handleClick(item, key, true);
                }
                break;
        }
        // Returning true consumes the long press even when the key is null, so Android does not
        // also deliver a click to the view.
        return true;
    }
}
