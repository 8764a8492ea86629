/*
 * Click handler for an auto-timer row that first clears the list selection. Then, when the list
 * has a host and the static DreamFragment.activity is set, it opens the search screen with the
 * query "Autotimer:" plus the timer's name, for example "Autotimer:News".
 */
package app.autotimer2;

import android.view.View;

import app.autotimer.AutoTimer;
import app.epg4.SearchPagerAdapter;
import app.ui3.DreamFragment;

/** Jumps to the search page filtered by the current auto-timer's name. */
public final class TimerClickListener implements View.OnClickListener {
    public final AutoTimerList adapter;
    public final AutoTimer autoTimer;

    public TimerClickListener(AutoTimerList adapter, AutoTimer tag) {
        this.adapter = adapter;
        this.autoTimer = tag;
    }

    @Override
    public final void onClick(View view) {
        adapter.resetSelection();
        if (adapter.host != null && DreamFragment.activity != null) {

            // Both static page fields are reset to 0 before the search screen opens.
            SearchPagerAdapter.defaultPage = 0;
            SearchPagerAdapter.selectedPage = 0;

            DreamFragment.activity.showSearchFragment(0, "Autotimer:" + autoTimer.getName());
        }
    }
}
