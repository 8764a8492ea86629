/*
 * DiffUtil callback for service search results. Items are the same when both reference and genre
 * match, and contents are equal when the references match; a null reference or null genre never
 * matches.
 */
package app.epg4;

import androidx.recyclerview.widget.DiffUtil;

import app.iptv.model.ChannelItem;

/**
 * Diff callback for the service search results
 */
public class SearchRequestDiffCallback extends DiffUtil.ItemCallback<ChannelItem> {

	@Override
	public boolean areItemsTheSame(ChannelItem oldTask, ChannelItem newTask) {
		return oldTask.getRef() != null && oldTask.getRef().equals(newTask.getRef()) && oldTask.genre != null && oldTask.genre.equals(newTask.genre);
	}

	@Override
	public boolean areContentsTheSame(ChannelItem oldTask, ChannelItem newTask) {
		return oldTask.getRef() != null && oldTask.getRef().equals(newTask.getRef());
	}

}
