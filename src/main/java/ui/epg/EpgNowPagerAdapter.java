/*
 * Pager adapter whose pages are RecyclerViews, one per time slot from AppHelper, each filled by an
 * EpgNowAdapter. bindPage reuses a page's cached adapter from the static adapterCache, or builds
 * and caches a new one when none exists or an update is forced. AppHelper property events drive
 * refreshes: data and timer events go to the UI thread, and settings or theme changes drop the
 * cache and rebind. The static fields are shared by every instance.
 */
package ui.epg;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;

import app.epg2.BaseListItemHolder;
import app.epg2.DividerItemDecoration2;
import app.epg2.ListController;

import app.iptv.model.Bouquet;
import app.iptv.model.DatedLabel;

import app.ui.UiEventRunnable;

import app.ui3.DreamFragment;

import app.ui5.BaseNavigationActivity;
import app.ui5.CommonUtils;

import epg.single.EpgSingleFragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.theme.overlay.RfjU.LMefpwucokIi;

import de.zenrotec.dreamepg.ui.StatefulLayoutManager;
import de.zenrotec.dreamepg.ui.StatefulRecyclerView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/* adapter for main list of (horizontal) pager */
public final class EpgNowPagerAdapter extends BaseListItemHolder implements PropertyChangeListener {

	/**
	 * Keyed by boxed Integer page number; refreshPages removes one entry or clears them all.
	 */
	public static final HashMap adapterCache = new HashMap();
	/**
	 * Acts as the current page position: setPosition writes it, getCurrentPosition returns it, and
	 * neighbour pages are found as pageCount - 1 and pageCount + 1.
	 */
	public static int pageCount = 2;
	/**
	 * Bouquet seen by the last bindPage; a change of ref drops every cached page adapter.
	 */
	public static Bouquet lastBouquet = null;
	public final EpgNowFragment fragment;
	/**
	 * Stamped on each bindPage; isCurrentActive treats a gap of more than ten minutes as stale.
	 */
	public Date lastRefresh;

	public EpgNowPagerAdapter(BaseNavigationActivity activity, EpgNowFragment f) {
		super(activity, f, pageCount);
		this.fragment = f;
		// Runs after fragment is assigned, because updateCurrent returns early while fragment is
		// null.
		updateCurrent();
		// Registers for AppHelper events; DreamFragment.onDestroyView removes the listener.
		AppHelper.getInstance(activity).addListener(this);
	}

	@Override
	public void refreshPages(Integer pageNo) {
		super.refreshPages(pageNo);
		if (pageNo != null) adapterCache.remove(pageNo);
		else adapterCache.clear();
	}

	@Override
	public void bindPage(View view, boolean forceUpdate, int currentPage, boolean dualPage) {

		lastRefresh = new Date();
		Bouquet current = fragment.getCurrentBouquet();
		if (current != null) {
			// Switching bouquets, say from ref A to ref B, clears all cached adapters so no page
			// shows programs of the old bouquet.
			if (lastBouquet != null && !lastBouquet.ref.equals(current.ref)) {
				refreshPages(null);
			}
			lastBouquet = current;

			RecyclerView view2 = (RecyclerView) view;

			RecyclerView.Adapter adapter = view2.getAdapter();
			// A view without an adapter takes this page's cached one unless forceUpdate is set,
			// and this page's label is hidden if it has one.
			if (adapter == null && adapterCache.containsKey(Integer.valueOf(currentPage)) && !forceUpdate) {
				adapter = (RecyclerView.Adapter) adapterCache.get(Integer.valueOf(currentPage));
				if (getLabel(currentPage) != null) getLabel(currentPage).setVisibility(View.GONE);
			}

			// Otherwise the existing adapter is kept: its view state is saved, and it is reloaded
			// with the server time and an emptied cache.
			if (adapter == null || forceUpdate) {
				ProgramDiffCallback diffCallback = new ProgramDiffCallback();
				adapter = new EpgNowAdapter(this.activity, this.fragment, view2, current, diffCallback,
						dualPage, this, currentPage);
				adapterCache.put(Integer.valueOf(currentPage), adapter);
			} else {
				((StatefulRecyclerView) view2).onSaveInstanceState();
				EpgNowAdapter epgAdapter = (EpgNowAdapter) adapter;
				epgAdapter.refreshTime = AppHelper.getServerDate();
				epgAdapter.clearCache();
				epgAdapter.reloadPage(current, null, dualPage);
			}

			registerHandler((EpgNowAdapter) adapter, currentPage);

			// A new layout manager on each bind; it starts at EpgNowFragment.lastSelectedIndex,
			// offset 0, when that index is 0 or more and pageCount is above 0.
			StatefulLayoutManager statefulLayoutManager = new StatefulLayoutManager(this.activity);

			if (EpgNowFragment.lastSelectedIndex >= 0 && pageCount > 0) {
				statefulLayoutManager.scrollPosition = EpgNowFragment.lastSelectedIndex;
				statefulLayoutManager.scrollOffset = 0;
			}
			view2.setLayoutManager(statefulLayoutManager);
			view2.setAdapter(adapter);
			view2.setHasFixedSize(false);
			view2.setItemAnimator(null);
			anchorPopup(view2, this.pager);

			// Keeps a rebind of the same view from stacking a second divider.
			if (view2.getItemDecorationCount() == 0) {
				view2.addItemDecoration(new DividerItemDecoration2(view2.getContext()));
			}

		}
	}

	@Override
	public CharSequence getPageTitle(int currentPage) {
		// The title is the label of the time slot at the same index; an index past the end gives
		// an empty title.
		List<DatedLabel> slots = AppHelper.getInstance(DreamFragment.activity).getTimeSlots(0, true, false, false);
		if (slots.size() > currentPage) {
			return slots.get(currentPage).label;
		}
		return "";
	}

	@Override
	public int getLabelId() {
		return R.id.epg_now_page_label;
	}

	@Override
	public int getItemViewId() {
		return R.id.epg_now_page_list;
	}

	@Override
	public int getCurrentPosition() {
		return pageCount;
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void setPosition(int pos) {
		pageCount = pos;
	}

	@Override
	public int getLayoutId() {
		return R.layout.page_epg_now;
	}


	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (this.fragment != null && this.fragment.isSameFragmentClass()) {
		if ("EPG_SINGLE_DATA_AVAILABLE".equals(event.getPropertyName()) || "TIMER_DATA_AVAILABLE".equals(event.getPropertyName()) || "TIMER_REMOVED".equals(event.getPropertyName()) || "TIMER_STATE_CHANGED".equals(event.getPropertyName()) || "TIMER_CONTENT_CHANGED".equals(event.getPropertyName())) {
			// Forwarded with code 3 only while the EpgNowFragment class is the one shown.
			if (isShowingClass(EpgNowFragment.class.getName()))
			{
			AppHelper.log("DEBUG: EPGNowPager: Update received", false, false, false);
			this.activity.runOnUiThread(new UiEventRunnable(3, this, event));
			}
		} else if ("CLEAR_LIST_CACHE".equals(event.getPropertyName())) {
			// The page number follows the first separator character; Integer.valueOf throws
			// NumberFormatException if that text isn't numeric.
			if (event.getNewValue() != null && ((String) event.getNewValue()).startsWith("EPGNow")) {
				String newValue = (String) event.getNewValue();
				refreshPages(Integer.valueOf(((String) event.getNewValue()).substring(newValue.indexOf(
						LMefpwucokIi.kYHimGAY) + 1)));
			}
		} else if ("VIEWSETTINGS_CHANGED".equals(event.getPropertyName())|| "THEME_CHANGED".equals(event.getPropertyName())) {
			// Drops every cached adapter and detaches the adapters of the current page and both
			// neighbours, so refreshPage(true, true) builds new ones.
			refreshPages(null);

			if (this.pager != null) {
				if (this.pager.findViewById(pageCount - 1) != null)
					((RecyclerView) this.pager.findViewById(pageCount - 1)).setAdapter(null);
				if (getCurrentView() != null) ((RecyclerView) getCurrentView()).setAdapter(null);
				if (this.pager.findViewById(pageCount + 1) != null)
					((RecyclerView) this.pager.findViewById(pageCount + 1)).setAdapter(null);

				refreshPage(true, true);
			}
		}
	}}

	@Override
	public boolean isCurrentActive() {

		if (lastRefresh != null) {

			// 10 * 60 * 1000 = 600000 ms; past that, the cache is cleared and true is returned.
			if (CommonUtils.currentTimeMillis() - lastRefresh.getTime() > 10 * 60 * 1000) {
				refreshPages(null);
				return true;
			}
		}

		// Always refresh if list is empty or time slot has changed
		ListController handler = getCurrentHandler();
		if (handler != null && handler.getCount() == 0) {
			return true;
		}

		BaseNavigationActivity currentActivity = this.activity;
		if (currentActivity != null) {
			Date lastUpdate = AppHelper.getInstance(currentActivity).lastUpdate;
			if (lastUpdate != null) {

				// Builds the start of the next hour: at 14:37:12 the calendar becomes
				// 15:00:00.000, and true is returned unless lastUpdate equals that instant
				// exactly.
				GregorianCalendar cal = new GregorianCalendar();
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				cal.add(Calendar.HOUR_OF_DAY, 1);

				if (!cal.getTime().equals(lastUpdate)) {
					AppHelper.log("Refresh for DrawerListviewAdapter needed", false, false, false);
				}

				return !cal.getTime().equals(lastUpdate);
			}
		}
		// Reached only without an activity or without a lastUpdate.
		return super.isCurrentActive();
	}

	@Override
	public void refreshCurrent(boolean dualPage) {
		// Forces the page to be rebuilt, then passes REFRESH_FINISHED under the EpgSingleFragment
		// class name to runInBackground.
		refreshPage(true, true);
		AppHelper.getInstance(this.activity).runInBackground(EpgSingleFragment.class
				.toString(), "REFRESH_FINISHED");
	}

	@Override
	public void updateCurrent() {
		if (this.fragment == null) return;
		// notifyDataSetChanged runs only when the slot count changes, e.g. from 24 to 25.
		int size = AppHelper.getInstance(this.fragment.getActivity()).getTimeSlots(0, true, false, false).size();
		if (size != count) {
			count = size;
			notifyDataSetChanged();
		}
	}
}
