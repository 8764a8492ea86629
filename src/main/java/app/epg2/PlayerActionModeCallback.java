/*
 * Drives the contextual action bar for multi-selection in a PagedEventAdapter. It uses the static
 * DreamFragment.activity for strings and the options fallback. Creation inflates the adapter's
 * menu, and preparation sets the title to the number of selected events. A menu click goes to
 * EventListAdapter.handleMenuItem first and then to the activity. Destruction clears the
 * selection, restores row backgrounds, resets swipe refresh and clears the static action-mode
 * flag.
 */
package app.epg2;

import de.zenrotec.dreamepg.R;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;

import app.ui3.DreamFragment;

public final class PlayerActionModeCallback implements ActionMode.Callback {
    public final PagedEventAdapter host;


    public PlayerActionModeCallback(PagedEventAdapter host) {
        this.host = host;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(host.layoutId(), menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        if (DreamFragment.activity != null && host.isSelectionMode()) {
            String actionbartitle = DreamFragment.activity.getResources().getString(R.string.selected);
            mode.setTitle(host.selectedEvents.size() + " " + actionbartitle);
        }
        // Returning false reports that the menu was not changed; only the title is updated.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Any exception raised while handling the item is swallowed, and the click is then
        // reported as unhandled.
        try {
            if (EventListAdapter.handleMenuItem(host.host, item, host.getListView(), host.filterText)) {
                return true;
            }
            if (DreamFragment.activity != null) {
                return DreamFragment.activity.onOptionsItemSelected(item);
            }
        } catch (Exception ignored) { }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // actionMode is cleared first, so the adapter sees no open mode while the teardown runs.
        host.actionMode = null;
        if (PagedEventAdapter.selectedView != null) {
            PagedEventAdapter.selectedView.setActivated(false);
        }
        if (host.isSelectionMode()) {
            for (View selectedView : host.selectedViews) {
                selectedView.setActivated(false);
                // The background is taken from currentEvent, which is still set here because it is
                // only nulled after the loop.
                selectedView.setBackgroundDrawable(host.getBackground(host.currentEvent));
            }
            host.selectedViews.clear();
        }
        host.selectedEvents.clear();
        host.currentEvent = null;

        // Swipe refresh is turned back on and recomputed from the list view; when the adapter has
        // no list view it is disabled.
        if (host.host != null) {
            host.host.setSwipeRefreshEnabled(true);
            if (host.getListView() != null) {
                host.host.updateSwipeRefresh(host.getListView());
            } else {
                host.host.setSwipeRefreshEnabled(false);
            }
        }

        if (PagedEventAdapter.actionModeActive) {
            PagedEventAdapter.actionModeActive = false;
        }
    }
}
