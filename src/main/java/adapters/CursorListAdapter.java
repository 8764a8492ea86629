/*
 * Abstract PagedEventAdapter whose cursor-paging members are stubs: no cursor, a total of zero,
 * null events and an ignored page size. It adds a name-based identity check on top of the
 * superclass check.
 */
package adapters;

import app.epg2.CursorColumns;
import app.epg2.EpgPagerAdapter;
import app.epg2.PagedEventAdapter;
import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;

import android.app.Activity;
import android.database.Cursor;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorListAdapter
        extends PagedEventAdapter
{
    /**
     * Returns true when the superclass check passes. Otherwise it returns true only when both
     * items exist and have equal non-null names, so two items named "News" match but a null name
     * never does.
     */
    public boolean bothNull(ChannelItem oldItem, ChannelItem newItem)
    {
        boolean flag1 = super.bothNull(oldItem, newItem);
        boolean flag = false;
        if (!flag1)
        {
            String itemId1 = oldItem != null ? oldItem.getName() : null;
            String itemId2 = newItem != null ? newItem.getName() : null;

            if (newItem != null)
            {
                if (itemId1 != null && itemId2 != null && itemId1.equals(itemId2))
                {
                    flag = true;
                }
            }
        }
        else
        {
            flag = true;
        }
        return flag;
    }

    /**
     * Does nothing, so the page size set through the constructor stays in effect.
     */
    public final void setPageSize(int pageSize) {}
    
    public final ChannelItem createEvent(Cursor cursor, CursorColumns cursorColumns) {
        return null;
    }
    
    public final CursorColumns wrapCursor(Cursor cursor) {
        return null;
    }
    
    public CursorListAdapter(Activity activity, DreamFragment recyclerFragment, RecyclerView recyclerView, DiffUtil.ItemCallback callback, EpgPagerAdapter epgPagerAdapter, int pageSize) {
        super(activity, recyclerFragment, recyclerView, callback, epgPagerAdapter, pageSize);
    }
    
    public final int getTotalCount() {
        return 0;
    }
    
    public final Cursor queryCursor() {
        return null;
    }
}
