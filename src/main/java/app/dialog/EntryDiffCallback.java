/*
 * Tells DiffUtil that two ChannelItem entries match, both as items and in content, when their
 * names are equal. A null old name makes both checks false.
 */
package app.dialog;

import androidx.recyclerview.widget.DiffUtil;
import app.iptv.model.ChannelItem;

public final class EntryDiffCallback extends DiffUtil.ItemCallback<ChannelItem> {
    @Override
    public final boolean areItemsTheSame(ChannelItem oldItem, ChannelItem newItem) {
        return oldItem.getName() != null && oldItem.getName().equals(newItem.getName());
    }

    @Override
    public final boolean areContentsTheSame(ChannelItem oldItem, ChannelItem newItem) {
        return oldItem.getName() != null && oldItem.getName().equals(newItem.getName());
    }
}
