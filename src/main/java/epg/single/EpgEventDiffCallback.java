/*
 * Tells RecyclerView's DiffUtil that two EPG events are the same item when their start seconds
 * match, and that they look the same when start, name and airing state all match.
 */
package epg.single;

import app.iptv.model.ChannelItem;

import androidx.recyclerview.widget.DiffUtil;

public final class EpgEventDiffCallback extends DiffUtil.ItemCallback<ChannelItem> {
    @Override
    public final boolean areItemsTheSame(ChannelItem oldItem, ChannelItem newItem) {
        return oldItem.getStartEpochSeconds() == newItem.getStartEpochSeconds();
    }

    @Override
    public final boolean areContentsTheSame(ChannelItem oldItem, ChannelItem newItem) {
        // A null old name always counts as changed content, so such a row is rebound on every
        // diff.
        return oldItem.getStartEpochSeconds() == newItem.getStartEpochSeconds() && oldItem.getName() != null && oldItem.getName().equals(newItem.getName()) && oldItem.isAiring() == newItem.isAiring();
    }
}
