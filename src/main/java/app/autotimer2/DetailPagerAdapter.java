/*
 * Shows one ChannelItem as a single-page search pager: getPageCount is 1, only the timer page has
 * index 0, and the other page ids are -1. The item passed in is returned by both getRequest and
 * getTimerRequest. The search flags enable movie, service and recording searches but not detail
 * search. The current page lives in the static selectedPage2, so every instance reads and writes
 * the same value through getCurrentPosition and setPosition.
 */
package app.autotimer2;

import de.zenrotec.dreamepg.R;

import androidx.recyclerview.widget.RecyclerView;

import app.detail.ListDividerDecoration;
import app.epg2.PagedEventAdapter;
import app.epg4.SearchPagerAdapter;
import app.iptv.model.ChannelItem;
import app.ui5.BaseNavigationActivity;

import de.zenrotec.dreamepg.ui.StatefulRecyclerView;

import java.util.HashMap;

/** Single-page {@link SearchPagerAdapter} for one item; remembers its current position. */
public final class DetailPagerAdapter extends SearchPagerAdapter {

    public static final HashMap presetSelectedMap = new HashMap();
    /**
     * Static and starts at 1; every setPosition call on any instance overwrites it.
     */
    public static int selectedPage2 = 1;
    public final ChannelItem timer;

    public DetailPagerAdapter(BaseNavigationActivity context, TimerEditFragment fragment, ChannelItem value) {
        // Passes null as the third superclass argument; the item is kept in timer instead.
        super(context, fragment, null);

        this.timer = value;
    }

    @Override
    public final PagedEventAdapter createAdapter(RecyclerView recyclerView, int pageIndex) {

        // The cast throws ClassCastException unless the list is a StatefulRecyclerView; state
        // saving is turned off before the superclass builds the page adapter.
        StatefulRecyclerView listView = (StatefulRecyclerView) recyclerView;
        listView.setSaveState(false);

        return super.createAdapter(recyclerView, pageIndex);
    }

    @Override
    public final String getTitleBase() {
        return activity.getString(R.string.detail_title_base);
    }

    @Override
    public final ChannelItem getRequest() {
        return timer;
    }

    @Override
    public final int getDetailPageId() {
        // Returns -1 here and for the movie and services pages, while getTimerPageId returns 0,
        // the only index allowed by getPageCount.
        return -1;
    }

    @Override
    public final int getMoviePageId() {
        return -1;
    }

    @Override
    public final int getServicesPageId() {
        return -1;
    }

    @Override
    public final int getTimerPageId() {
        return 0;
    }

    @Override
    public final RecyclerView.ItemDecoration createItemDecoration(RecyclerView listView) {
        return new ListDividerDecoration(listView.getContext());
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
    public final boolean isMovieSearch() {
        return true;
    }

    @Override
    public final boolean isServiceSearch() {
        return true;
    }

    @Override
    public final boolean isDetailSearch() {
        return false;
    }

    @Override
    public final boolean isRecordingSearch() {
        return true;
    }

    @Override
    public final int getTimerLabelRes() {
        return R.string.autotimer_detail_title;
    }

    @Override
    public final ChannelItem getTimerRequest() {
        return timer;
    }

    @Override
    public final int getCurrentPosition() {
        return selectedPage2;
    }

    @Override
    public final void setPosition(int position) {

        // Captures the position from before super.setPosition runs and writes it into defaultPage
        // afterwards; a selectedPage of -1 falls back to defaultPage. Example: with selectedPage
        // 2, setPosition(0) leaves selectedPage2 at 0 and defaultPage at 2.
        int oldPosition = selectedPage;
        if (selectedPage == -1) {
            oldPosition = defaultPage;
        }

        super.setPosition(position);

        selectedPage2 = position;
        defaultPage = oldPosition;
    }

    @Override
    public final int getPageCount() {
        return 1;
    }

    @Override
    public final int getLabelId() {
        return R.id.label;
    }

}
