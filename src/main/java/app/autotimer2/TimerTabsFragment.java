/*
 * Hosts the timer tabs: a ViewPager backed by TimerPagerAdapter, a title indicator, and floating
 * buttons for adding a timer or an autotimer. onCreateView wires these up, opens the tab stored in
 * TimerPagerAdapter.selectedTab and may schedule one autotimer update five seconds later. Static
 * fields carry pending work across fragment instances, and onViewCreated handles at most one of
 * them per view. onResume refreshes the current page when a page is loaded, otherwise the current
 * page and its neighbors.
 */
package app.autotimer2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionMenu;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.ui.CustomTitlePageIndicator;

import java.util.List;

import app.autotimer.ChannelList;
import app.epg.AppHelper;
import app.epg2.EpgPagerAdapter;
import app.iptv.model.ChannelItem;
import app.tasks.AutotimerUpdateTask;
import app.tasks.TaskManager;
import app.ui3.DreamFragment;
import app.ui5.SettingsStore;

public class TimerTabsFragment extends DreamFragment {

    /**
     * Stays null until onCreateView runs. performDelete, resetState, getCurrentEvent and getEvents
     * use it without a null check.
     */
    public TimerPagerAdapter pagerAdapter = null;
    @Override
    public final void performDelete() {
        pagerAdapter.refreshCurrent(true);
    }
    public View rootView;
    /**
     * Instance flag that limits the delayed autotimer update to at most one post per fragment
     * instance, even if onCreateView runs again.
     */
    public boolean autoUpdateStarted;

    @Override
    public final String getTitle() {
        return DreamFragment.activity.getString(R.string.timers_title);
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Clears the indicator's drag flag on every start.
        if (titleIndicator != null) {
            titleIndicator.isDragging = false;
        }
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_timer_tabs, container, false);
        setTitleIndicator((CustomTitlePageIndicator) rootView.findViewById(R.id.timer_indicator));

        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager_timer);

        pagerAdapter = new TimerPagerAdapter(DreamFragment.activity, this);
        // Page changes are observed through the indicator, which is bound to the pager near the
        // end of this method.
        titleIndicator.setOnPageChangeListener(new TimerPageListener(this));
        // The adapter's current item is set before setAdapter, so the stored tab is already
        // current when the pager first asks for pages.
        pagerAdapter.setCurrentItem(TimerPagerAdapter.selectedTab, false);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(TimerPagerAdapter.selectedTab);

        FloatingActionMenu fabMenu = (FloatingActionMenu) rootView.findViewById(R.id.fab_menu_timer);
        rootView.findViewById(R.id.fab_add_timer).setOnClickListener(new TimerButtonClickListener(this, 0));

        // The "check_autotimer" setting, true by default, decides whether the add-autotimer button
        // is wired up or hidden.
        if (SettingsStore.getInstance(DreamFragment.activity).getBoolean2("check_autotimer", true)) {
            rootView.findViewById(R.id.fab_add_timer_timer).setOnClickListener(new TimerButtonClickListener(this, 1));
        } else {
            rootView.findViewById(R.id.fab_add_timer_timer).setVisibility(View.GONE);
        }

        titleIndicator.setViewPager(pager);
        if (SettingsStore.getInstance(DreamFragment.activity).getBoolean2("check_timer_autoupdate", true)) {
            if (!AppHelper.getInstance(DreamFragment.activity).isExcludeMode && !AppHelper.getInstance(DreamFragment.activity).skipAutoUpdate && !autoUpdateStarted) {
                autoUpdateStarted = true;
                if (SettingsStore.getInstance(DreamFragment.activity).getBoolean2("check_autotimer", true)) {
                    // Posted only when auto-update and autotimers are both enabled (both default
                    // to true) and AppHelper is neither in exclude mode nor set to skip
                    // auto-update. The flag is set before the autotimer check, so if autotimers
                    // are off, no update is posted for the rest of this instance's life.
                    TaskManager.getInstance(DreamFragment.activity ).postTaskDelayed(new AutotimerUpdateTask(false), 5000);
                }
            }
        }
        return rootView;
    }


    /**
     * Stores the tab in the static currentTab read by getPageIndex. When a handler exists, it
     * passes the position to a TimerListAdapter handler as selectedId and refreshes the page
     * together with its neighbors.
     */
    @Override
    public final void onPageSelected(int position) {
        currentTab = position;

        EpgPagerAdapter pagerAdapter =  this.pagerAdapter;
        if (pagerAdapter.getCurrentHandler() != null) {
            // Set tab in adapter
            if (pagerAdapter.getCurrentHandler() instanceof TimerListAdapter) {
                ((TimerListAdapter) pagerAdapter.getCurrentHandler()).selectedId = position;
            }
            pagerAdapter.refreshWithNeighbors(false);
        }
    }

    @Override
    public final void resetState() {
        pagerAdapter.stopCurrent();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (this.isPageLoaded()) {
            performDelete();
        } else {
            if (pagerAdapter != null) {
                pagerAdapter.refreshWithNeighbors(false);
            }
        }
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only one pending action runs per view creation, checked in this order: detail view,
        // timer editor after a conflict check, then autotimer editor. Each flag is cleared before
        // its screen opens, so it does not open again on the next view.
        if (pendingEdit) {
            pendingEdit = false;
            if (pendingTimer != null) {
                showDetailEpgView(DreamFragment.activity, pendingTimer, null, null, false);
            }
        } else if (TimerEditFragment.conflictChecked) {
            TimerEditFragment.conflictChecked = false;
            ChannelItem timerItem = TimerEditFragment.currentTimer;
            showTimerEditor(DreamFragment.activity, TimerEditFragment.isNewTimer, timerItem);

        }else if (ChannelList.autoTimerPending) {
            ChannelList.autoTimerPending = false;
            showAutoTimerEditor(DreamFragment.activity, ChannelList.autoTimer, ChannelList.createMode, false);
        }
    }

    @Override
    public final ChannelItem getCurrentEvent() {
        return  pagerAdapter.getCurrentItem();
    }

    @Override
    public final List getEvents() {
        return  pagerAdapter.getCurrentItems();
    }

    @Override
    public final int getPageIndex() {
        return currentTab;
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (titleIndicator != null) {
            titleIndicator.isDragging = false;
            // Clears the drag flag and moves the indicator back to the stored tab after the saved
            // state is applied.
            titleIndicator.setCurrentItem(TimerPagerAdapter.selectedTab);
        }
    }

    /**
     * Static state that outlives the fragment: onViewCreated reads pendingEdit and pendingTimer
     * once, and currentTab holds the last selected tab.
     */
    public static boolean pendingEdit;
    public static ChannelItem pendingTimer;
    public static int currentTab;
}
