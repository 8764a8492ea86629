/*
 * DiffUtil callback for ChannelItem lists: items match on start time in epoch seconds, and
 * contents also need equal names and the same airing flag.
 */
package app.epg.ui;

import androidx.recyclerview.widget.DiffUtil;

import app.iptv.model.ChannelItem;

public final class ChannelDiffCallback extends DiffUtil.ItemCallback<ChannelItem> {

    @Override
    public boolean areItemsTheSame(ChannelItem o, ChannelItem n) {
        return o.getStartEpochSeconds() == n.getStartEpochSeconds();
    }

    @Override
    public boolean areContentsTheSame(ChannelItem o, ChannelItem n) {
        // A null name on the old item makes the contents count as different every time.
        return o.getStartEpochSeconds() == n.getStartEpochSeconds()
                && o.getName() != null && o.getName().equals(n.getName())
                && o.isAiring() == n.isAiring();
    }
}
