package ui.epg;

import androidx.recyclerview.widget.DiffUtil;

import app.iptv.model.ChannelItem;

/**
 * Compares old and new ChannelItem objects by content rather than identity.
 * Treats null programs as equal to each other.
 */
public final class ProgramDiffCallback extends DiffUtil.ItemCallback {

    /**
     * Items match by getRef(); an item with a null ref never matches another item.
     */
    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        ChannelItem oldProgram = (ChannelItem) oldItem;
        ChannelItem newProgram = (ChannelItem) newItem;
        if (oldProgram == null && newProgram == null) return true;
        // Same item when the references match
        return oldProgram.getRef() != null && oldProgram.getRef().equals(newProgram.getRef());
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        ChannelItem oldProgram = (ChannelItem) oldItem;
        ChannelItem newProgram = (ChannelItem) newItem;
        // A null name never compares equal, so such items are always rebound.
        if (oldProgram == null && newProgram == null) return true;
        if (oldProgram == null || newProgram == null) return false;
        
        // Compare key fields that affect display
        return oldProgram.getName() != null && oldProgram.getName().equals(newProgram.getName()) &&
                oldProgram.isAiring() == newProgram.isAiring() &&
                oldProgram.getStartEpochSeconds() == newProgram.getStartEpochSeconds();
    }
}
