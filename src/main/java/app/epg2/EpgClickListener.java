/*
 * Handles taps on event rows and their buttons in an EventListAdapter. Mode 0 opens the detail
 * view when nothing is selected, and otherwise toggles the row in the current multi-selection.
 * Mode 1 opens the timer editor for the item. Any other mode opens the search fragment on page 2
 * with the item's name.
 */
package app.epg2;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import app.epg4.SearchPagerAdapter;
import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;

public final class EpgClickListener implements View.OnClickListener {
    public final int mode;
    public final EventListAdapter host;
    public final ChannelItem item;

    public EpgClickListener(EventListAdapter host, ChannelItem item, int mode) {
        this.mode = mode;
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // While any event is selected, a tap adds the row to the selection or removes it,
                // instead of opening details.
                if (host.selectedEvents.size() == 0) {
                    host.listController.showDetailEpgView(host.activity, item, (ListView) host.listView, host.searchText, false);
                } else {
                    host.toggleSelection(view, item);
                }
                return;
            case 1: {
                // The selection is cleared before the timer editor opens, even when the fragment
                // or activity is missing and nothing opens.
                host.resetSelection();
                DreamFragment fragment = host.listController;
                if (fragment != null) {
                    Activity activity = host.activity;
                    if (activity != null) {
                        fragment.showTimerEditor(activity, false, item);
                    }
                }
                return;
            }
            default:
                host.resetSelection();
                if (host.listController != null) {
                    Activity activity = host.activity;
                    if (activity != null) {
                        // The adapter's activity must be a BaseNavigationActivity, otherwise the
                        // cast on the next line throws.
                        SearchPagerAdapter.defaultPage = 2;
                        ((BaseNavigationActivity) activity).showSearchFragment(2, item.getName());
                    }
                }
        }
    }
}
