/*
 * Handles a view popup menu item. The card view entry flips use_cardview and announces
 * VIEWSETTINGS_CHANGED. Any other entry is matched by title to a page index that listFragment
 * switches to; the pages are then refreshed and the list is scrolled to the top.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.epg.AppHelper;
import app.ui3.DreamFragment;

/**
 * Handles the view popup menu: toggles the card view or switches to the page
 * whose title was selected.
 */
public final class ViewMenuClickListener implements PopupMenu.OnMenuItemClickListener {
  public final BaseNavigationActivity activity;
  public final String[] titles;
  public final DreamFragment listFragment;

  public ViewMenuClickListener(final BaseNavigationActivity activity, final String[] titles, final DreamFragment listFragment) {
    this.activity = activity;
    this.titles = titles;
    this.listFragment = listFragment;
  }

  @Override
  public boolean onMenuItemClick(final MenuItem item) {
    final Context act = activity;
    if (item.getTitle().equals(activity.getString(R.string.view_style_cardview))) {
      // The item's checked state still shows the old value when this runs, so its negation is
      // stored.
      SettingsStore.getInstance(act).setBoolean("use_cardview", !item.isChecked());
      AppHelper.getInstance(act).runInBackground(null, "VIEWSETTINGS_CHANGED");
    }
    else {
      int currentPage = 0;
      // The index of the first matching title is used; if no title matches, currentPage ends equal
      // to titles.length.
      for (final String selTitle : titles) {
        if (selTitle.equals(item.getTitle())) {
          break;
        }
        currentPage++;
      }

      listFragment.onPageSelected(currentPage);
      if (listFragment.pageHolder != null && listFragment.pageHolder != null) {
        listFragment.pageHolder.refreshPages(null);
        listFragment.pageHolder.refreshPage(true, true);

        if (listFragment.pageHolder.getCurrentView() != null) {
          AppHelper.getInstance(act).scrollListViewToPosition(listFragment.pageHolder.getCurrentView(), 0);
        }

        // Swipe refresh is enabled only when a page holder exists.
        listFragment.setSwipeRefreshEnabled(true);
      }
      else {
        listFragment.setSwipeRefreshEnabled(false);
      }

    }

    // Returning true marks the click as consumed.
    return true;
  }

}
