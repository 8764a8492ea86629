/*
 * Runnable run later against a TimerPagerAdapter, where mode picks one of three actions: save the
 * list position and refresh the current page, switch the handler of the tab derived from 3 to that
 * tab, or do a full refresh.
 */
package app.autotimer2;

import android.view.View;

import app.epg.AppHelper;
import app.epg2.EpgPagerAdapter;
import app.ui3.DreamFragment;
import epg.single.EpgSingleFragment;

public final class DeferredAction implements Runnable {

    /**
     * 0 saves the position and refreshes, 1 switches the page, and any other value calls
     * refreshPage(true, true).
     */
    public final int mode;
    public final TimerPagerAdapter target;

    public DeferredAction(TimerPagerAdapter timerPagerAdapter, int i) {
        this.mode = i;
        this.target = timerPagerAdapter;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TimerPagerAdapter timerPagerAdapter = this.target;
                // Without a current handler nothing is saved or refreshed.
                if (timerPagerAdapter.getCurrentHandler() != null) {
                    View listView = timerPagerAdapter.getCurrentHandler().getListView();
                    String fragmentKey = timerPagerAdapter.getCurrentHandler().getFilterText();
                    timerPagerAdapter.host.getClass();
                    // The scroll position is saved under the handler's filter text before
                    // refreshPage rebuilds the list.
                    DreamFragment.saveListPosition(listView, fragmentKey);
                    timerPagerAdapter.refreshPage(false, true);
                    AppHelper.getInstance(timerPagerAdapter.activity).runInBackground(EpgSingleFragment.class.toString(), "REFRESH_FINISHED");
                    return;
                }
                return;
            case 1:
                int tabIndex = TimerPagerAdapter.tabIndex(3);
                // TimerPagerAdapter is assignable to EpgPagerAdapter, so the same target is used
                // here through its base type.
                EpgPagerAdapter epgPagerAdapter = this.target;
                if (epgPagerAdapter.getHandler(tabIndex) != null) {
                    epgPagerAdapter.getHandler(TimerPagerAdapter.tabIndex(3)).setCurrentPage(TimerPagerAdapter.tabIndex(3));
                    return;
                }
                return;
            default:
                this.target.refreshPage(true, true);
                return;
        }
    }
}
