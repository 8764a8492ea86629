/*
 * DiffUtil callback that treats two ChannelItems as both the same item and the same content
 * exactly when their names are equal. An old item with a null name never matches, so DiffUtil
 * handles it as removed and reinserted.
 */
package app.bouquet;

import app.iptv.model.ChannelItem;

import androidx.recyclerview.widget.DiffUtil;

public final class ItemDiffCallback2 extends DiffUtil.ItemCallback {
    @Override public boolean areContentsTheSame(Object o, Object o1) {
        ChannelItem oldItem = (ChannelItem)o;
        ChannelItem newItem = (ChannelItem)o1;
        // Example: old name "A" against new "A" gives true, and "A" against "a" gives false, since
        // equals is case-sensitive.
        if (((oldItem.getName() != null) && oldItem.getName().equals(newItem.getName()))) {
            return true;
        } else
            return false;
    }
    
    @Override
    public boolean areItemsTheSame(Object o, Object o1) {
        ChannelItem newItem = (ChannelItem)o1;
        ChannelItem oldItem = (ChannelItem)o;
        if (((oldItem.getName() != null) && oldItem.getName().equals(newItem.getName()))) {
            return true;
        } else
            return false;
    }
}
