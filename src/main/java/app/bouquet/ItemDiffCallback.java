package app.bouquet;

import androidx.recyclerview.widget.DiffUtil;

import app.iptv.model.ChannelItem;

/**
 * Tells RecyclerView diffing that two channel items are the same, and unchanged, exactly when the
 * first has a non-null name equal to the second's. An item with a null name never matches, not
 * even itself, so it is always treated as replaced.
 */
public final class ItemDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        ChannelItem channelItem = (ChannelItem) obj;
        ChannelItem channelItem2 = (ChannelItem) obj2;
        return channelItem.getName() != null && channelItem.getName().equals(channelItem2.getName());
    }

    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        ChannelItem channelItem = (ChannelItem) obj;
        ChannelItem channelItem2 = (ChannelItem) obj2;
        return channelItem.getName() != null && channelItem.getName().equals(channelItem2.getName());
    }
}
