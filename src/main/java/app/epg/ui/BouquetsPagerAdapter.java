/*
 * Drives a pager of bouquet pages, each a RecyclerView bound to an EpgListAdapter listing what is
 * on now for one bouquet. The page count is the row count of the bouquets table, and page n takes
 * its title from the n-th bouquet returned by fetchAllBouquets. bindPage builds or reuses a
 * per-position adapter from the static adapterCache. propertyChange reacts to events posted
 * through AppHelper by refreshing, rebinding or reloading pages. The selected page lives in the
 * static currentPosition, shared by all instances.
 */
package app.epg.ui;

import app.epg2.BaseListItemHolder;
import app.epg2.PagedEventAdapter;

import app.epg.AppHelper;

import app.cache.DispatchRunnable;

import app.iptv.model.Bouquet;

import app.ui5.BaseNavigationActivity;
import app.ui5.CommonUtils;
import app.ui5.SettingsStore;

import ui.epg.EpgNowFragment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.core.net.constants.wOsZJ;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.ui.StatefulLayoutManager;
import de.zenrotec.dreamepg.ui.StatefulRecyclerView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Handles four property names from AppHelper besides building pages; any other property name is
 * ignored.
 */
public final class BouquetsPagerAdapter extends BaseListItemHolder implements PropertyChangeListener {
    /**
     * Static, so all instances share one selected page: setPosition writes it, getCurrentPosition
     * and propertyChange read it, and the constructor hands it to the base class as the starting
     * page.
     */
    public static int currentPosition = 0;
    public final BouquetFragment pagerFragment;
    public Bouquet currentBouquet;
    /**
     * Held weakly so this adapter does not keep the context reachable; updateCurrent reads it and
     * gets null once the context has been collected.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Static cache of list adapters keyed by page position and shared across instances. bindPage
     * stores every new EpgListAdapter here, replacing any entry for that position. It reuses an
     * entry only when the page's RecyclerView has no adapter and no forced refresh is asked for.
     */
    public static final HashMap<Integer, RecyclerView.Adapter<?>> adapterCache = new HashMap<>();


    public BouquetsPagerAdapter(BaseNavigationActivity context, BouquetFragment pagerFragment) {
        super(context, pagerFragment, currentPosition); // pass current page
        this.pagerFragment = pagerFragment;
        contextRef = new WeakReference<>(context);

        // Counts bouquets before registering as a listener, so count is set before AppHelper can
        // call propertyChange.
        updateCurrent();
        AppHelper.getInstance(context).addListener(this);
    }

    @Override
    public final int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public final int getItemViewId() {
        return R.id.recycler_view;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.pager_layout;
    }

    @Override
    public final int getLabelId() {
        return R.id.bouquet_label;
    }


    @Override
    public final void setPosition(int position) {
        currentPosition = position;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        // EVENTLIST_NOW_NEXT refreshes only the visible page, and only when the event's Bouquet
        // has the same title as that page.
        if ("EVENTLIST_NOW_NEXT".equals(evt.getPropertyName())) {
            // Ignored unless a BouquetFragment is the class being shown.
            if (isShowingClass(BouquetFragment.class.getName())) {
                AppHelper.log("DEBUG: BouqetsPager: Update received", false, false, false);

                if (evt.getNewValue() != null && evt.getNewValue() instanceof Bouquet) {
                    Bouquet bouquet = (Bouquet) evt.getNewValue();
                    if (bouquet.bouquetTitle.equals(getPageTitle(currentPosition))) {
                        CommonUtils.logMessage(new StringBuilder("DEBUG: Refresh cursor: "), bouquet.bouquetTitle, false, false, false);
                        // If a handler is registered for the page, its setCurrentPage does the
                        // refresh (in EpgListAdapter: remove the item at that index, save the list
                        // position, reload). Otherwise the page is refreshed through
                        // refreshCurrent(false).
                        if (getCurrentHandler() != null) {
                            getCurrentHandler().setCurrentPage(currentPosition);
                        } else {
                            AppHelper.log("DEBUG: Skipping refresh cursor for page index " + currentPosition, false, false, false);
                            refreshCurrent(false);
                        }
                    }
                }
            }
        } else if ("VIEWSETTINGS_CHANGED".equals(evt.getPropertyName())) {
            // Any exception in this branch is logged and dropped, including a ClassCastException
            // if a looked-up view is not a RecyclerView.
            try {
                if (isShowingClass(EpgNowFragment.class.getName())) refreshPage(true, true);

                refreshPages(null);

                // Pages are found by view ids equal to their positions. The adapters of the
                // previous, current and next page are detached before refreshPage(true, true)
                // runs.
                if (pager != null) {
                    if (pager.findViewById(currentPosition - 1) != null) ((RecyclerView) pager.findViewById(currentPosition - 1)).setAdapter(null);
                    if (getCurrentView() != null) ((RecyclerView) getCurrentView()).setAdapter(null);
                    if (pager.findViewById(currentPosition + 1) != null) ((RecyclerView) pager.findViewById(currentPosition + 1)).setAdapter(null);

                    refreshPage(true, true);
                }
            } catch (Exception e) {
                AppHelper.log("DEBUG: BouqetsPager: View settings refresh failed: " + e, false, false, false);
            }
        } else if ("CLEAR_LIST_CACHE".equals(evt.getPropertyName())) {
            // The new value must be a String, or the cast throws ClassCastException; the page
            // index is the text after the first underscore. Example: "EPGSingle_3" has its
            // underscore at index 9, so substring(10) gives "3" and refreshPages(3) runs. A
            // missing underscore or a non-numeric suffix makes Integer.valueOf throw
            // NumberFormatException, which is not caught here.
            if (evt.getNewValue() != null && ((String) evt.getNewValue()).startsWith("EPGSingle")) {
                Integer position = Integer.valueOf(((String) evt.getNewValue()).substring(((String) evt.getNewValue()).indexOf("_") + 1));
                refreshPages(position);
            }
        } else if ("BOUQUET_RELOAD".equals(evt.getPropertyName())) {
            // DispatchRunnable is posted to the UI thread; with no activity the reload is skipped.
            if (activity != null)
                activity.runOnUiThread(new DispatchRunnable(this, 10));
        }
    }

    @Override
    public final void refreshCurrent(boolean full) {
        // The page itself is refreshed first, whatever full is, and REFRESH_FINISHED is run in the
        // background in both cases.
        refreshPage(full, false);

        BaseNavigationActivity activity = this.activity;

        if (full) {
            AppHelper.log(wOsZJ.duNL, false, false, false);
            ArrayList<Bouquet> bouquets = (ArrayList<Bouquet>) AppHelper.getInstance(activity).fetchAllBouquets(0, false, true);
            // The loop variable shadows the currentBouquet field, which stays unchanged here. A
            // timestamp is stored only for a bouquet whose title matches the current page, only if
            // BouquetFragment says that page needs a refresh, and only once setup_complete is true
            // in noBackupPrefs. Duplicate titles write the same key, so the last write wins.
            for (Bouquet currentBouquet : bouquets) {
                if (currentBouquet.bouquetTitle.equals(getPageTitle(currentPosition))) {
                    if (pagerFragment.needsRefresh(currentPosition)) {
                        if (SettingsStore.getInstance(activity).noBackupPrefs != null && SettingsStore.getInstance(activity).noBackupPrefs.getBoolean("setup_complete", false))
                            BouquetFragment.lastUpdated.put(currentPosition, new Date().getTime());
                    }
                }
            }
        }

        AppHelper.getInstance(activity).runInBackground(BouquetFragment.class.toString(), "REFRESH_FINISHED");
    }


    @Override
    public final void onPageSelected(int position) {
    }

    /**
     * The title is looked up by index in fetchAllBouquets(0, false, true). Example: with three
     * bouquets, position 2 gives the third title, while position 3 fails the size check and
     * returns an empty string.
     */
    @Override
    public final CharSequence getPageTitle(int position) {
        BouquetFragment bouquetFragment = pagerFragment;

        AppHelper.getInstance(bouquetFragment.getActivity()).fetchAllBouquets(0, false, true);

        return !(((ArrayList<Bouquet>) AppHelper.getInstance(bouquetFragment.getActivity()).fetchAllBouquets(0, false, true)).size() > position) ? "" : ((ArrayList<Bouquet>) AppHelper.getInstance(bouquetFragment.getActivity()).fetchAllBouquets(0, false, true)).get(position).bouquetTitle;
    }

    /**
     * Recounts the rows of the bouquets table on each call; the cursor is closed in finally even
     * if getCount throws. Listeners are notified only on a change: count 5 with 6 rows becomes 6
     * and triggers notifyDataSetChanged, while an unchanged count does nothing.
     */
    @Override
    public final void updateCurrent() {
        if (pagerFragment != null) {
            Context context = contextRef.get();
            SQLiteDatabase db = AppHelper.getInstance(context).database.database;
            Cursor c = db.query("bouquets", null, null, null, null, null, null);
            int bouquets = 0;
            try {
                bouquets = c.getCount();
            } finally {
                c.close();
            }

            if (bouquets != count) {
                count = bouquets;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public final boolean isCurrentActive() {
        // A current page whose handler holds zero items counts as active; otherwise the base class
        // decides.
        PagedEventAdapter currentHandler = (PagedEventAdapter) getCurrentHandler();
        if (currentHandler != null && currentHandler.count == 0)
            return true;
        else
            return super.isCurrentActive();
    }

    @Override
    public final void bindPage(View view, boolean forceRefresh, int position, boolean isLargeScreen) {
        RecyclerView recyclerView = (RecyclerView) view;
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        Bouquet bouquet = pagerFragment.getCurrentBouquet();
        // When the fragment's bouquet ref differs from the one bound last time, all pages are
        // refreshed first. The first bind, with currentBouquet still null, skips this, as does a
        // null ref.
        if (currentBouquet != null && currentBouquet.ref != null && bouquet != null && !currentBouquet.ref.equals(bouquet.ref)) {
            refreshPages(null);
        }

        currentBouquet = bouquet;

        // A reused view without an adapter takes the cached adapter for its position unless
        // forceRefresh is set; the bouquet label is then hidden.
        if (adapter == null && adapterCache.containsKey(position) && !forceRefresh) {
            adapter = adapterCache.get(position);
            if (getLabel(position) != null)
                getLabel(position).setVisibility(View.GONE); // hide the bouquet label
        }

        // An existing adapter is kept: its scroll state is saved, its cache cleared and its page
        // reloaded for the fragment's current bouquet.
        if (adapter != null && !forceRefresh) {
            ((StatefulRecyclerView) recyclerView).onSaveInstanceState();
            PagedEventAdapter eventAdapter = (EpgListAdapter) adapter;
            eventAdapter.clearCache();
            eventAdapter.reloadPage(pagerFragment.getCurrentBouquet(), null, isLargeScreen);
        } else {
            // Otherwise a new adapter is built, which already calls reloadPage in its constructor,
            // and is stored in adapterCache for this position.
            EpgListAdapter newAdapter = new EpgListAdapter(activity, activity, pagerFragment.getCurrentBouquet(), pagerFragment, recyclerView, new ChannelDiffCallback(), isLargeScreen, this, position);
            adapterCache.put(position, newAdapter);
            adapter = newAdapter;
        }

        EpgListAdapter epgListAdapter = (EpgListAdapter) adapter;
        // Every bind, whether reused or new, registers the adapter for this position and gives the
        // view a new StatefulLayoutManager, the adapter and no item animator.
        registerHandler(epgListAdapter, position);
        StatefulLayoutManager layout = new StatefulLayoutManager(activity);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(epgListAdapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);

        anchorPopup(recyclerView, pager);

        // Checked so that repeated binds of the same view do not stack divider decorations.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), RecyclerView.VERTICAL));
    }
}
