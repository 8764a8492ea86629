/*
 * Configures the shared search pager for the detail screen, supplying the request item, title,
 * layout, divider and a page layout that depends on the inherited fullVersion and trialMode flags.
 * Its current page lives in a static field, so every instance shares one position. setPosition
 * leaves the base class's defaultPage as it was before the call.
 */
package app.detail;

import de.zenrotec.dreamepg.R;

import androidx.recyclerview.widget.RecyclerView;

import app.epg2.PagedEventAdapter;
import app.epg4.SearchPagerAdapter;
import app.iptv.model.ChannelItem;
import app.ui5.BaseNavigationActivity;

import de.zenrotec.dreamepg.ui.StatefulRecyclerView;

import java.util.HashMap;

public final class DetailPager extends SearchPagerAdapter {

    public static final HashMap pageCache2 = new HashMap();
    /**
     * Shared by all instances and starting at 1. getCurrentPosition returns it and setPosition
     * updates it.
     */
    public static int currentPage = 1;
    public final ChannelItem item;

    public DetailPager(BaseNavigationActivity baseNavigationActivity, DetailFragment detailFragment, String str, ChannelItem channelItem) {
        super(baseNavigationActivity, detailFragment, str);
        item = channelItem;
    }

    @Override
    public final PagedEventAdapter createAdapter(RecyclerView recyclerView, int page) {
        ((StatefulRecyclerView) recyclerView).setSaveState(false);
        return super.createAdapter(recyclerView, page);
    }

    @Override
    public final String getTitleBase() {
        return activity.getString(R.string.detail_title_base);
    }

    @Override
    public final ChannelItem getRequest() {
        return item;
    }

    @Override
    public final int getDetailPageId() {
        // With either flag set there is one page, and this page is at index 0. Otherwise there are
        // three pages: timer at 0, this page at 1 and the movie page at 2. The getters return -1
        // for a page with no index, and services always gets -1.
        return (fullVersion || trialMode) ? 0 : 1;
    }

    @Override
    public final int getMoviePageId() {
        return (fullVersion || trialMode) ? -1 : 2;
    }

    @Override
    public final int getServicesPageId() {
        return -1;
    }

    @Override
    public final int getTimerPageId() {
        return (fullVersion || trialMode) ? -1 : 0;
    }

    @Override
    public final RecyclerView.ItemDecoration createItemDecoration(RecyclerView recyclerView) {
        return new ListDividerDecoration(recyclerView.getContext());
    }

    @Override
    public final String getTagSuffix() {
        return "DetailPager";
    }

    @Override
    public final int getAdapterLayoutId() {
        return R.layout.item_movie;
    }

    @Override
    public final int getPageCount() {
        return (fullVersion || trialMode) ? 1 : 3;
    }

    @Override
    public final int getCurrentPosition() {
        return currentPage;
    }

    @Override
    public final int getLabelId() {
        return R.id.list_empty_label;
    }

    @Override
    public final void setPosition(int page) {
        // Keep the shared default page unchanged by this pager's own position update
        int curPage = SearchPagerAdapter.selectedPage == -1 ? SearchPagerAdapter.defaultPage : SearchPagerAdapter.selectedPage;
        // curPage is captured before super runs so that the line after the update can put
        // defaultPage back. When no page is selected (-1), the earlier defaultPage itself is
        // restored.
        super.setPosition(page);
        currentPage = page;
        SearchPagerAdapter.defaultPage = curPage;
    }
}
