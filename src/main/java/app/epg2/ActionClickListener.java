/*
 * Runs one of four click actions, chosen by an int mode fixed at construction, and casts the two
 * untyped fields to whatever that mode needs. Mode 0 clears a PagedEventAdapter's selection and,
 * when the adapter has a host and an activity exists, opens the search fragment on page 2 with the
 * channel item's name. Mode 1 shows movie details. Mode 2 forwards the click to a wrapped listener
 * and then dismisses a snackbar. Any other mode sets the item's flags to "1" and queues a timer
 * edit task.
 */
package app.epg2;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.util.UUID;

import app.epg4.SearchPagerAdapter;
import app.iptv.model.ChannelItem;
import app.movie.MovieAdapter;
import app.tasks.TaskManager;
import app.tasks.TimerEditTask;
import app.ui3.DreamFragment;

public final class ActionClickListener implements View.OnClickListener {

    public final int mode;
    /**
     * The runtime types of first and second depend on mode; if they do not match, onClick throws
     * ClassCastException when the view is clicked.
     */
    public final Object first;
    public final Object second;
    /**
     * 0 = search for the event, 1 = movie details, 2 = snackbar action, other = disable timer
     */
    public ActionClickListener(int mode, Object first, Object second) {
        this.first = first;
        this.second = second;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((PagedEventAdapter) first).resetSelection();
                if ( ((PagedEventAdapter) first).host != null) {
                    if (DreamFragment.activity != null) {
                        // The static default page is set to 2, the same page index that is passed
                        // to showSearchFragment on the next line.
                        SearchPagerAdapter.defaultPage = 2;
                        DreamFragment.activity.showSearchFragment(2, ((ChannelItem) second).getName());
                    }
                }
                break;
            case 1:
                ((MovieAdapter) first).showDetails((ChannelItem) second);
                break;
            // The wrapped listener runs before the snackbar is dismissed, and it receives the
            // clicked view.
            case 2:
                ((View.OnClickListener) second).onClick(view);
                ((Snackbar) first).dismiss();
                break;
            default:
                ChannelItem item = (ChannelItem) second;
                item.flags = "1";
                // A random UUID is added to the task name, so disabling several timers produces
                // tasks with different names.
                TaskManager.getInstance(DreamFragment.activity).addTask(new TimerEditTask("Disable timer " + UUID.randomUUID().toString(), 3, item, item, true, false));
        }
    }
}
