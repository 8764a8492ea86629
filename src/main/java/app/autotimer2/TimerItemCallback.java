/*
 * Compares timer rows for a DiffUtil-driven list: a row keeps its identity through its epgShift
 * value and counts as unchanged when the name, start seconds and end seconds all match.
 */
package app.autotimer2;

import androidx.recyclerview.widget.DiffUtil;

import app.iptv.model.ChannelItem;

public final class TimerItemCallback extends DiffUtil.ItemCallback {
    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        ChannelItem channelItem = (ChannelItem) obj;
        ChannelItem channelItem2 = (ChannelItem) obj2;
        // A null name on the old item makes the contents differ even from an identical item.
        return channelItem.getName() != null && channelItem.getName().equals(channelItem2.getName()) && channelItem.getStartEpochSeconds() == channelItem2.getStartEpochSeconds() && channelItem.getEndEpochSeconds() == channelItem2.getEndEpochSeconds();
    }

    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        ChannelItem channelItem = (ChannelItem) obj;
        ChannelItem channelItem2 = (ChannelItem) obj2;
        // A null epgShift on the first item makes this false, so such rows are treated as new on
        // every diff.
        return channelItem.epgShift != null && channelItem.epgShift.equals(channelItem2.epgShift);
    }
}
