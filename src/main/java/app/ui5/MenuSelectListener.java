/*
 * Switches a DreamFragment's page from a popup menu by finding the clicked title's position in
 * items. For search fragments it also records that position as the static search view mode. It
 * then refreshes either the pager or the search results and turns off swipe refresh.
 */
package app.ui5;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.epg2.EpgPagerAdapter;
import app.epg4.SearchFragment;
import app.epg4.SearchResultsFragment;
import app.ui3.DreamFragment;

public final class MenuSelectListener implements PopupMenu.OnMenuItemClickListener
{
	public final String[] items;
	public final DreamFragment target;

    public MenuSelectListener(final String[] items, final DreamFragment target) {
        this.items = items;
        this.target = target;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        final String[] items = this.items;
        final int length = items.length;
        int n = 0;
        // n ends at the matching position, or at items.length when no title matches.
        for (int i = 0; i < length; ++i) {
            if (items[i].equals(menuItem.getTitle())) {
                break;
            }
            ++n;
        }
        final DreamFragment target = this.target;
        target.onPageSelected(n);
        final boolean b = target instanceof SearchResultsFragment;
        if (b || target instanceof SearchFragment) {
            // The static field is written, so the chosen view mode is shared by every search
            // fragment.
            SearchResultsFragment.viewMode = n;
        }
        final EpgPagerAdapter pageHolder = target.pageHolder;
        // A pager refreshes all pages and then the current one. Without a pager, only a
        // SearchResultsFragment is refreshed directly.
        if (pageHolder != null) {
            pageHolder.refreshPages(null);
            pageHolder.refreshPage(true, true);
        }
        else if (b) {
            ((SearchResultsFragment)target).refreshView();
        }
        target.setSwipeRefreshEnabled(false);
        return false;
    }
}
