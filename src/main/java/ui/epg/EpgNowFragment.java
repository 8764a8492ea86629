/*
 * Shows the "now" EPG as pages in a ViewPager fed by EpgNowPagerAdapter, with a title indicator
 * above it. onCreateView registers the fragment as a listener on the AppHelper instance, and
 * onDestroyView removes it. In between, propertyChange reacts to bouquet, service and time
 * selections made in dialogs that open from the header views. The static pageCount on the adapter
 * is the shared current-page index: creation starts both pager and adapter there, and onResume
 * realigns it to the pager. Static flags set elsewhere make onViewCreated open one pending editor
 * or EPG view.
 */
package ui.epg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.autotimer.ChannelList;
import app.autotimer2.TimerEditFragment;
import app.dialog.BouquetSelectionSheet;
import app.dialog.ListSheetFragment;
import app.dialog.SelectionSheetFragment;
import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;
import app.ui3.DreamFragment;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.ui.CustomTitlePageIndicator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

public class EpgNowFragment extends DreamFragment implements PropertyChangeListener {
	public TextView titleView = null;
	public TextView timeView = null;
	public View rootView = null;

	public BouquetSelectionSheet bouquetDialog;
	public ListSheetFragment timeDialog;
	public SelectionSheetFragment serviceDialog;
	public EpgNowPagerAdapter pageAdapter = null;
	public ViewPager pager = null;
	public static int lastSelectedIndex = -1;

	// Views to open once the fragment's view has been created
	public static boolean reloadOnCreate = false;
	public static boolean restoreBouquet = false;
	/**
	 * Passed to showDetailEpgView when restoreBouquet is set. If it is null, the flag is cleared
	 * and nothing opens.
	 */
	public static ChannelItem pendingBouquet;

	@Override
	public final void performDelete() {
		// When a page is loaded, asks AppHelper for the time slots again and invalidates the
		// indicator so it redraws. The current page is then refreshed in any case.
		if (isPageLoaded()) {
			AppHelper.getInstance(activity).getTimeSlots(0, false, false, false);
			titleIndicator.invalidate();
		}

		if (pageAdapter != null)
			pageAdapter.refreshCurrent(true);
	}

	@Override
	public final void resetState() {
		if (pageAdapter != null)
			pageAdapter.stopCurrent();
	}

	@Override
	public final String getTitle() {
		return activity.getString(R.string.tab_epg);
	}

	@Override
	public final View getContentView() {
		return rootView;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppHelper.getInstance(activity).addListener(this);

		// Inflate the layout for this fragment
		if (rootView == null)
			rootView = inflater.inflate(R.layout.navigation_epgnow, container, false);

		// rootView is reused across calls, so only inflation is skipped. These lookups and
		// listener setups run again on every onCreateView.
		setTitleIndicator((CustomTitlePageIndicator) rootView.findViewById(R.id.indicator));

		pager = (ViewPager) rootView.findViewById(R.id.pager);

		titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setText(getCurrentBouquet() != null ? getCurrentBouquet().bouquetTitle : "");

		// The integer passed to each DialogClickListener tells the three header views apart: 0 for
		// the title, 1 for the service view, 2 for the time view.
		titleView.setOnClickListener(new DialogClickListener(this, 0));
		final TextView serviceView = (TextView) rootView.findViewById(R.id.service);
		serviceView.setOnClickListener(new DialogClickListener(this, 1));

		timeView = (TextView) rootView.findViewById(R.id.time);
		timeView.setOnClickListener(new DialogClickListener(this, 2));

		AppHelper.log("createEPGNowPagerAdapter", false, false, false);

		pageAdapter = new EpgNowPagerAdapter(activity, this);
		// Both adapter and pager start at the shared static pageCount.
		pageAdapter.setCurrentItem(EpgNowPagerAdapter.pageCount, false);
		pager.setAdapter(pageAdapter);
		pager.setCurrentItem(EpgNowPagerAdapter.pageCount);
		titleIndicator.setViewPager(pager);

		timeView.setText(R.string.now);

		titleIndicator.setOnPageChangeListener(new PageChangeListener(this));

		return rootView;
	}

	@Override
	public final void onDestroyView() {
		AppHelper.getInstance(activity).removeChangeListener(this);

		// Adapter pages are released before the superclass tears the view down.
		if (pageAdapter != null)
			pageAdapter.releasePages();

		super.onDestroyView();
	}

	@Override
	public final void onResume() {
		super.onResume();

		if (rootView != null) {
			TextView serviceView = (TextView) rootView.findViewById(R.id.service_label);
			if (serviceView != null)
				serviceView.setText(getResourcesSafe().getString(R.string.epg_now_all));
		}

		if (pager != null && pageAdapter != null)
			if (pager.getCurrentItem() != EpgNowPagerAdapter.pageCount) {
				AppHelper.log("!!! ViewPager item differs from pageAdapter " + pager.getCurrentItem() + " != " + EpgNowPagerAdapter.pageCount, false, false, false);
				EpgNowPagerAdapter.pageCount = pager.getCurrentItem();
			}

		// With no page holder, or when the current page is active, a full refresh runs through
		// performDelete. Otherwise only the current page and its neighbours refresh.
		if (getPageHolder() == null || getPageHolder().isCurrentActive())
			performDelete();
		else if (pageAdapter != null)
			pageAdapter.refreshWithNeighbors(true);

	}

	@Override
	public final void onStart() {
		super.onStart();

		// Clears the indicator's drag flag on start and again after state restore.
		if (titleIndicator != null)
			titleIndicator.isDragging = false;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only the first set flag in this order is handled. Its flag is cleared before opening the
		// view, and any later flags stay set for a later onViewCreated. If reloadOnCreate and
		// autoTimerPending are both true, the single EPG view opens and autoTimerPending remains
		// true.
		if (EpgNowFragment.reloadOnCreate) {
			EpgNowFragment.reloadOnCreate = false;
			showSingleEpgView(activity, getCurrentBouquet(), getCurrentService(), null, null);
		} else if (EpgNowFragment.restoreBouquet) {
			EpgNowFragment.restoreBouquet = false;
			if (EpgNowFragment.pendingBouquet != null)
				showDetailEpgView(activity, EpgNowFragment.pendingBouquet, null, null, false);
		} else if (TimerEditFragment.conflictChecked) {
			TimerEditFragment.conflictChecked = false;
			showTimerEditor(activity, TimerEditFragment.isNewTimer, TimerEditFragment.currentTimer);
		} else if (ChannelList.autoTimerPending) {
			ChannelList.autoTimerPending = false;
			showAutoTimerEditor(activity, ChannelList.autoTimer, ChannelList.createMode, false);
		}
	}

	@Override
	public final void onViewStateRestored(final Bundle savedState) {
		super.onViewStateRestored(savedState);
		if (titleIndicator != null)
			titleIndicator.isDragging = false;
	}

	@Override
	public final void propertyChange(PropertyChangeEvent evt) {
		// Events are matched by property name, and names not listed here are ignored.
		if ("EPG_NOW_BOUQUET_SELECTED".equals(evt.getPropertyName())) {
			if (bouquetDialog != null)
				bouquetDialog.dismiss();

			titleView.setText(getCurrentBouquet() != null ? getCurrentBouquet().bouquetTitle : "");
			pageAdapter.refreshPage(true, true);
		} else if ("EPG_SINGLE_BOUQUET_SELECTED".equals(evt.getPropertyName())) {
			// A bouquet chosen in any other view clears this fragment's selection.
			clearSelection();
		} else if ("EPG_TIMELINE_BOUQUET_SELECTED".equals(evt.getPropertyName())) {
			clearSelection();
		} else if ("EPG_MAGAZINE_BOUQUET_SELECTED".equals(evt.getPropertyName())) {
			clearSelection();
		} else if ("EPG_STREAMZAP_BOUQUET_SELECTED".equals(evt.getPropertyName())) {
			clearSelection();
		} else if ("CONTROL_BOUQUET_SELECTED".equals(evt.getPropertyName())) {
			clearSelection();
		} else if ("PROFILE_CHANGED_RECEIVERSWITCH".equals(evt.getPropertyName())) {
			// These two events post a RefreshRunnable to the UI thread, with 0 for a receiver
			// profile change and 1 for a theme change.
			getActivity().runOnUiThread(new RefreshRunnable(this, 0));
		} else if ("THEME_CHANGED".equals(evt.getPropertyName())) {
			getActivity().runOnUiThread(new RefreshRunnable(this, 1));
		} else if ("EPG_NOW_SERVICE_SELECTED".equals(evt.getPropertyName())) {
			if (serviceDialog != null)
				serviceDialog.dismiss();

			// A null service only dismisses the dialog.
			if (evt.getNewValue() != null) {
				setService((ServiceItem) evt.getNewValue());
				// Passes the pager child whose id equals the current item index, along with the
				// current page's filter text.
				showSingleEpgView(activity, getCurrentBouquet(), getCurrentService(), pager.findViewById(pager.getCurrentItem()), pageAdapter.getCurrentHandler().getFilterText());
			}
		} else if ("EPG_NOW_TIME_SELECTED".equals(evt.getPropertyName())) {
			if (timeDialog != null)
				timeDialog.dismiss();

			ChannelItem timeSlot = (ChannelItem) evt.getNewValue();
			// The time slot's channelNumber is used as a page index. A negative value leaves the
			// page unchanged, and pager and adapter move only when the page actually differs.
			if (timeSlot.channelNumber >= 0 && pageAdapter != null) {
				if (pager.getCurrentItem() != timeSlot.channelNumber) {
					pager.setCurrentItem(timeSlot.channelNumber);
					pageAdapter.setCurrentItem(timeSlot.channelNumber, false);
				}
			}
		} else if ("SPINNER_BQ_AVAILABLE".equals(evt.getPropertyName())) {
			titleView.setText(getCurrentBouquet() != null ? getCurrentBouquet().bouquetTitle : "");
		} else if ("TIME_DATALIST_CHANGED".equals(evt.getPropertyName())) {
			// Clears the byName map before the time slots are requested again.
			AppHelper.getInstance(activity).byName.clear();
			AppHelper.getInstance(activity).getTimeSlots(0, false, false, false);
			titleIndicator.invalidate();
		}
	}

	@Override
	public final ChannelItem getCurrentEvent() {
		// Null until onCreateView has created the adapter.
		if (pageAdapter != null)
			return pageAdapter.getCurrentItem();
		return null;
	}

	@Override
	public final List<ChannelItem> getEvents() {
		// Null until onCreateView has created the adapter.
		if (pageAdapter != null)
			return pageAdapter.getCurrentItems();
		return null;
	}

}
