/*
 * Keeps the single-service EPG screen in step when the user swipes the ViewPager. onPageSelected
 * maps the page index to the bouquet's visible service and stores it on the fragment. It then
 * moves the pager adapter and title indicator to the same index, stops any refresh spinner, drops
 * the saved scroll position of the list now shown and updates the service title; the two scroll
 * callbacks do nothing.
 */
package epg.single;

import app.iptv.model.Bouquet;
import app.iptv.model.ServiceItem;
import app.ui3.DreamFragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final EpgSingleFragment owner;

    public PageChangeListener(EpgSingleFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageSelected(int nextPageNumber) {
        EpgSingleFragment host = owner;

        // Set the service
        Bouquet selectedValue = host.getCurrentBouquet();

        selectedValue.getServices();

        // Updates service
        ServiceItem service = null;
        // Page index N maps to the Nth visible service; an index past the end of the list leaves
        // the service null, and the title then shows empty.
        ArrayList<ServiceItem> services = selectedValue.visibleServices;

        if (services.size() > nextPageNumber) {
            service = services.get(nextPageNumber);
        }

        // Set the service...
        host.setService(service);

        // Notify the pager adapter of the new page
        EpgSinglePagerAdapter.pageCount = nextPageNumber;
        // pageCount is a static field, so it is shared by every pager adapter instance; here it is
        // set to the selected page index before the adapter moves.
        host.adapter.setCurrentItem(nextPageNumber, false);

        // Trigger UI changes
        host.updatePicon();

        // Update selector
        host.titleIndicator.setCurrentItem(nextPageNumber);

        SwipeRefreshLayout swipeRefresh = host.swipeRefresh;

        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        // Current page list
        RecyclerView listView = (RecyclerView) host.viewPager.findViewById(host.viewPager.getCurrentItem());

        // The list is found by a view id equal to the pager's current item. Its entry in
        // DreamFragment.scrollPositions, keyed by that id as a string, is removed.
        if (listView != null) {
            int listId = listView.getId();

            // Remove obsolete position
            DreamFragment.scrollPositions.remove(String.valueOf(listId));

            // Update Refresh based on list state
            host.updateSwipeRefresh(listView);
        }

        // Set the title
        host.serviceTitle.setText(host.getCurrentService() != null ? host.getCurrentService().serviceTitle : "");
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
