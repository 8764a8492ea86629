/*
 * Drives the contextual action bar used for multi-selection in an EventListAdapter list. Creation
 * inflates the adapter's menu. Preparation sets the title to the number of selected events. A menu
 * click goes first to EventListAdapter.handleMenuItem and then to the activity's options handler.
 * Destruction clears every piece of the adapter's selection state, restores row backgrounds,
 * resets swipe refresh and clears the static context-mode flag.
 */
package app.epg2;

import de.zenrotec.dreamepg.R;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.view.ActionMode;

public final class EpgActionModeCallback implements ActionMode.Callback {
    public final EventListAdapter host;

    public EpgActionModeCallback(EventListAdapter host) {
        this.host = host;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        // The menu resource id comes from the adapter's getLayoutId.
        inflater.inflate(host.getLayoutId(), menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        if (host.activity != null && host.isMultiSelect()) {
            String actionbartitle = host.activity.getResources().getString(R.string.selected);
            // The title is the selected-event count, a space, and the localized "selected" string.
            mode.setTitle(host.selectedEvents.size() + " " + actionbartitle);
        }
        // Returning false reports that the menu itself was not changed; only the title is updated.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        try {
            if (EventListAdapter.handleMenuItem(host.listController, item, host.listView, host.searchText)) {
                return true;
            }
            if (host.activity != null) {
                // Other menu actions go to the activity's options handler. Any exception is
                // swallowed, and the click is then reported as unhandled.
                return host.activity.onOptionsItemSelected(item);
            }
        } catch (Exception ignored) {}
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // actionMode is cleared first, so the adapter no longer treats a contextual mode as open
        // while the rest of the teardown runs.
        host.actionMode = null;

        if (EventListAdapter.selectedView != null) {
            EventListAdapter.selectedView.setActivated(false);
        }
        if (host.isMultiSelect()) {
            for (View selectedView : host.selectedViews) {
                selectedView.setActivated(false);
                // The background is chosen from selectedEvent, which is still set here because it
                // is only nulled after this loop.
                selectedView.setBackgroundDrawable(host.getSelectedBackground(host.selectedEvent));
            }
            host.selectedViews.clear();
        }

        host.selectedEvents.clear();
        host.selectedEvent = null;

        // Swipe refresh is re-enabled and then recomputed from the list view; without a list view
        // it is turned off instead.
        if (host.listController != null) {
            host.listController.setSwipeRefreshEnabled(true);
            ListView listView = (ListView) host.listView;
            if (listView != null) {
                host.listController.updateSwipeRefresh(listView);
            } else {
                host.listController.setSwipeRefreshEnabled(false);
            }
        }

        if (EventListAdapter.inContextMode) {
            EventListAdapter.inContextMode = false;
        }
    }
}
