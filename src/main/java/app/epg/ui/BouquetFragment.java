/*
 * Shows the bouquets as pages of a ViewPager with a title indicator, and reacts to app events that
 * AppHelper delivers through its property-change listener. onCreateView registers the fragment,
 * builds the BouquetsPagerAdapter, wires the title, subtitle and action-button clicks, and moves
 * the pager to BouquetsPagerAdapter.currentPosition. onDestroyView unregisters it and releases the
 * pages. Whether a page reloads is decided by needsRefresh, which reads the static lastUpdated
 * map. Events that touch views from background work are posted to the UI thread through
 * UiUpdateRunnable or PropertyChangeNotifier.
 */
package app.epg.ui;

import app.iptv.model.Bouquet;
import app.iptv.model.ServiceItem;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.epg.AppHelper;
import app.dialog.BouquetSelectionSheet;
import app.dialog.SelectionSheetFragment;
import app.ui3.DreamFragment;
import app.ui5.SettingsStore;
import org.apache.commons.lang3.time.FastDateFormat;

import de.zenrotec.dreamepg.MainActivityPlayer;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.ui.CustomTitlePageIndicator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

/**
 * Bouquet (channel list) fragment.
 * Displays a ViewPager with bouquets and handles channel selection.
 */
public class BouquetFragment extends DreamFragment implements PropertyChangeListener {

    /**
     * Set in onCreateView; updateFabVisibility, updateEmptyState and the consent branch
     * dereference it, so they may only run after the view is created.
     */
    public View rootView;

    public android.widget.TextView titleView;

    public ViewPager pager;

    public BouquetsPagerAdapter pageAdapter = null;
    /**
     * One-based page number: getCurrentBouquet and performDelete subtract 1 to get the list index
     * and the lastUpdated key. Being static, it survives recreation of the fragment.
     */
    public static int selectedPage = 1;
    public com.google.android.gms.ads.AdView adView;
    public BouquetSelectionSheet bottomSheet;
    public SelectionSheetFragment channelSheet;
    /**
     * Maps a zero-based page index to the millisecond time of its last update. UiUpdateRunnable
     * kinds 1 and 2 clear it, after which every page counts as never updated.
     */
    public static final java.util.HashMap<Integer, Long> lastUpdated = new java.util.HashMap<>();

    static {
        // Request the German date/time formatter
        Locale locale = new Locale("de");
        FastDateFormat.getInstance("dd.MM.yyyy HH:mm", null, locale);
    }

    /**
     * Stale means no entry, or an entry more than 60,000 ms old. Example: stored at 100,000 and
     * now 160,001 gives a difference of 60,001, so true; at exactly 160,000 the strict comparison
     * returns false.
     */
    public static boolean needsRefresh(int page) {
        long currentTime = app.ui5.CommonUtils.currentTimeMillis();
        if (lastUpdated.containsKey(page)) {
            if ((currentTime - lastUpdated.get(page)) > 1L * 60L * 1000L) {
                app.epg.AppHelper.log("Refresh needed - last update over one minute ago", false, false, false);
                return true;
            } else {
                return false;
            }
        } else {
            app.epg.AppHelper.log("Refresh needed - never updated before", false, false, false);
            return true;
        }
    }

    /**
     * Redraws the indicator when a page is loaded, then refreshes the current page and forces a
     * reload only if that page is stale.
     */
    @Override
    public final void performDelete() {
        if (isPageLoaded()) {
            titleIndicator.invalidate();
        }
        if (pageAdapter != null) {
            // selectedPage - 1 turns the one-based page into the zero-based lastUpdated key.
            pageAdapter.refreshCurrent(needsRefresh(selectedPage - 1));
        }
    }

    public final void updateFabVisibility() {
        Activity activity = DreamFragment.activity;
        SettingsStore sp2 = SettingsStore.getInstance(activity);
        // Defaults to true, so the buttons show until the setting is turned off; all four views
        // are shown or hidden together.
        boolean showFab = sp2.getBoolean2("show_fab", true);
        View fab1 = rootView.findViewById(R.id.fabuser);
        fab1.setVisibility(showFab ? View.VISIBLE : View.GONE);
        View fab2 = rootView.findViewById(R.id.fabadd);
        fab2.setVisibility(showFab ? View.VISIBLE : View.GONE);
        View fab3 = rootView.findViewById(R.id.fabaddbq);
        fab3.setVisibility(showFab ? View.VISIBLE : View.GONE);
        View fabMenu = rootView.findViewById(R.id.fabMenu);
        fabMenu.setVisibility(showFab ? View.VISIBLE : View.GONE);
    }

    /**
     * The edit-channel button needs both hide_bq_channels off and at least one bouquet. The title
     * strip shows only when there are bouquets, and the empty view only when there are none. Each
     * view calls fetchAllBouquets separately.
     */
    public void updateEmptyState() {
        Activity activity = DreamFragment.activity;
        SettingsStore sp2 = SettingsStore.getInstance(activity);
        rootView.findViewById(R.id.buttoneditchannel)
                .setVisibility(
                        !sp2.getBoolean2("hide_bq_channels", false)
                                && AppHelper.getInstance(activity).fetchAllBouquets(0, false, true).size() > 0
                                ? View.VISIBLE
                                : View.GONE
                );
        rootView.findViewById(R.id.titles).setVisibility(
                AppHelper.getInstance(activity).fetchAllBouquets(0, false, true).size() > 0
                        ? View.VISIBLE
                        : View.GONE
        );
        rootView.findViewById(R.id.emptyview).setVisibility(
                AppHelper.getInstance(activity).fetchAllBouquets(0, false, true).size() > 0
                        ? View.GONE
                        : View.VISIBLE
        );
    }

    @Override
    public void resetState() {
        // Stopping is left to the adapter; before onCreateView there is no adapter and nothing is
        // stopped.
        if (pageAdapter != null) {
            pageAdapter.stopCurrent();
        }
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.channel_list);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for AppHelper events before the views exist; onDestroyView removes the
        // registration.
        AppHelper.getInstance(activity).addListener(this);

        rootView = inflater.inflate(R.layout.fragment_bouquets, container, false);

        // Must come before the page-change listener and setViewPager calls below, which both use
        // titleIndicator.
        setTitleIndicator((CustomTitlePageIndicator) rootView.findViewById(R.id.titles));
        pager = (ViewPager) rootView.findViewById(R.id.page);

        // Create a new adapter with the activity
        pageAdapter = new BouquetsPagerAdapter(activity, this);

        // Add banner ads
        adView = app.ui5.AdManager.getInstance().createBannerAd((android.widget.LinearLayout) rootView.findViewById(R.id.adMobView), activity);

        // Refresh page adapter
        if (pageHolder != null) {
            BouquetsPagerAdapter bqPageAdapter = (BouquetsPagerAdapter) pageHolder;
            // BouquetsPagerAdapter.currentPosition is zero-based, so it is used directly as the
            // lastUpdated key.
            if (needsRefresh(BouquetsPagerAdapter.currentPosition)) {
                pageAdapter.refreshCurrent(true);
            }
        }

        titleView = (android.widget.TextView)rootView.findViewById(R.id.title); // Title
        // getCurrentBouquet returns null when no bouquets exist, which leaves the title empty;
        // each call fetches the list again.
        titleView.setText(getCurrentBouquet() != null ? getCurrentBouquet().bouquetTitle : "");
        // The listener is told which view it serves: 0 for the title here, 1 for the subtitle
        // below.
        titleView.setOnClickListener(new EpgSelectionClickListener( this, 0));

        android.widget.TextView subtitleView = (android.widget.TextView)rootView.findViewById(R.id.subtitle); // Subtitle
        subtitleView.setOnClickListener(new EpgSelectionClickListener( this, 1));

        titleIndicator.setOnPageChangeListener(new EpgPageChangeListener(this));

        // The adapter learns the position first, is then attached, and the pager is moved to the
        // same position; the indicator is bound last, once the pager has an adapter.
        pageAdapter.setCurrentItem(BouquetsPagerAdapter.currentPosition, false);
        pager.setAdapter(pageAdapter);
        pager.setCurrentItem(BouquetsPagerAdapter.currentPosition);
        titleIndicator.setViewPager(pager);

        // Click handlers are attached only if show_fab is on when the view is created;
        // updateFabVisibility then sets visibility from the same setting.
        if (SettingsStore.getInstance(activity).getBoolean2("show_fab", true)) {
            rootView.findViewById(R.id.fabuser).setOnClickListener(
                    new adapters.ClickHandler(this, 7));
            rootView.findViewById(R.id.fabadd).setOnClickListener(
                    new SourceListClickListener(this));
            rootView.findViewById(R.id.fabaddbq).setOnClickListener(
                    new BouquetPickerListener(this));
        }
        updateFabVisibility();
        updateEmptyState();

        return rootView;

    }

    @Override
    public void onDestroyView() {
        // Unregistering comes before the pages are released, so no further event reaches adapter
        // pages that are being freed; super runs last.
        AppHelper.getInstance(activity).removeChangeListener(this);
        if (pageAdapter != null) {
            pageAdapter.releasePages();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppHelper.log("OnResume", false, false, false);

        // Reset the empty view text on resume
        if (rootView != null) {
            android.widget.TextView textEpgLoading = (android.widget.TextView) rootView.findViewById(R.id.text_epg_loading);
            if (textEpgLoading != null) {
                textEpgLoading.setText(getResourcesSafe().getString(R.string.empty_list));
            }
        }

        // A loaded page gets a redraw plus a refresh only if stale; otherwise the current page and
        // its neighbours are refreshed without forcing.
        if (isPageLoaded()) {
            performDelete();
        } else {
            if (pageAdapter != null) {
                pageAdapter.refreshWithNeighbors(false);
            }
        }
        // Refresh page adapter
        if (pageHolder != null) {
            BouquetsPagerAdapter bqPageAdapter = (BouquetsPagerAdapter) pageHolder;
            if (needsRefresh(BouquetsPagerAdapter.currentPosition)) {
                AppHelper.log("Calling pageAdapter refresh", false, false, false);
                pageAdapter.refreshCurrent(true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (titleIndicator != null) {
            // Clears the indicator's dragging flag whenever the fragment starts;
            // onViewStateRestored does the same after restore.
            titleIndicator.isDragging = false;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (titleIndicator != null) {
            titleIndicator.isDragging = false;
        }
    }

    /**
     * Falls back to the first bouquet when selectedPage points past the end, and returns null for
     * an empty list. Example: selectedPage 5 with 3 bouquets gives index 4; size 3 is not greater
     * than 4, so element 0 is returned.
     */
    @Override
    public Bouquet getCurrentBouquet() {
        Activity activity = DreamFragment.activity;
        AppHelper appHelper = AppHelper.getInstance(activity);
        java.util.ArrayList bouquetList = (java.util.ArrayList) appHelper.fetchAllBouquets(0, false, true);
        // Use selectedPage (1-indexed) minus 1 for 0-indexed access
        int index = selectedPage - 1;
        int size = bouquetList.size();

        if (size > index) {
            return (Bouquet) bouquetList.get(index);
        } else if (bouquetList.size() > 0) {
            return (Bouquet) bouquetList.get(0);
        }

        return null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Each branch matches one event name. Branches that rebuild content post their work with
        // runOnUiThread, while some others set views directly.
        if ("EPG_NOW_BOUQUET_SELECTED".equals(evt.getPropertyName())) {
            Bouquet currentService = (Bouquet) evt.getNewValue();

            // Calculate the position we have selected
            AppHelper appHelper = AppHelper.getInstance(activity);
            // pos is the index of the first entry in limitedBouquetServices with a matching ref,
            // and stays 0 if there is no match or the new value is null. Example: a match at the
            // third entry gives pos 2 and selectedPage 3.
            int pos = 0;
            if (currentService != null) {
                int i = 0;
                for (Bouquet bouquet : appHelper.limitedBouquetServices) {
                    if (bouquet.ref.equals(currentService.ref)) {
                        pos = i;
                        break;
                    }
                    i++;
                }
            }

            // Set new position
            selectedPage = pos + 1;

            // Set current item for the adapter
            pageAdapter.setCurrentItem(pos, true);

            // Check if list is still valid
            if (needsRefresh(selectedPage - 1)) {
                pageAdapter.refreshCurrent(true);
            }

            // Set current item in view
            pager.setCurrentItem(BouquetsPagerAdapter.currentPosition);

            // Dismiss the bouquet picker
            if (bottomSheet != null) {
                bottomSheet.dismiss();
            }

            // Set title in UI
            titleView.setText(currentService != null ? currentService.bouquetTitle : "");
        } else if ("BOUQUET_DATA_AVAILABLE".equals(evt.getPropertyName())) {
            if (activity != null) {
                // Kind 0 refreshes the title and empty state; the BOUQUET_RELOAD,
                // EPG_SINGLE_DATA_AVAILABLE, BOUQUET_DATA_CHANGED and PICON_DOWNLOADED branches
                // post kinds 1 to 4 to the same runnable.
                activity.runOnUiThread(new UiUpdateRunnable(this, 0));
            }
        } else if ("VIEWSETTINGS_CHANGED".equals(evt.getPropertyName())) {
            // Update FAB visibility when view settings change
            updateFabVisibility();
        } else if ("BOUQUET_RELOAD".equals(evt.getPropertyName())) {
            if (activity != null) {
                activity.runOnUiThread(new UiUpdateRunnable(this, 1));
            }
        } else if ("EPG_SINGLE_DATA_AVAILABLE".equals(evt.getPropertyName())) {
            if (activity != null) {
                activity.runOnUiThread(new UiUpdateRunnable(this, 2));
            }
        } else if ("EPG_NOW_SERVICE_SELECTED".equals(evt.getPropertyName())) {
            // Dismiss possible popup
            if (channelSheet != null) {
                // Closes the channel sheet first, even when the event carries no service.
                channelSheet.dismiss();
            }
            if (evt.getNewValue() != null) {
                // Set the new service
                setService((ServiceItem) evt.getNewValue());

                // The running page work is stopped before the list position is restored for the
                // new service.
                pageAdapter.stopCurrent();

                // Restore the position of the list
                restoreListPosition();

                ServiceItem newSelection = (ServiceItem) evt.getNewValue();

                if (newSelection != null) {
                    // newSelection is the same non-null value already checked above, and starts a
                    // stream check for that service.
                    AppHelper.getInstance(getActivity()).startStreamCheckTask(newSelection, getActivity(), false, null, null);
                } else {
                    app.epg.AppHelper.log("Need bouquet update becase new channel found", false, false, false);

                    // Update the list
                    app.tasks.TaskManager taskManager = app.tasks.TaskManager.getInstance(getActivity());
                    app.tasks.BouquetDataChangedTask task = new app.tasks.BouquetDataChangedTask("Bouquet Update",
                            5, false);
                    taskManager.addTask(task);

                }

            }
        } else if ("GENRE_SELECTED".equals(evt.getPropertyName())) {
            if (evt.getNewValue() != null) {
                BouquetsPagerAdapter bqPageAdapter = (BouquetsPagerAdapter) pageHolder;
                ServiceItem genre = (ServiceItem) evt.getNewValue();
            }
        } else if ("BOUQUET_DATA_CHANGED".equals(evt.getPropertyName())) {
            if (activity != null) {
                activity.runOnUiThread(new UiUpdateRunnable(this, 3));
            }
        } else if ("SPINNER_BQ_AVAILABLE".equals(evt.getPropertyName())) {
            // Set title in UI
            titleView.setText(getCurrentBouquet() != null ? getCurrentBouquet().bouquetTitle : "");
        } else if ("PICON_DOWNLOADED".equals(evt.getPropertyName())) {
            // Clears AppHelper's caches on the delivering thread before the redraw is posted.
            AppHelper.getInstance(activity).clearCaches();
            if (activity != null) {
                activity.runOnUiThread(new UiUpdateRunnable(this, 4));
            }
        } else if ("DATA_UPDATE_FINISH_OTHER".equals(evt.getPropertyName())) {
            if (pageAdapter != null) {
            }
        } else if ("CONSENT_ACCEPTED".equals(evt.getPropertyName())) {
            // Add banner ads
            if (adView == null) {
                // Creates the banner only if onCreateView did not already create one.
                adView = app.ui5.AdManager.getInstance().createBannerAd((android.widget.LinearLayout) rootView.findViewById(R.id.adMobView), activity);
            }
        } else if ("EPG_DOWNLOAD_START".equals(evt.getPropertyName())) {
            try {
                // Kinds 0 to 3 of PropertyChangeNotifier stand for download start, download stop,
                // list update start and list update stop. Each is posted only while an activity
                // exists and isSameFragmentClass holds, and exceptions are swallowed so they do
                // not reach the code that fired the event.
                if (activity != null && isSameFragmentClass()) {
                    activity.runOnUiThread(new PropertyChangeNotifier(this, evt, 0));
                }
            } catch (Exception e) {
            }

        } else if ("EPG_DOWNLOAD_STOP".equals(evt.getPropertyName())) {
            try {
                if (activity != null && isSameFragmentClass()) {
                    activity.runOnUiThread(new PropertyChangeNotifier(this, evt, 1));
                }
            } catch (Exception e) {
            }
        } else if ("LIST_UPDATE_START".equals(evt.getPropertyName())) {
            try {
                if (activity != null && isSameFragmentClass()) {
                    activity.runOnUiThread(new PropertyChangeNotifier(this, evt, 2));
                }
            } catch (Exception e) {
            }
        } else if ("LIST_UPDATE_STOP".equals(evt.getPropertyName())) {
            try {
                if (activity != null && isSameFragmentClass()) {
                    activity.runOnUiThread(new PropertyChangeNotifier(this, evt, 3));

                }
            } catch (Exception e) {
            }
        } else if ("RELOAD_CHANNEL_EDITOR".equals(evt.getPropertyName())) {
            try {
                if (activity != null) {
                    // Restarts the app into MainActivityPlayer so the channel editor changes take
                    // effect.
                    AppHelper.restartWithActivity(activity, MainActivityPlayer.class);
                }
            } catch (Exception e) {
            }
        }

    }

    @Override
    public app.iptv.model.ChannelItem getCurrentEvent() {
        // Delegates to the adapter; null before onCreateView has created it, and getEvents below
        // behaves the same way.
        if (pageAdapter != null) {
            return pageAdapter.getCurrentItem();
        }

        return null;
    }

    @Override
    public java.util.List getEvents() {
        if (pageAdapter != null) {
            return pageAdapter.getCurrentItems();
        }

        return null;
    }

}
