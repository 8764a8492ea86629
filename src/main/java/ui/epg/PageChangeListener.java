/*
 * Keeps pages of the EPG-now pager in step when the user switches pages. Pages are found as views
 * inside the adapter's pager by an id equal to their index, and the reference page is the one
 * whose id equals EpgNowPagerAdapter.pageCount. For any page after index 0, the reference page's
 * first visible position is copied onto the new page's layout manager and stored in
 * EpgNowFragment.lastSelectedIndex. The adapter is then moved to the page and, when a position has
 * been recorded, the fragment's swipe refresh is updated for the current view.
 */
package ui.epg;

import app.epg.AppHelper;
import app.epg2.EpgPagerAdapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import de.zenrotec.dreamepg.ui.StatefulLayoutManager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
	public PageChangeListener(EpgNowFragment fragment) {
		this.owner = fragment;
	}


	public final EpgNowFragment owner;

	@Override
	public final void onPageSelected(int i) {
		EpgNowFragment epgFrag = this.owner;
		EpgPagerAdapter adapter = epgFrag.pageAdapter;
		int pageCount1 = EpgNowPagerAdapter.pageCount;
		View pager = adapter.pager;
		View topPage;
		if (pager != null) {
			topPage = pager.findViewById(pageCount1);
		} else {
			topPage = null;
		}
		// Copying happens only when the reference view exists, the selected index is above 0 and
		// pageCount is positive; page 0 keeps its own position.
		if ((topPage != null) && (i > 0) && (EpgNowPagerAdapter.pageCount > 0)) {
			try {
				if (((RecyclerView) topPage).getLayoutManager() != null) {
					StatefulLayoutManager layoutManager = (StatefulLayoutManager) ((RecyclerView) topPage).getLayoutManager();
					int scrollPosition = layoutManager.findFirstVisibleItemPosition();
					// A negative position means the reference list shows no items, so nothing is
					// copied.
					if (scrollPosition >= 0) {
						// Keep the new page at the same scroll position as the first page
						EpgNowFragment.lastSelectedIndex = scrollPosition;
						View pager2 = epgFrag.pageAdapter.pager;
						if (((RecyclerView) (pager2 != null ? pager2.findViewById(i) : null)).getLayoutManager() != null) {
							View pager3 = epgFrag.pageAdapter.pager;
							((RecyclerView) (pager3 != null ? pager3.findViewById(i) : null)).getLayoutManager()
									.scrollToPosition(scrollPosition);
							View pager4 = epgFrag.pageAdapter.pager;
							StatefulLayoutManager layoutMgr3 = (StatefulLayoutManager) ((RecyclerView) (pager4 != null
									? pager4.findViewById(i) : null)).getLayoutManager();
							// The position is also stored on the layout manager with offset 0, so
							// the target item is restored at its top edge.
							layoutMgr3.scrollPosition = scrollPosition;
							layoutMgr3.scrollOffset = 0;
						}
					}
				}
			} catch (Exception e) {
				String message = "Exception in onPageSelected";
				AppHelper.logException(message, e);
			}
		}
		// The adapter is moved to the selected page in every case, whether or not a scroll
		// position was copied.
		epgFrag.pageAdapter.setCurrentItem(i, true);
		int lastSelected = EpgNowFragment.lastSelectedIndex;
		// updateSwipeRefresh runs only for pages after the first and only once a scroll position was
		// recorded.
		if ((i > 0) && (lastSelected >= 0) && (epgFrag.pageAdapter.getCurrentView() != null)) {
			epgFrag.updateSwipeRefresh(epgFrag.pageAdapter.getCurrentView());
		}
	}

	@Override
	public final void onPageScrollStateChanged(int p0) {
	}

	@Override
	public final void onPageScrolled(int p0, float p1, int p2) {
	}
}
