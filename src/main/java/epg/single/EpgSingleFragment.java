/*
 * Shows a single-channel EPG: a ViewPager with one page per service of the current bouquet, plus
 * tappable bouquet and service titles and a picon image. The fragment registers with AppHelper as
 * a PropertyChangeListener when its view is created and unregisters when the view is destroyed.
 * Property events rebuild the views, update the titles, or move the pager, adapter and title
 * indicator to the index of the selected service. Static fields are shared by every instance:
 * displayMode tracks the selected page, and onViewCreated consumes one-shot pending flags left by
 * other screens to reopen an editor or a detail view.
 */
package epg.single;

import app.autotimer.ChannelList;
import app.autotimer2.TimerEditFragment;
import app.dialog.BouquetSelectionSheet;
import app.dialog.SelectionSheetFragment;
import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;
import app.ui5.SettingsStore;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import de.zenrotec.dreamepg.R;

import java.util.Objects;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

public class EpgSingleFragment extends DreamFragment implements PropertyChangeListener {

    /**
     * One-shot flag read in onViewCreated; it is cleared before use, so the detail view for
     * pendingBouquet opens once and not on every later view creation.
     */
    public static boolean reloadPending;
    public static ChannelItem pendingBouquet;
	public boolean visible;

	/**
	 * Static, so every instance shares it; onPageSelected writes it and getPageIndex returns it.
	 */
	public static int displayMode = 0;

	public View rootView;
	public ViewPager viewPager;
	public TextView bouquetTitle;
	public TextView serviceTitle;

	public SelectionSheetFragment serviceSheet;
	public BouquetSelectionSheet bouquetSheet;

	@Override
	public View getContentView() {
		return rootView;
	}

	public EpgSinglePagerAdapter adapter;

	@Override
	public String getTitle() {
		return activity.getString(R.string.bouquet_epg_single);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registration here is paired with removal in onDestroyView, which ties event delivery to
		// the lifetime of the view.
		AppHelper.getInstance(activity).addListener(this);
		// rootView must be assigned before setupViews runs, because setupViews finds all its child
		// views inside it.
		rootView = inflater.inflate(R.layout.fragment_epg_single, container, false);

		// Setup ViewPager
		this.setupViews();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		AppHelper.getInstance(activity).removeChangeListener(this);
		super.onDestroyView();
	}

	@Override
	public void resetState() {
		// adapter stays null until setupViews succeeds, so this does nothing before then or after
		// setupViews returned early.
		if (adapter != null)
			adapter.stopCurrent();
	}

	@Override
	public void performDelete() {
		// Marks the fragment visible and refreshes only the current page, passing true to
		// refreshCurrent.
		visible = true;
		if (adapter != null)
			adapter.refreshCurrent(true);
	}

	@Override
	public void onPageSelected(int index) {
		displayMode = index;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (adapter != null) {
			// The current page and its neighbors are refreshed on every resume, so pages built
			// earlier pick up data that changed while paused.
			adapter.refreshWithNeighbors(true);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Clears a drag flag that may have been left set when the indicator was last shown.
		if (titleIndicator != null)
			titleIndicator.isDragging = false;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// At most one pending action runs per view creation, checked in this order: bouquet
		// reload, then timer editor, then auto-timer editor. A flag that is not reached stays set
		// for a later creation, and the flag that runs is cleared first so it does not fire again.
		if (reloadPending) {
			reloadPending = false;
			if (pendingBouquet != null)
				showDetailEpgView(activity, pendingBouquet, null, null, false);

		} else if (TimerEditFragment.conflictChecked) {
			TimerEditFragment.conflictChecked = false;
			showTimerEditor(activity, TimerEditFragment.isNewTimer, TimerEditFragment.currentTimer);
		
		} else if (ChannelList.autoTimerPending) {
            ChannelList.autoTimerPending = false;
            showAutoTimerEditor(activity, ChannelList.autoTimer, ChannelList.createMode, false);
        }
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (titleIndicator != null)
			titleIndicator.isDragging = false;
	}

	public void setupViews() {
		// Returning here leaves viewPager and adapter unset, which is why other methods check
		// adapter for null.
		if (getCurrentBouquet() == null) {
			AppHelper.log("ERROR: FragmentEPGSingle bouquet is null", false, false, false);
			return;
		}

		viewPager = rootView.findViewById(R.id.pager);

		// The position of the current service in its bouquet drives the pager, the adapter and the
		// title indicator alike, so all three start on the same page.
		final int serviceIndex = getCurrentBouquet().indexOfService(getCurrentService());

		// pageCount is assigned both through the class before the adapter is built and through the
		// instance afterwards.
		EpgSinglePagerAdapter.pageCount = serviceIndex;
		adapter = new EpgSinglePagerAdapter(activity, this);
		adapter.pageCount = serviceIndex;
		viewPager.setAdapter(adapter);
		// Both the ViewPager and the adapter are told the same index, because the adapter tracks
		// its own current item apart from the pager.
		viewPager.setCurrentItem(serviceIndex);
		adapter.setCurrentItem(serviceIndex, false);

		updatePicon();

		// Picker buttons
		bouquetTitle = rootView.findViewById(R.id.bouquet);
		bouquetTitle.setText(getCurrentBouquet().getTitle());
		// The second argument tells the shared listener class which picker was tapped: 0 for the
		// bouquet, 1 for the service.
		bouquetTitle.setOnClickListener(new PickerClickListener(this, 0));

		serviceTitle = rootView.findViewById(R.id.service);
		serviceTitle.setText(getCurrentService() != null ? getCurrentService().getTitle() : "");
		serviceTitle.setOnClickListener(new PickerClickListener(this, 1));

		// Title indicator
		setTitleIndicator(rootView.findViewById(R.id.navigator));
		// setTitleIndicator on the line above must have run, since titleIndicator is used from
		// here on.
		titleIndicator.setViewPager(viewPager);
		titleIndicator.setCurrentItem(serviceIndex);
		titleIndicator.setOnPageChangeListener(new PageChangeListener(this));
	}

	public void updatePicon() {
		ImageButton picon = rootView.findViewById(R.id.icon);
		// The picon appears only when the "check_usepicons" setting (default true) is on and a
		// bitmap is found; otherwise it is set to GONE so it takes no layout space.
		boolean usePicons = SettingsStore.requireInstance().getBoolean2("check_usepicons", true);
		if (usePicons) {
			String servicereference = "";
			if (getCurrentService() != null)
				servicereference = getCurrentService().getRef();
			// When there is no current service, the empty reference set above is passed to
			// getPiconBitmap.
			Bitmap icon = null;
			icon = AppHelper.getInstance(activity).getPiconBitmap(servicereference, false, true);
			if (icon != null) {
				picon.setVisibility(View.VISIBLE);
				picon.setImageBitmap(icon);
			} else {
				picon.setVisibility(View.GONE);
			}
		} else {
			picon.setVisibility(View.GONE);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Events are dispatched by property name; data for a single service refreshes the page
		// only when the event's new value equals the current service.
		if ("EPG_SINGLE_DATA_AVAILABLE".equals(event.getPropertyName())) {
			// runOnUiThread makes the refresh run on the main thread whatever thread fired the
			// event.
			if (getCurrentService() != null && getCurrentService().equals(event.getNewValue()))
				activity.runOnUiThread(new RefreshTask(this, 0));
		} else if ("VIEWSETTINGS_CHANGED".equals(event.getPropertyName())) {
			setupViews();
		} else if ("THEME_CHANGED".equals(event.getPropertyName())) {
			// On a theme change the views are rebuilt first, then the pages, selection and titles
			// are refreshed against the new views.
			setupViews();
			if (getPageHolder() != null)
				((EpgSinglePagerAdapter) getPageHolder()).refreshPages(null);
			clearSelection();
			if (bouquetTitle != null)
				bouquetTitle.setText(getCurrentBouquet() != null ? getCurrentBouquet().getTitle() : "");
			if (serviceTitle != null)
				serviceTitle.setText(getCurrentService() != null ? getCurrentService().getTitle() : "");
			if (getPageHolder() != null)
				getPageHolder().refreshPage(true, true);
		} else if ("SPINNER_SERVICE_DATA_AVAILABLE".equals(event.getPropertyName())) {
			if (serviceTitle != null)
				serviceTitle.setText(getCurrentService() != null ? getCurrentService().getTitle() : "");
		} else {
			// These two bouquet events lead to no action on this screen.
			if ("BOUQUET_DATA_AVAILABLE".equals(event.getPropertyName()) || "BOUQUET_DATA_CHANGED".equals(event.getPropertyName())) {
			} else if ("SPINNER_BQ_AVAILABLE".equals(event.getPropertyName())) {
				if (bouquetTitle != null)
					bouquetTitle.setText(getCurrentBouquet().getTitle());
			} else if ("EPG_NOW_BOUQUET_SELECTED".equals(event.getPropertyName())) {
				// A bouquet picked on another EPG screen only clears the selection here; the pager
				// is left as it is.
				clearSelection();
			} else if ("EPG_TIMELINE_BOUQUET_SELECTED".equals(event.getPropertyName())) {
				clearSelection();
			} else if ("EPG_MAGAZINE_BOUQUET_SELECTED".equals(event.getPropertyName())) {
				clearSelection();
			} else if ("EPG_STREAMZAP_BOUQUET_SELECTED".equals(event.getPropertyName())) {
				clearSelection();
			} else if ("CONTROL_BOUQUET_SELECTED".equals(event.getPropertyName())) {
				clearSelection();
			} else if ("EPG_SINGLE_BOUQUET_SELECTED".equals(event.getPropertyName())) {
				// The picker sheet is closed before the screen is reloaded for the newly chosen
				// bouquet.
				if (bouquetSheet != null) bouquetSheet.dismiss();

				// Load screen with current Bouquet
				bouquetTitle.setText(getCurrentBouquet().getTitle());
				setBouquet(getCurrentBouquet());
				// The service is cleared and the pager returns to page 0, so the new bouquet opens
				// on its first page.
				setService(null);
				adapter.pageCount = 0;

				// Refresh display and synchronize with viewPager
				adapter.refreshPage(false, true);
				// The first refresh comes before the pager and adapter move to page 0, and the
				// second comes after, so the page content matches the new position.
				viewPager.setCurrentItem(0);
				adapter.setCurrentItem(0, false);

				// Refresh display again
				adapter.refreshPage(true, true);
				updatePicon();
				// Update service title
				serviceTitle.setText(getCurrentService() != null ? getCurrentService().getTitle() : "");

				// Remove scrolling position
				if (swipeRefresh != null)
					swipeRefresh.setRefreshing(false);
				// The page's list is looked up using the current item index as its view id, and
				// its scroll position is saved under that id as a string; removing the entry makes
				// the list start from the top.
				RecyclerView view = viewPager.findViewById(viewPager.getCurrentItem());
				if (view != null) {
					scrollPositions.remove(String.valueOf(view.getId()));
					updateSwipeRefresh(view);
				}

			} else if ("EPG_SINGLE_SERVICE_SELECTED".equals(event.getPropertyName())) {
				Objects.toString(event.getNewValue());
				// The picker sheet is dismissed before the title, picon and pager change to the
				// chosen service.
				if (serviceSheet != null) serviceSheet.dismiss();
				serviceTitle.setText(getCurrentService() != null ? getCurrentService().getTitle() : "");
				updatePicon();
				// Same index sync as in setupViews, but the existing adapter is reused instead of
				// built again.
				final int serviceIndex = getCurrentBouquet().indexOfService(getCurrentService());
				adapter.pageCount = serviceIndex;
				viewPager.setCurrentItem(serviceIndex);
				adapter.setCurrentItem(serviceIndex, false);
				adapter.refreshPage(false, true);
				if (swipeRefresh != null)
					swipeRefresh.setRefreshing(false);
				RecyclerView view = viewPager.findViewById(viewPager.getCurrentItem());
				if (view != null) {
					scrollPositions.remove(String.valueOf(view.getId()));
					updateSwipeRefresh(view);
				}
			} else if ("PROFILE_CHANGED_RECEIVERSWITCH".equals(event.getPropertyName())) {
				// Posted as a RefreshTask with argument 1; the data event above uses argument 0.
				getActivity().runOnUiThread(new RefreshTask(this, 1));
			}
		}
	}

	@Override
	public ChannelItem getCurrentEvent() {
		// Returns null until setupViews has created the adapter.
		return this.adapter != null ? adapter.getCurrentItem() : null;
	}

	@Override
	public List getEvents() {
		// Returns null until setupViews has created the adapter.
		return this.adapter != null ? adapter.getCurrentItems() : null;
	}

	@Override
	public int getPageIndex() {
		// displayMode is static, so it is shared by all instances. onPageSelected updates it.
		return displayMode;
	}

}
