/*
 * Decides for a RecyclerView list differ whether two ChannelItem entries are the same item, by
 * equal non-null streamId, and whether their shown contents match, by name, duration in minutes
 * and timestamp.
 */
package app.movie;

import androidx.recyclerview.widget.DiffUtil;

import app.iptv.model.ChannelItem;

import java.util.Objects;

public final class MovieDiffCallback extends DiffUtil.ItemCallback {
  @Override
  public final boolean areContentsTheSame(Object obj, Object obj2) {
    ChannelItem channelItem = (ChannelItem) obj;
    ChannelItem channelItem2 = (ChannelItem) obj2;
    // A null name on the first item always counts as changed contents, even when both names are
    // null.
    return channelItem.getName() != null && channelItem.getName().equals(channelItem2.getName()) && channelItem.getDurationMinutes() == channelItem2.getDurationMinutes() && Objects.equals(channelItem.timestamp, channelItem2.timestamp);
  }

  @Override
  public final boolean areItemsTheSame(Object obj, Object obj2) {
    String str = ((ChannelItem) obj).streamId;
    // A null streamId on the first item makes the two entries count as different items, so the
    // list treats the row as removed and re-added.
    return str != null && str.equals(((ChannelItem) obj2).streamId);
  }
}
