/*
 * Loads one page of a PagedEventAdapter off the UI thread and then merges it into the adapter's
 * page cache and RecyclerView notifications. doInBackground fetches the page through loadPage,
 * building a placeholder result on failure; onPostExecute compares the new rows with the cached
 * ones, updates count, chooses between per-item, per-page and whole-list change notifications,
 * refreshes the empty-list label and finally marks the adapter idle. The adapter's pageCache,
 * pendingPositions, count and loading flag are shared state that this task changes on the UI
 * thread.
 */
package app.epg2;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;
import app.paging.PageResult;
import app.ui3.DreamFragment;
import ui.epg.EpgNowAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PageLoadTask extends AsyncTask {
    public final PagedEventAdapter adapter;
    public final int page;
    public final int pageSize;
    public PageResult result;
    /**
     * When set, a load for an EpgNowAdapter first waits briefly on cancelRequested before
     * fetching.
     */
    public final boolean delayed;
    /**
     * Set while the delayed wait runs; the wait loop stops as soon as it reads false.
     */
    public boolean cancelRequested;

    public PageLoadTask(PagedEventAdapter pagedEventAdapter, int page, int pageSize, Bouquet bouquet, ServiceItem serviceItem, boolean delayed) {
        this.adapter = pagedEventAdapter;
        this.page = page;
        this.pageSize = pageSize;
        this.delayed = delayed;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        boolean delayed = this.delayed;
        PagedEventAdapter adapter = this.adapter;
        if (delayed) {
            adapter.getClass();
            if (adapter instanceof EpgNowAdapter) {
                try {
                    this.cancelRequested = true;
                    adapter.getListViewId();
                    // wait up to 500 ms while the request flag stays set
                    for (int attempts = 5; attempts > 0 && this.cancelRequested; attempts--) {
                        Thread.sleep(100L);
                    }
                } catch (InterruptedException ignored) {
                }
                adapter.getListViewId();
                // Cleared whether the wait ran out, stopped early or was interrupted.
                this.cancelRequested = false;
            }
        }
        try {
            this.result = adapter.loadPage(this.page, this.pageSize);
        } catch (Exception e) {
            AppHelper.logException("Error in doInBackground ", e);
            // On failure, keep this page and the current count so onPostExecute always has a
            // result. The page's cached rows are filled in on the UI thread.
            PageResult pageResult = new PageResult();
            this.result = pageResult;
            pageResult.page = this.page;
            pageResult.totalCount = adapter.count;
            pageResult.items = null;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        PageResult pageResult = this.result;
        PagedEventAdapter pagedAdapter = this.adapter;
        // If the page was never cached either, an empty list is used, so items is non-null from
        // here on.
        if (pageResult.items == null) {
            ArrayList cached = (ArrayList) pagedAdapter.pageCache.get(pageResult.page);
            pageResult.items = cached != null ? cached : new ArrayList<>();
        }

        (pagedAdapter.getListView() != null ? Integer.valueOf(pagedAdapter.getListView().getId()) : "").toString();
        pagedAdapter.firstPage = false;

        HashMap pageCache = pagedAdapter.pageCache;
        List changedIndexes = new ArrayList();
        List oldData = (List) pageCache.get(pageResult.page);
        ArrayList newData = (ArrayList) pageResult.items;

        // Collect indexes whose cached and new rows differ according to bothNull; an index past
        // the end of the new list also counts, e.g. 10 cached rows against 8 new ones flags
        // indexes 8 and 9.
        if (oldData == null || newData == null) {
            changedIndexes = null;
        } else {
            for (int i = 0; i < oldData.size(); i++) {
                if (newData.size() <= i || !pagedAdapter.bothNull((ChannelItem) oldData.get(i), (ChannelItem) newData.get(i))) {
                    changedIndexes.add(i);
                }
            }
        }
        // The cache is overwritten only after oldData was read, so the comparison above sees the
        // previous rows.
        pagedAdapter.pageCache.put(pageResult.page, (ArrayList) pageResult.items);
        pagedAdapter.getPageCount();
        ((ArrayList) pageResult.items).size();
        pagedAdapter.getListViewId();
        int paddedCount = pagedAdapter.count;
        int newCount = pageResult.totalCount;
        CopyOnWriteArrayList<Integer> cowPositions = pagedAdapter.pendingPositions;

        // Since items is non-null here, this branch needs an already cached page of the same size
        // and an unchanged total; then only pending positions and changed rows are refreshed.
        if (paddedCount == newCount && (oldData != null || newData == null) && (oldData == null || newData == null || oldData.size() == newData.size())) {
            for (Integer num : cowPositions) {
                pagedAdapter.notifyItemChanged(num.intValue());
            }
            if (changedIndexes != null && changedIndexes.size() > 0) {
                Iterator it = changedIndexes.iterator();
                while (it.hasNext()) {
                    int index = ((Integer) it.next()).intValue();
                    // Page-relative index to adapter position: page 2, page size 20, index 3 gives
                    // position 43, skipped if already notified as pending.
                    int position = (pageResult.page * pagedAdapter.getPageSize()) + index;
                    boolean alreadyPending = cowPositions.contains(position);
                    if (!alreadyPending) {
                        pagedAdapter.notifyItemChanged(position);
                    }
                }

                changedIndexes.clear();
            }
        } else {
            int oldSz = pagedAdapter.count;
            int newSz = pageResult.totalCount;
            // A changed total invalidates every position, so the whole list is rebuilt.
            if (oldSz != newSz) {
                pagedAdapter.count = newSz;
                pagedAdapter.notifyDataSetChanged();
            } else {
                pagedAdapter.count = newSz;
                // Same total but a new or resized page: refresh the page's full range, or for the
                // last page only its remaining rows, e.g. count 45, page size 20 and a page count
                // of 3 gives start 40 and length 45 - 40 = 5.
                int startIndex = pageResult.page * pagedAdapter.getPageSize();
                if (pageResult.page != pagedAdapter.getPageCount() - 1) {
                    pagedAdapter.notifyItemRangeChanged(startIndex, pagedAdapter.getPageSize());
                } else {
                    int lastPageSize = pagedAdapter.count;
                    int numPages = pagedAdapter.getPageCount() - 1;
                    pagedAdapter.notifyItemRangeChanged(startIndex, lastPageSize - (pagedAdapter.getPageSize() * numPages));
                }
            }
        }
        // Pending positions are consumed by this load whichever branch ran.
        cowPositions.clear();

        pagedAdapter.onItemsLoaded(pageResult.totalCount, (ArrayList) pageResult.items);

        int mode = pagedAdapter.mode;
        EpgPagerAdapter helper = pagedAdapter.formatter;
        TextView filterLabel = helper != null ? helper.getLabel(mode) : null;

        if (filterLabel != null) {
            // The label is hidden when count is non-zero or getTotalCount is zero; when count is
            // zero but a total exists it is shown, and a CLEAR_LIST_CACHE job runs in the
            // background keyed by filter text and list id, e.g. "news_7".
            if (pagedAdapter.count != 0 || pagedAdapter.getTotalCount() == 0) {
                EpgPagerAdapter helper2 = pagedAdapter.formatter;
                TextView label = helper2 != null ? helper2.getLabel(mode) : null;

                label.setVisibility(View.GONE);
            } else {
                EpgPagerAdapter helper2 = pagedAdapter.formatter;
                TextView label2 = helper2 != null ? helper2.getLabel(mode) : null;
                label2.setText(pagedAdapter.getTotalCount());

                EpgPagerAdapter helper3 = pagedAdapter.formatter;
                TextView label3 = helper3 != null ? helper3.getLabel(mode) : null;
                label3.setVisibility(View.VISIBLE);

                String filter = pagedAdapter.filterText;
                int listName = pagedAdapter.getListViewId();
                String cacheKey = filter + "_" + listName;

                AppHelper.getTypeOrDefault().runInBackground(cacheKey, "CLEAR_LIST_CACHE");
            }
        }

        // Marks the adapter idle again before the host updates its swipe-refresh state for the
        // list view.
        pagedAdapter.loadTask = null;
        pagedAdapter.loading = false;

        DreamFragment dreamFragment = pagedAdapter.host;
        if (dreamFragment != null) {
            dreamFragment.updateSwipeRefresh(pagedAdapter.getListView());
        }
    }

    @Override
    public final void onPreExecute() {
    }
}
