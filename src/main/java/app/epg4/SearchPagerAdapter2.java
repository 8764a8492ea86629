/*
 * Drives a pager whose first page lists saved search requests, with one following page for each
 * request's results. The page count is the request count plus one, so page n (n at least 1) maps
 * to searchRequests index n-1. bindPage builds an AutoTimerAdapter for page 0 and a
 * SearchEventAdapter for every other page, registers it with the base class and sets it on the
 * page's ListView. The constructor subscribes to AppHelper events, and propertyChange refreshes
 * pages when search requests or timers change.
 */
package app.epg4;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.ListView;

import com.google.android.material.drawable.dE.gSZPMU;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import adapters.PiconTask;
import app.cache.DispatchRunnable;
import app.cache.StringUtils;
import app.detail.DetailFragment;
import app.epg.AppHelper;
import app.epg2.EpgPagerAdapter;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;
import epg.single.EpgSingleFragment;

public final class SearchPagerAdapter2 extends EpgPagerAdapter implements PropertyChangeListener {
	/**
	 * Static, so every instance shares the chosen tab and a new pager starts on it.
	 */
	public static int selectedTab;

	/**
	 * Filled once in the constructor from the database; updateCurrent derives the page count from
	 * it.
	 */
	public final ArrayList searchRequests;
    public final SearchFragment fragment;

	@Override
	public final void refreshPages(Integer page) {
		// Whatever page is requested, the superclass is always called with null.
		super.refreshPages(null);
	}

	@Override
	public int getLabelId() {
		return R.id.id_display_select_list;
	}

	public SearchPagerAdapter2(BaseNavigationActivity activity, SearchFragment fragment2) {
		super(activity, fragment2,selectedTab);
        this.fragment = fragment2;
		// The listener is registered before the request list is loaded, so change events can reach
		// this pager from construction on.
		AppHelper.getInstance(activity).addListener(this);
		this.searchRequests = AppHelper.getInstance(activity).database.getSearchRequests();
		updateCurrent();
	}

	@Override
	public int getCurrentPosition() {
		return selectedTab;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (position == 0) {
			return activity.getString(R.string.xml_search_hidden);
		}
		// Page 1 maps to index 0; for example, with three requests, pages 1 to 3 read indices 0 to
		// 2.
		SearchParams item = (SearchParams) searchRequests.get(position - 1);
		return item.query;
	}

	@Override
	public int getItemViewId() {
		return R.id.id_detail_text2;
	}

    @Override
    public final void bindPage(View view, boolean isCurrent, int position, boolean canShow) {
        if (position == 0) {
            String[] from = new String[0];
            int[] to = new int[0];
            SearchFragment baseFragment = this.fragment;
            BaseNavigationActivity baseNavigationActivity = this.activity;
            AutoTimerAdapter autoTimerAdapter = new AutoTimerAdapter(baseNavigationActivity, R.layout.autotimer_1, from, to, baseNavigationActivity, baseFragment, view, this, position);
            new ArrayList<>();
            new ArrayList<>();
            // This fixed key is what AutoTimerAdapter.setCurrentPage uses when it saves this
            // page's list position.
            autoTimerAdapter.searchText = "SearchRequestList";
            view.getId();
            // The first load is started here, since the AutoTimerAdapter constructor only calls
            // super.
            autoTimerAdapter.loadTask = new PiconTask(autoTimerAdapter, 8);
            autoTimerAdapter.loadTask.executeOnExecutor(AppHelper.getInstance(autoTimerAdapter.context).getThreadPool(0), new Void[0]);
            super.registerHandler(autoTimerAdapter, position);
            ((ListView) view).setAdapter(autoTimerAdapter);
            return;
        }
        String[] from2 = new String[0];
        int[] to2 = new int[0];
        SearchParams searchParams = (SearchParams) this.searchRequests.get(position - 1);
        // The tag combines the position and "SEARCH" and becomes the adapter's searchText, so each
        // results page saves its list position under its own key.
        String tag = StringUtils.buildTag(position, "SEARCH");
        int viewMode = SearchResultsFragment.viewMode;
        BaseNavigationActivity baseNavigationActivity2 = this.activity;
        SearchEventAdapter searchEventAdapter = new SearchEventAdapter(baseNavigationActivity2, from2, to2, baseNavigationActivity2, this.fragment, view, searchParams, tag, this, position, viewMode, null);
        super.registerHandler(searchEventAdapter, position);
        ((ListView) view).setAdapter(searchEventAdapter);
    }

    @Override
    public int getLayoutId() {
		return R.layout.page_3;
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public boolean isCurrentActive() {
		return false;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("SEARCHREQUEST_CHANGED".equals(evt.getPropertyName())) {
			// Only a SearchParams value becomes the selected event, but the page refresh happens
			// for any value.
			if (evt.getNewValue() != null && (evt.getNewValue() instanceof SearchParams)) {
				DetailFragment.selectedEvent = ((SearchParams) evt.getNewValue());
			}
			refreshPage(true, false);
		} else if ("TIMER_DATA_AVAILABLE".equals(evt.getPropertyName())) {
			// The timer-data event is handled on the UI thread through a DispatchRunnable with
			// code 14.
			this.activity.runOnUiThread(new DispatchRunnable(this, 14));
		} else if ("TIMER_REMOVED".equals(evt.getPropertyName()) 
				|| gSZPMU.ZUAB.equals(evt.getPropertyName()) 
				|| "TIMER_CONTENT_CHANGED".equals(evt.getPropertyName())) {
			// Timer changes refresh only when a fragment and a current handler exist. The list
			// position is saved before the refresh, and afterwards "REFRESH_FINISHED" is posted
			// under EpgSingleFragment's class name.
			if (this.fragment != null && getCurrentHandler() != null) {
				DreamFragment.saveListPosition(getCurrentHandler().getListView(), getCurrentHandler().getFilterText());
				refreshPage(false, true);
				AppHelper.getInstance(this.activity).runInBackground(EpgSingleFragment.class.toString(), "REFRESH_FINISHED");
			}
		}
	}

	@Override
	public void updateCurrent() {
		// One extra page holds the request list. The change is only notified when the count
		// differs, so repeated calls with three requests keep the count at 4 without redrawing.
		int count = searchRequests.size()+1;
		if (count != this.count) {
			this.count = count;
			notifyDataSetChanged();
		}
	}

	@Override
	public void setPosition(int position) {
		// The options menu is rebuilt only on a real tab change. The action button shows the menu
		// icon on page 0 and the search icon on the other pages.
		if (selectedTab != position) {
			activity.invalidateOptionsMenu();
		}
		selectedTab = position;
		if (fragment != null && fragment.fab != null) {
			if (position == 0) {
				fragment.fab.setImageDrawable(activity.getDrawable(R.drawable.ic_menu));
			} else {
				fragment.fab.setImageDrawable(activity.getDrawable(R.drawable.ic_menu_search));
			}
		}
	}

}
