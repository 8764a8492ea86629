/*
 * Runs the contextual action bar for a magazine view. Creation inflates the event-actions menu,
 * and a click dispatches the item and then closes the mode. Teardown clears the view's actionMode,
 * deactivates the static focusedView and redraws.
 */
package epg.loader;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;
import app.epg2.EventListAdapter;
import app.ui3.DreamFragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import de.zenrotec.dreamepg.epgmagazine.DreamMagazineView;

public final class ActionModeCallback implements ActionMode.Callback {

    public final DreamMagazineView magazineView;

    public ActionModeCallback(DreamMagazineView view) {
        magazineView = view;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The "more" entry takes the false branch; every other item, including a null one, is
        // dispatched and then the mode is closed.
        if (item == null || item.getItemId() != R.id.menu_action_more) {
            // The event entries are run by the shown fragment's own actions; the rest go to the
            // activity's options handler.
            boolean result = EventListAdapter.handleMenuItem(DreamFragment.activity != null ? DreamFragment.activity.getCurrentFragment(true) : null, item, null, null)
                    || AppHelper.getInstance(magazineView.context).getActivity().onOptionsItemSelected(item);
            magazineView.finishActionMode();
            return result;
        }

        // Returning false reports the "more" entry as not handled here.
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        AppHelper.log("DEBUG: onCreateActionMode", false, false, false);
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_grid_event_actions, menu);
        // Returning true lets the action mode start; false would cancel it.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        AppHelper.log("DEBUG: onDestroyActionMode", false, false, false);
        // The view's reference to the ended mode is dropped before the focused cell is deactivated
        // and the view redrawn.
        magazineView.actionMode = null;
        DreamMagazineView.focusedView.setActivated(false);
        magazineView.finishActionMode();
        magazineView.invalidate();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed by this call.
        return false;
    }
}
