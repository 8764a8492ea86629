/*
 * Drives the tabbed search results. Each page is a RecyclerView whose adapter is picked by
 * createAdapter from the page id, and bindPage either reuses an adapter from a static cache keyed
 * by position or builds a new one. Result counts arrive as property change events through
 * AppHelper. propertyChange stores each count in static fields, tracks the largest as maxCount and
 * the current tab's as currentCount, and calls updateTabSelection, which acts once updateCount
 * reaches the number of expected events. The selected tab is kept in static defaultPage and
 * selectedPage, so a new adapter opens on the last tab. DetailPager and DetailPagerAdapter reuse
 * this logic with their own caches and flags.
 */
package app.epg4;

import de.zenrotec.dreamepg.R;

import android.view.View;

import androidx.core.net.constants.wOsZJ;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.theme.overlay.RfjU.LMefpwucokIi;

import de.zenrotec.dreamepg.ui.StatefulLayoutManager;
import de.zenrotec.dreamepg.ui.StatefulRecyclerView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import app.autotimer2.DetailPagerAdapter;
import app.autotimer2.TimerPagerAdapter;
import app.cache.StringUtils;
import app.detail.DetailPager;
import app.epg.AppHelper;
import app.epg2.BaseListItemHolder;
import app.epg2.ListController;
import app.epg2.PagedEventAdapter;
import app.iptv.model.ChannelItem;
import app.iptv.model.MovieCount;
import app.movie.MovieAdapter;
import app.movie.MovieDiffCallback;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;

/**
 * Page Adapter
 */

public class SearchPagerAdapter extends BaseListItemHolder implements PropertyChangeListener {

	/**
	 * Last counts reported through propertyChange. They are static, so every instance and
	 * getPageTitle see the same values.
	 */
	public static int epgCount = 0;
	public static int timerCount = 0;
	public static int movieCount = 0;
	/**
	 * Tab used when selectedPage is -1. setPosition stores every selection here, so the next
	 * adapter starts on the last tab.
	 */
	public static int defaultPage = 1;
	public static int servicesCount = 0;

	/**
	 * -1 means unset; any other value takes precedence over defaultPage in the constructor and in
	 * getCurrentPosition.
	 */
	public static int selectedPage = -1;

	/**
	 * Adapters for this class's pages, keyed by page position and kept across instances so a
	 * rebound page can reuse its adapter. refreshPages removes one entry or clears all of them.
	 */
	public final static HashMap<Integer, RecyclerView.Adapter<?>> pageCache = new HashMap<>();

	/**
	 * When set, the next bindPage forces a refresh, clears the cache and resets the flag.
	 */
	public static boolean cacheInvalidated = false;

	/**
	 * Count events received since the last tab decision. updateTabSelection resets it to 0 once
	 * the expected number has arrived.
	 */
	public int updateCount = 0;

	/**
	 * maxCount is the largest count seen so far. currentCount is the count for the shown tab and
	 * is raised to 1 when it is 0 but some tab has results.
	 */
	public int maxCount = 0;
	public int currentCount = 0;
	/**
	 * When either flag is set, only two tabs exist: services at 0 and EPG results at 1.
	 */
	public final boolean fullVersion;
	public final boolean trialMode;
	public final DreamFragment fragment;
	public final String searchId;

	/**
	 * Initialize a new Page Adapter
	 */
	public SearchPagerAdapter(BaseNavigationActivity activity, DreamFragment fragment, String searchId) {
		// Starts on the last selected tab, or on defaultPage if nothing has been selected.
		super(activity, fragment, selectedPage==-1?defaultPage:selectedPage);

		this.fragment = fragment;
		fullVersion = AppHelper.getInstance(activity).isProActive();
		trialMode = AppHelper.getInstance(activity).isAnyBuild();

		this.searchId = searchId;
		// Fixes the page count before the listener is registered and events start arriving.
		updateCurrent();
		// Subscribes this adapter to count and change events, which arrive in propertyChange.
		AppHelper.getInstance(activity).addListener(this);
	}

	public void updateTabSelection() {

		// DetailPagerAdapter decides after its first event and posts maxCount as
		// TIMER_SEARCH_COMPLETED.
		if (updateCount == 1 && this instanceof DetailPagerAdapter) {
			// handle notifications from all adapters initially for tab selection
			AppHelper.getInstance(activity).runInBackground(maxCount, "TIMER_SEARCH_COMPLETED");
			updateCount = 0;

		} else if (updateCount == 3 && isServiceSearch() || updateCount == 1 && isServiceSearch() && (fullVersion || trialMode)) {
			// handle notifications from all adapters initially for tab selection
			if (currentCount==0 && maxCount>0)
				currentCount=1;
			AppHelper.getInstance(activity).runInBackground(maxCount, "SEARCH_COMPLETED");
			updateCount = 0;

		} else if (updateCount == 4 && !isServiceSearch()) {
			// handle notifications from all adapters initially for tab selection
			updateCount = 0;
			if (epgCount == 0) {
				if (movieCount > 0) {
					pager.setCurrentItem(2);
				} else if (timerCount > 0) {
					pager.setCurrentItem(0);
				} else if (servicesCount > 0) {
					pager.setCurrentItem(3);
				}
			}

		}

	}

	/**
	 * Services is checked before timers because both ids are 0 in full or trial mode, so page 0
	 * shows services there. A page that matches no id returns null.
	 */
	public PagedEventAdapter createAdapter(RecyclerView list, int page) {

		PagedEventAdapter adapter = null;

		if (page == getDetailPageId()) {
			SearchItemDiffCallback diffCallback = new SearchItemDiffCallback();

			adapter = new EpgSearchAdapter(activity, activity, fragment, list,
					searchId, getRequest(), isDetailSearch(), isMovieSearch(), isRecordingSearch(), isServiceSearch(), "SearchEPG" + this.getTagSuffix(),
					diffCallback, this, page);
		} else if (page == getServicesPageId()) {
			SearchRequestDiffCallback diffCallback = new SearchRequestDiffCallback();

			adapter = new ServiceSearchAdapter(activity, activity, fragment,
					list, searchId, isMovieSearch(), "Services" + this.getTagSuffix(), diffCallback, this, page);
		} else if (page == getTimerPageId()) {

			adapter = TimerPagerAdapter.createTimerAdapter(list, page, R.layout.item_timer, false, activity, fragment, searchId, 0, "SearchTimer" + this.getTagSuffix(),
					isServiceSearch(), this, null, getTimerRequest());
		} else if (page == getMoviePageId()) {

			adapter = new MovieAdapter(activity, getAdapterLayoutId(), activity, fragment, list,
					searchId, getRequest(), "SearchMovies" + this.getTagSuffix(), new MovieDiffCallback(), false, isServiceSearch(), this, page);
		}

		return adapter;
	}

	@Override
	public void refreshPages(Integer id) {
		// Picks the cache that matches the runtime class. A null id clears it; any other id
		// removes only that page's entry.
		super.refreshPages(id);

		HashMap<Integer, RecyclerView.Adapter<?>> listCache = null;
		if (this instanceof DetailPager) {
			listCache = DetailPager.pageCache2;
		} else if (this instanceof DetailPagerAdapter) {
			listCache = DetailPagerAdapter.presetSelectedMap;
		} else {
			listCache = SearchPagerAdapter.pageCache;
		}

		if (id != null) {
			listCache.remove(id);
		} else {
			listCache.clear();
		}
	}

	public int getAdapterLayoutId() {
		return R.layout.item_event_compact;
	}

	public ChannelItem getRequest() {
		return null;
	}

	/**
	 * In the base class, only the detail-search flag is true. For DetailPager, the detail flag is
	 * false and the movie, recording and service flags are true.
	 */
	public boolean isDetailSearch() {
		return !(this instanceof DetailPager);
	}

	public boolean isMovieSearch() {
		return this instanceof DetailPager ? true : false;
	}

	public boolean isRecordingSearch() {
		return this instanceof DetailPager ? true : false;
	}

	public boolean isServiceSearch() {
		return this instanceof DetailPager ? true : false;
	}

	public ChannelItem getTimerRequest() {
		return null;
	}

	public int getTimerLabelRes() {
		return R.string.label_timers;
	}

	public String getTitleBase() {
		return activity.getString(R.string.title_searchresults);
	}

	public RecyclerView.ItemDecoration createItemDecoration(RecyclerView list) {
		return new DividerItemDecoration(list.getContext(), DividerItemDecoration.VERTICAL);
	}

	public String getTagSuffix() {
		return "SearchPager";
	}

	/**
	 * Full or trial mode has 2 pages (0 services, 1 EPG). Otherwise there are 4: 0 timers, 1 EPG,
	 * 2 movies, 3 services.
	 */
	public int getPageCount() {
		if (fullVersion || trialMode) {
			return 2;
		} else {
			return 4;
		}
	}

	@Override
	public void setPosition(int position) {
		// The previous position is read before defaultPage is overwritten, because
		// getCurrentPosition may return defaultPage.
		int previousPosition = getCurrentPosition();
		defaultPage = position;
		// DETAIL_CLICKED is posted on every call, even when the tab does not change.
		AppHelper.getInstance(activity).runInBackground(position, "DETAIL_CLICKED");

		// Only a real tab change recomputes currentCount and reposts SEARCH_COMPLETED; page 3
		// leaves currentCount as it was. For example, moving to movies with movieCount 0 and
		// maxCount 7 sets currentCount to 1.
		if (previousPosition != position) {
			if (position == 0) {
				currentCount = timerCount;
				if (currentCount==0 && maxCount > 0)
					currentCount = 1;
				AppHelper.getInstance(activity).runInBackground(maxCount, "SEARCH_COMPLETED");
			} else if (position == getDetailPageId()) {
				currentCount = epgCount;
				if (currentCount==0 && maxCount > 0)
					currentCount = 1;
				AppHelper.getInstance(activity).runInBackground(maxCount, "SEARCH_COMPLETED");
			}  else if (position == 2) {
				currentCount = movieCount;
				if (currentCount==0 && maxCount > 0)
					currentCount = 1;
				AppHelper.getInstance(activity).runInBackground(maxCount, "SEARCH_COMPLETED");
			}
		}
	}

	@Override
	public int getCurrentPosition() {
		// selectedPage wins whenever it is set; otherwise defaultPage is used.
		return SearchPagerAdapter.selectedPage==-1?SearchPagerAdapter.defaultPage:SearchPagerAdapter.selectedPage;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String separator;
		// Titles take two lines in plain search and one line in service search.
		if (!isServiceSearch()) {
			separator = "\n";
		} else {
			separator = " ";
		}

		// Each title is a label, then the separator, then a shared prefix constant, with the tab's
		// count added by StringUtils.appendCount using ")" as the closing text.
		if (position == getDetailPageId()) {
			return StringUtils.appendCount(new StringBuilder().append(getTitleBase()).append(separator).append(LMefpwucokIi.BObPE), ")", epgCount);
		}
		if (position == getServicesPageId()) {
			return StringUtils.appendCount(new StringBuilder().append(activity.getString(R.string.label_services)).append(separator).append(LMefpwucokIi.BObPE), ")", servicesCount);
		}
		// Timer and movie titles exist only outside full and trial mode, which matches the two
		// tabs getPageCount gives there.
		if (position == getTimerPageId() && !fullVersion && !trialMode) {
			return StringUtils.appendCount(new StringBuilder().append(activity.getString(getTimerLabelRes())).append(separator).append(LMefpwucokIi.BObPE), ")", timerCount);
		}
		if (position == getMoviePageId() && !fullVersion && !trialMode) {
			return StringUtils.appendCount(new StringBuilder().append(activity.getString(R.string.label_movies)).append(separator).append(LMefpwucokIi.BObPE), ")", movieCount);
		}
		// Any other position gets the shared fallback constant.
		return wOsZJ.LKO;
	}

	@Override
	public int getItemViewId() {
		return R.id.previewpane;
	}

	@Override
	public int getLabelId() {
		return R.id.previewlabel;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_search;
	}

	@Override
	public void onPageSelected(int page) {
		// nothing to do

	}

	@Override
	public void updateCurrent() {
		// Notifies the pager only when the page count actually changes.
		int count = getPageCount();

		if (count != this.count) {
			this.count = count;
			notifyDataSetChanged();
		}
	}

	public int getDetailPageId() {
		return 1;
	}

	public int getMoviePageId() {
		return 2;
	}

	public int getServicesPageId() {
		// The services tab is 0 when only two tabs exist, and 3 otherwise.
		return fullVersion || trialMode ? 0 : 3;
	}

	public int getTimerPageId() {
		return 0;
	}

	@Override
	public void bindPage(View page, boolean doRefresh, int position, boolean keepState) {

		RecyclerView list = (RecyclerView) page;
		RecyclerView.Adapter<?> adapter = list.getAdapter();
		HashMap<Integer, RecyclerView.Adapter<?>> listCache = null;


		// DetailPager and DetailPagerAdapter rebuild and clear their caches on every bind. The
		// base class does so only after cacheInvalidated is set.
		if (SearchPagerAdapter.cacheInvalidated || this instanceof DetailPager
				|| this instanceof DetailPagerAdapter) {
			doRefresh = true;
			refreshPages(null);
			SearchPagerAdapter.cacheInvalidated = false;
		}

		// The adapter already attached to the list, or else the cached one for this position, is
		// reused unless a refresh was requested. Reused adapters have their controller cache
		// cleared and multi-select set to keepState.
		if (this instanceof DetailPager) {
			listCache = DetailPager.pageCache2;
			if (adapter == null) {
				if (listCache.containsKey(position) && !doRefresh) {
					adapter = listCache.get(position);
					final View holderView = getLabel(position);
				}
			}

			if (adapter != null && !doRefresh) {
				StatefulRecyclerView statefulList = (StatefulRecyclerView) list;
				statefulList.onSaveInstanceState();

				ListController controller = ((ListController) adapter);
				controller.clearCache();
				controller.setMultiSelect(keepState);
			} else {
				adapter = createAdapter(list, position);
				listCache.put(position, adapter);
			}
		} else if (this instanceof DetailPagerAdapter) {
			listCache = DetailPagerAdapter.presetSelectedMap;
			if (adapter == null) {
				if (listCache.containsKey(position) && !doRefresh) {
					adapter = listCache.get(position);
					final View holderView = getLabel(position);
				}
			}

			if (adapter != null && !doRefresh) {
				StatefulRecyclerView statefulList = (StatefulRecyclerView) list;
				statefulList.onSaveInstanceState();

				ListController controller = ((ListController) adapter);
				controller.clearCache();
				controller.setMultiSelect(keepState);
			} else {
				adapter = createAdapter(list, position);
				listCache.put(position, adapter);
			}

		} else {
			listCache = SearchPagerAdapter.pageCache;
			if (adapter == null) {
				if (listCache.containsKey(position)&& !doRefresh) {
					adapter = listCache.get(position);
					final View holderView = getLabel(position);
					// In the base class, a page served from the cache hides its label view.
					if (holderView != null)
						holderView.setVisibility(View.GONE);
				}
			}

			// Unlike the subclass branches, a reused base-class adapter keeps its controller cache
			// and only gets multi-select updated.
			if (adapter != null && !doRefresh) {
				StatefulRecyclerView statefulList = (StatefulRecyclerView) list;
				statefulList.onSaveInstanceState();

				((ListController) adapter).setMultiSelect(keepState);
			} else {
				adapter = createAdapter(list, position);
				listCache.put(position, adapter);
			}
		}

		// Every adapter is treated as a ListController. The search id is set as its query on each
		// bind.
		ListController controller = ((ListController) adapter);
		controller.setQuery(this.searchId);

		registerHandler(controller, position);

		// A new layout manager is attached on every bind.
		RecyclerView.LayoutManager mLayoutManager = new StatefulLayoutManager(activity);
		list.setLayoutManager(mLayoutManager);
		list.setAdapter(adapter);
		list.setHasFixedSize(false);
		list.setItemAnimator(null);

		anchorPopup(page, pager);

		// Pages are bound more than once, so the divider is added only when the list has no
		// decoration yet.
		if (list.getItemDecorationCount() == 0) {
			list.addItemDecoration(createItemDecoration(list));
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		// Events are ignored when there is no fragment or the fragment does not report
		// isSameFragmentClass.
		if (fragment == null || !fragment.isSameFragmentClass())
			return;

		// Each count event stores its count, refreshes the fragment, increments updateCount,
		// raises maxCount if needed, updates currentCount when its tab is shown, and then checks
		// the tab selection.
		if ("TIMER_COUNT_SEARCH".equals(evt.getPropertyName())) {
			timerCount = (Integer) evt.getNewValue();
			fragment.refreshOnUiThread();

			updateCount++;
			if (timerCount > maxCount)
				maxCount = timerCount;

			if (getCurrentPosition()==0) {
				currentCount = timerCount;
			}

			updateTabSelection();

		} else if ("EPG_SEARCH_COUNT".equals(evt.getPropertyName())) {
			epgCount = (Integer) evt.getNewValue();
			fragment.refreshOnUiThread();

			updateCount++;
			if (epgCount > maxCount)
				maxCount = epgCount;

			if (getCurrentPosition()==getDetailPageId()) {
				currentCount = epgCount;
			}

			updateTabSelection();

		} else if ("SERVICES_SEARCH_COUNT".equals(evt.getPropertyName())) {
			servicesCount = (Integer) evt.getNewValue();
			fragment.refreshOnUiThread();

			// The services count adds to updateCount but never changes maxCount or currentCount.
			updateCount++;
			// just count right now
			updateTabSelection();

		} else if ("MOVIE_SEARCH_COUNT".equals(evt.getPropertyName())) {
			// Movie counts arrive wrapped in a MovieCount object rather than an Integer.
			movieCount = ((MovieCount) evt.getNewValue()).count;
			fragment.refreshOnUiThread();

			updateCount++;
			if (movieCount > maxCount)
				maxCount = movieCount;

			if (getCurrentPosition()==2) {
				currentCount = movieCount;
			}

			updateTabSelection();

		} else if ("FILTER_SEARCH_CHANGED".equals(evt.getPropertyName())) {
			// One filter has changed -> refresh all pages
			this.activity.runOnUiThread(new SearchPageRunnable(this, 0));

		} else if ("CLEAR_LIST_CACHE".equals(evt.getPropertyName())) {

			// The subclasses clear their whole cache. The base class clears one page named by
			// values starting with "Search", parsing the page number after the first underscore;
			// for example, "SearchEPG_1" clears page 1.
			if (this instanceof DetailPager || this instanceof DetailPagerAdapter) {
				refreshPages(null);
			} else if (evt.getNewValue() != null && ((String) evt.getNewValue()).startsWith("Search")) {
				int index = ((String) evt.getNewValue()).indexOf("_");
				int page = Integer.parseInt(((String) evt.getNewValue()).substring(index + 1));
				refreshPages(page);
			}

		} else if ("TIMER_DATA_AVAILABLE".equals(evt.getPropertyName()) || "TIMER_REMOVED".equals(evt.getPropertyName()) || "TIMER_STATE_CHANGED".equals(evt.getPropertyName()) || "TIMER_CONTENT_CHANGED".equals(evt.getPropertyName())
				|| "MOVIE_DELETED".equals(evt.getPropertyName()) && this.activity != null) {
			// Timer and movie changes re-apply the current position to the page handler on the UI
			// thread.
			this.activity.runOnUiThread(new SearchPageRunnable(this, 1));
		}
	}

}
