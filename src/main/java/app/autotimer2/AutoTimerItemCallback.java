/*
 * Tells a DiffUtil-driven list when two auto-timer rows are the same entry and when their shown
 * content is unchanged, by casting each ChannelItem to AutoTimer and comparing ids.
 */
package app.autotimer2;

import androidx.recyclerview.widget.DiffUtil;

import app.autotimer.AutoTimer;
import app.iptv.model.ChannelItem;

public final class AutoTimerItemCallback extends DiffUtil.ItemCallback {
    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        ChannelItem channelItem = (ChannelItem) obj;
        ChannelItem channelItem2 = (ChannelItem) obj2;
        // Content matches only when the names are equal and non-null and the ids are equal and
        // non-null; a first item with a null name or id never matches.
        if (channelItem.getName() != null && channelItem.getName().equals(channelItem2.getName())) {
            AutoTimer autoTimer = (AutoTimer) channelItem;
            return autoTimer.getAutoTimerId() != null && autoTimer.getAutoTimerId().equals(((AutoTimer) channelItem2).getAutoTimerId());
        }
        return false;
    }

    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        ChannelItem channelItem = (ChannelItem) obj;
        ChannelItem channelItem2 = (ChannelItem) obj2;
        AutoTimer autoTimer = (AutoTimer) channelItem;
        // Identity rests on autoTimerId alone, so a renamed auto timer counts as the same item
        // with changed contents.
        return autoTimer.autoTimerId != null && autoTimer.autoTimerId.equals(((AutoTimer) channelItem2).autoTimerId);
    }
}
