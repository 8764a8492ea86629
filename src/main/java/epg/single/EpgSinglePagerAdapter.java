/*
 * Shows the host fragment's current bouquet as one page per visible service. Each page is a
 * RecyclerView whose view id bindPage reads as the index of its service, with an EpgSingleAdapter
 * as its adapter. bindPage reuses adapters from the static adapterCache, keyed by position, unless
 * forced, and refreshPages drops cache entries. The selected position lives in the static
 * pageCount. As an AppHelper property listener, propertyChange turns service selections, cache
 * clears, filter changes and data or timer events into page reloads, posting UI work through
 * UiRunnable and UiEventRunnable.
 */
package epg.single;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;
import app.epg2.EpgPagerAdapter;
import app.epg2.PagedEventAdapter;
import app.iptv.model.Bouquet;
import app.iptv.model.ServiceItem;
import app.tasks.DataUpdateFinishedTask;
import app.tasks.DataUpdateEvent;
import app.tasks.TaskManager;
import app.ui.UiEventRunnable;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

import androidx.media3.extractor.wav.VTV.aAcQhyh;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import de.zenrotec.dreamepg.ui.StatefulLayoutManager;
import de.zenrotec.dreamepg.ui.StatefulRecyclerView;

import android.view.View;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class EpgSinglePagerAdapter extends EpgPagerAdapter implements PropertyChangeListener {
    /**
     * Static, so cached adapters outlive any single pager adapter; keys are page positions and
     * values are EpgSingleAdapter instances.
     */
    public static final HashMap adapterCache = new HashMap();
    /**
     * Holds the current page position rather than a count. setPosition writes it,
     * getCurrentPosition and UiRunnable read it, and the constructor hands it to the superclass.
     */
    public static int pageCount = 0;
    public final EpgSingleFragment host;
    /**
     * Static record of the bouquet last bound; bindPage compares its ref with the current
     * bouquet's to detect a bouquet switch.
     */
    public static Bouquet lastServiceList;

    public EpgSinglePagerAdapter(BaseNavigationActivity activity, EpgSingleFragment host2) {
        super(activity, host2, pageCount);
        this.host = host2;
        updateCurrent();
        AppHelper.getInstance(activity).addListener(this);
    }

    /**
     * Walks the registered handlers in the map's iteration order and returns how many entries came
     * before the first one whose service ref equals s's. Returns null when nothing matches or when
     * s or its ref is null.
     */
    public final Integer indexOfService(ServiceItem s) {
        int i = 0;
        for (Map.Entry e : this.handlers.entrySet()) {
            ServiceItem pageService = ((EpgSingleAdapter) e.getValue()).service;
            if (s != null && s.getRef() != null && pageService != null && pageService.getRef() != null && s.getRef().equals(pageService.getRef())) {
                return Integer.valueOf(i);
            }
            i++;
        }
        return null;
    }

    @Override
    public final void refreshPages(Integer index) {
        super.refreshPages(index);
        if (index != null) {
            // A given index drops only that page's cached adapter; null clears the whole cache.
            adapterCache.remove(index);
        } else {
            adapterCache.clear();
        }
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // visibleServices is read after a getServices() call. The title is empty when there is no
        // bouquet, no list, or a null entry at the position.
        Bouquet bouquet = this.host.getCurrentBouquet();
        if (bouquet != null) {
            bouquet.getServices();
            ArrayList services = bouquet.visibleServices;
            if (services != null) {
                bouquet.getServices();
                if (services.get(position) != null) {
                    bouquet.getServices();
                    return ((ServiceItem) services.get(position)).serviceTitle;
                }
            }
        }
        return "";
    }

    @Override
    public final int getLayoutId() {
        if (SettingsStore.getInstance(this.activity).getBoolean2("use_cardview", false)) {
            return R.layout.page_epg_single_cards;
        }
        return R.layout.page_epg_single;
    }

    @Override
    public final int getItemViewId() {
        return R.id.epg_single_page_list;
    }

    @Override
    public final int getLabelId() {
        return R.id.epg_single_page_label;
    }

    @Override
    public final void setPosition(int position) {
        pageCount = position;
    }

    @Override
    public final int getCurrentPosition() {
        return pageCount;
    }

    @Override
    public final void onPageSelected(int position) {
        AppHelper appHelper = AppHelper.getInstance(this.activity);
        Bouquet bouquet = this.host.getCurrentBouquet();
        bouquet.getServices();
        ArrayList services = bouquet.visibleServices;
        // A position past the end of the list sends a null service. The value goes to
        // runInBackground under EPG_SINGLE_SERVICE_SELECTED, the name propertyChange handles.
        appHelper.runInBackground(services.size() > position ? (ServiceItem) services.get(position) : null, "EPG_SINGLE_SERVICE_SELECTED");
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event) {
        // Events are ignored unless the host reports isSameFragmentClass.
        if (this.host != null && this.host.isSameFragmentClass()) {
            if ("EPG_SINGLE_SERVICE_SELECTED".equals(event.getPropertyName())) {
                // The fragment takes the new service first, then UiRunnable action 0 reloads the
                // current page's handler on the UI thread.
                this.host.setService((ServiceItem) event.getNewValue());
                this.activity.runOnUiThread(new UiRunnable(this, 0));
            } else if ("CLEAR_LIST_CACHE".equals(event.getPropertyName())) {
                // The value names a page after its first underscore, so "EPGSingle_2" refreshes
                // only page 2.
                if (event.getNewValue() != null && ((String) event.getNewValue()).startsWith("EPGSingle")) {
                    refreshPages(Integer.valueOf(Integer.parseInt(((String) event.getNewValue()).substring(((String) event.getNewValue()).indexOf("_") + 1))));
                }
            } else if ("FILTER_SINGLEEPG_CHANGED".equals(event.getPropertyName())) {
                // A filter change refreshes the current page and its neighbours through UiRunnable
                // action 1.
                this.activity.runOnUiThread(new UiRunnable(this, 1));
            } else if ("EPG_SINGLE_DATA_AVAILABLE".equals(event.getPropertyName()) || "TIMER_DATA_AVAILABLE".equals(event.getPropertyName()) || "TIMER_REMOVED".equals(event.getPropertyName()) || "TIMER_STATE_CHANGED".equals(event.getPropertyName()) || "TIMER_CONTENT_CHANGED".equals(event.getPropertyName())) {
                // Data and timer events are forwarded only while EpgSingleFragment is the class
                // being shown.
                if (isShowingClass(EpgSingleFragment.class.getName())) {
                    this.activity.runOnUiThread(new UiEventRunnable(4, this, event));
                }
            } else if (aAcQhyh.FlgjFjSI.equals(event.getPropertyName())) {
                refreshPages((Integer) null);
                if (this.pager != null) {
                    if (this.pager.findViewById(pageCount - 1) != null) {
                        ((RecyclerView) this.pager.findViewById(pageCount - 1)).setAdapter((RecyclerView.Adapter) null);
                    }
                    if (getCurrentView() != null) {
                        ((RecyclerView) getCurrentView()).setAdapter((RecyclerView.Adapter) null);
                    }
                    if (!(this.pager == null || this.pager.findViewById(pageCount + 1) == null)) {
                        ((RecyclerView) this.pager.findViewById(pageCount + 1)).setAdapter((RecyclerView.Adapter) null);
                    }
                    refreshPage(true, true);
                }
            }
        }
    }

    @Override
    public final void refreshCurrent(boolean revert) {
        BaseNavigationActivity activity = this.activity;
        // When isAnyBuild is false, an EPG update for the current service is queued first. The
        // DATA_UPDATE_FINISHED task is queued in every case, after it.
        if (!AppHelper.getInstance(activity).isAnyBuild()) {
            TaskManager instance = TaskManager.getInstance(activity);
            EpgSingleFragment host = this.host;
            instance.addTask(new DataUpdateEvent("EPG Update " + (host.getCurrentService() != null ? host.getCurrentService().serviceTitle : ""), 4, host.getCurrentService(), false, false, false, true, true));
        }
        TaskManager.getInstance(activity).addTask(new DataUpdateFinishedTask(false, "DATA_UPDATE_FINISHED", 4, -1));
    }

    @Override
    public final void updateCurrent() {
        Bouquet bouquet = this.host.getCurrentBouquet();
        bouquet.getServices();
        int newCount = bouquet.visibleServices.size();
        // notifyDataSetChanged runs only when the visible service count changes, so repeated calls
        // for the same bouquet don't rebuild the pages.
        if (newCount != this.count) {
            this.count = newCount;
            notifyDataSetChanged();
        }
    }

    @Override
    public final void bindPage(View row, boolean force, int position, boolean keepPosition) {
        row.getId();
        EpgSingleFragment host2 = this.host;
        Bouquet bouquet = host2.getCurrentBouquet();
        bouquet.getServices();
        ServiceItem service;
        // The page's view id indexes visibleServices. An id past the end falls back to the first
        // service, and an empty bouquet gives a null service.
        if (bouquet.visibleServices.size() > row.getId()) {
            Bouquet current = host2.getCurrentBouquet();
            current.getServices();
            service = (ServiceItem) current.visibleServices.get(row.getId());
        } else {
            Bouquet current = host2.getCurrentBouquet();
            current.getServices();
            if (current.visibleServices.size() > 0) {
                Bouquet first = host2.getCurrentBouquet();
                first.getServices();
                service = (ServiceItem) first.visibleServices.get(0);
            } else {
                service = null;
            }
        }
        // The row layout follows the use_cardview setting, which is read again on every bind.
        int rowLayout = SettingsStore.getInstance(this.activity).getBoolean2("use_cardview", false) ? R.layout.item_epg_single_card : R.layout.item_epg_single;
        RecyclerView view = (RecyclerView) row;
        RecyclerView.Adapter adapter = view.getAdapter();
        Bouquet currentServiceList = host2.getCurrentBouquet();
        // When the bouquet ref differs from the last one bound, every cached adapter is cleared,
        // so no page reuses an adapter built for another bouquet's service.
        if (!(this.lastServiceList == null || this.lastServiceList.ref.equals(currentServiceList.ref))) {
            refreshPages((Integer) null);
        }
        this.lastServiceList = currentServiceList;
        HashMap hashMap = adapterCache;
        // A cached adapter is reused only when the view has none and the bind is not forced; the
        // page's label is then hidden.
        if (adapter == null && hashMap.containsKey(Integer.valueOf(position)) && !force) {
            adapter = (RecyclerView.Adapter) hashMap.get(Integer.valueOf(position));
            if (getLabel(position) != null) {
                getLabel(position).setVisibility(View.GONE);
            }
        }
        // A forced bind, or one with no adapter from the view or the cache, gets a fresh
        // EpgSingleAdapter that replaces the cache entry. Otherwise the existing adapter clears
        // its cache and reloads with the current bouquet and service.
        if (adapter == null || force) {
            adapter = new EpgSingleAdapter(this.activity, rowLayout, this.activity, service, host2.getCurrentBouquet(), this.host, view, new EpgEventDiffCallback(), keepPosition, this, position);
            hashMap.put(Integer.valueOf(position), adapter);
        } else {
            ((StatefulRecyclerView) view).onSaveInstanceState();
            PagedEventAdapter pagedAdapter = (EpgSingleAdapter) adapter;
            pagedAdapter.clearCache();
            pagedAdapter.reloadPage(host2.getCurrentBouquet(), service, keepPosition);
        }
        EpgSingleAdapter epgAdapter = (EpgSingleAdapter) adapter;
        registerHandler(epgAdapter, position);
        // A new layout manager and the adapter are set on every bind, and the item animator is
        // turned off.
        view.setLayoutManager(new StatefulLayoutManager(this.activity));
        view.setAdapter(epgAdapter);
        view.setHasFixedSize(false);
        view.setItemAnimator(null);
        anchorPopup(view, this.pager);
        // Card rows get no dividers, so existing decorations are removed.
        if (SettingsStore.getInstance(this.activity).getBoolean2("use_cardview", false)) {
            for (int i = 0; i < view.getItemDecorationCount(); i++) {
                view.removeItemDecorationAt(i);
            }
            return;
        }
        // Plain rows get one vertical divider, added only when the view has no decoration so
        // repeated binds don't stack them.
        if (view.getItemDecorationCount() == 0) {
            view.addItemDecoration(new DividerItemDecoration(view.getContext(), 1));
        }
    }
}
