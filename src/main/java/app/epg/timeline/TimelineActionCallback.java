/*
 * Drives the contextual action bar shown while an event is selected in a timeline view. When the
 * mode is created it inflates the grid event menu. A click is offered first to the event-list
 * handler for the current fragment, then to the activity's options handler, and the timeline
 * selection is cleared afterwards. Ending the mode drops the view's reference to it, deactivates
 * the shared active view, and clears and redraws the selection.
 */
package app.epg.timeline;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;
import app.epg2.EventListAdapter;
import app.ui3.DreamFragment;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import de.zenrotec.dreamepg.epgtimeline.DreamTimelineView;

public final class TimelineActionCallback implements ActionMode.Callback {
    public final DreamTimelineView timeline;

    public TimelineActionCallback(DreamTimelineView dreamTimelineView) {
        this.timeline = dreamTimelineView;
    }

    @Override // androidx.appcompat.view.ActionMode.Callback
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        boolean onOptionsItemSelected;
        DreamTimelineView dreamTimelineView = this.timeline;
        // The more entry returns false without clearing the selection, so the selection survives.
        // A null item is not filtered here and goes on to both handlers.
        if (menuItem != null && menuItem.getItemId() == R.id.menu_action_more) {
            return false;
        }
        // The event entries are run by the shown fragment's own actions; the rest go to the
        // activity's options handler.
        onOptionsItemSelected = EventListAdapter.handleMenuItem(DreamFragment.activity != null ? DreamFragment.activity.getCurrentFragment(true) : null, menuItem, null, null)
                || AppHelper.getInstance(dreamTimelineView.context).getActivity().onOptionsItemSelected(menuItem);
        // This runs whether or not either handler took the item.
        dreamTimelineView.clearSelection();
        return onOptionsItemSelected;
    }

    @Override // androidx.appcompat.view.ActionMode.Callback
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        AppHelper.log("DEBUG: onCreateActionMode", false, false, false);
        actionMode.getMenuInflater().inflate(R.menu.menu_grid_event_actions, menu);
        // Returning true lets the action mode start.
        return true;
    }

    @Override // androidx.appcompat.view.ActionMode.Callback
    public final void onDestroyActionMode(ActionMode actionMode) {
        AppHelper.log("DEBUG: onDestroyActionMode", false, false, false);
        DreamTimelineView dreamTimelineView = this.timeline;
        dreamTimelineView.actionMode = null;
        DreamTimelineView.activeView.setActivated(false);
        dreamTimelineView.clearSelection();
        dreamTimelineView.invalidate();
    }

    @Override // androidx.appcompat.view.ActionMode.Callback
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }
}
