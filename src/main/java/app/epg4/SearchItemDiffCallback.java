/*
 * DiffUtil item callback for search result events. Two items are the same entry when their
 * references and start times match, and their contents match when their names are equal.
 */
package app.epg4;

import androidx.recyclerview.widget.DiffUtil;

import app.iptv.model.ChannelItem;

public class SearchItemDiffCallback extends DiffUtil.ItemCallback<ChannelItem> {

	@Override
	public boolean areItemsTheSame(ChannelItem oldTask, ChannelItem newTask) {
		// An item whose reference is null never matches any item, so the list treats it as removed
		// and re-added.
		return oldTask.getRef() != null && oldTask.getRef().equals(newTask.getRef()) && oldTask.getStartEpochSeconds() == newTask.getStartEpochSeconds();
	}

	@Override
	public boolean areContentsTheSame(ChannelItem oldTask, ChannelItem newTask) {
		return oldTask.getName() != null && oldTask.getName().equals(newTask.getName());
	}

}
