/*
 * Hosts the event-search results as a swipeable pager and reopens editors across view recreation.
 * onCreateView builds a SearchPagerAdapter2, hands it to both the ViewPager and the title
 * indicator, and starts on the adapter's static selectedTab. Later page changes come back through
 * SearchPageListener, while the list accessors and refresh hooks delegate to the same adapter.
 * When a view is created, static flags on the timer, auto-timer and search editor classes say
 * which editor to reopen. showEditor swaps this fragment for a SearchEditorFragment and reshapes
 * the activity chrome around it.
 */
package app.epg4;

import app.dialog.ActionClickListener;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.ui.CustomTitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

import app.autotimer.ChannelList;
import app.autotimer2.TimerEditFragment;
import app.epg.AppHelper;
import app.epg2.EpgPagerAdapter;
import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;

public class SearchFragment extends DreamFragment {

    public View rootView;
    /**
     * Static so the last chosen page outlives this fragment instance; getPageIndex reports it.
     */
    public static int selectedIndex = 0;
    /**
     * Set elsewhere to make the next onViewCreated skip every pending editor restore once.
     */
    public static boolean suppressRestore = false;
    /**
     * Null until onCreateView runs, which is why the accessors below check it first.
     */
    public SearchPagerAdapter2 pagerAdapter = null;

    public SearchFragment() {
    }

    @Override
    public void performDelete() {
        pagerAdapter.refreshPage(true, false);
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        EpgPagerAdapter epgPagerAdapter = pagerAdapter;
        // Only a SearchEventAdapter handler takes the page size; its neighbours
        // are refreshed too.
        if (epgPagerAdapter.getCurrentHandler() != null && epgPagerAdapter.getCurrentHandler() instanceof SearchEventAdapter) {
            epgPagerAdapter.getCurrentHandler().setPageSize(position);
            epgPagerAdapter.refreshWithNeighbors(false);
        }
    }

    @Override
    public List getEvents() {
        if (pagerAdapter != null) {
            return pagerAdapter.getCurrentItems();
        }
        return new ArrayList();
    }

    @Override
    public void resetState() {
        if (pagerAdapter != null)
            pagerAdapter.stopCurrent();
    }

    @Override
    public ChannelItem getCurrentEvent() {
        if (pagerAdapter != null) {
            return pagerAdapter.getCurrentItem();
        }
        return null;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.option_search_events);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {

	    rootView = inflater.inflate(R.layout.fragment_epg_search_resultsx, viewGroup, false);

        fab = (FloatingActionButton) rootView.findViewById(R.id.fab_group1);
        fab.setOnClickListener(new ActionClickListener(this, 1));
        setTitleIndicator((CustomTitlePageIndicator) rootView.findViewById(R.id.titles));
        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // The same adapter also becomes pageHolder, so inherited DreamFragment code refreshes
        // these pages.
        pageHolder = pagerAdapter = new SearchPagerAdapter2(activity, this);
        titleIndicator.setOnPageChangeListener(new SearchPageListener(this));
        // The adapter is told its current item before being attached, so its first pages are built
        // for the stored tab.
        pagerAdapter.setCurrentItem(SearchPagerAdapter2.selectedTab, false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(SearchPagerAdapter2.selectedTab);
        titleIndicator.setViewPager(viewPager);
        return rootView;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public int getPageIndex() {
        return selectedIndex;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPageLoaded()) {
            performDelete();
        }
        else if (pagerAdapter != null)
            pagerAdapter.refreshWithNeighbors(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (titleIndicator != null) titleIndicator.isDragging = false;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // At most one pending state is restored, in this order: suppression, timer editor,
        // auto-timer editor, search editor. Each flag is cleared before its editor opens so a
        // later view recreation does not open it again.
        if (suppressRestore) suppressRestore = false;
        else if (TimerEditFragment.conflictChecked) {
            TimerEditFragment.conflictChecked = false;
            showTimerEditor(activity, TimerEditFragment.isNewTimer, TimerEditFragment.currentTimer);
        }
        else if (ChannelList.autoTimerPending) {
            ChannelList.autoTimerPending = false;
            showAutoTimerEditor(activity, ChannelList.autoTimer, ChannelList.createMode, false);
        }
        else if (SearchEditorFragment.editing) {
            SearchEditorFragment.editing = false;
            showEditor(SearchEditorFragment.currentRequest, SearchEditorFragment.newRequest);
        }
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (titleIndicator != null) {
            titleIndicator.isDragging = false;
            pagerAdapter.getClass();
            // The tab comes from the adapter class's static field, so the indicator lands on the
            // stored tab after a restore.
            final int i = SearchPagerAdapter2.selectedTab;
            titleIndicator.setCurrentItem(i);
        }
    }

    /**
     * A null request is replaced by an empty SearchParams, so new searches and edits share one
     * path. Current and backup requests are built separately with the copy constructor, giving the
     * editor two distinct objects. Adapter work stops and this fragment is pushed onto the app's
     * own back stack before currentFragment points at the editor. addToBackStack lets the system
     * back button undo the replacement.
     */
    public final void showEditor(SearchParams sp, final boolean newRequest) {
        try {
            if (sp == null) sp = new SearchParams();
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            SearchEditorFragment oldFragment = (SearchEditorFragment) activity.getFragmentManager().findFragmentByTag("FRAGMENT_SEARCHREQUEST_EDIT");
            SearchEditorFragment fragment = new SearchEditorFragment();
            SearchEditorFragment.currentRequest = new SearchParams(sp);
            SearchEditorFragment.backupRequest = new SearchParams(sp);
            SearchEditorFragment.newRequest = newRequest;
            resetState();
            pushBackStack(BaseNavigationActivity.currentFragment, this);
            BaseNavigationActivity.currentFragment = fragment;
            AppHelper.log("Fragment replace with: " + fragment.toString(), false, false, false);
            ft.replace(R.id.fragment_container, fragment, "FRAGMENT_SEARCHREQUEST_EDIT");
            ft.addToBackStack(null);
            ft.commit();
            // Action bar and layout changes run only for an AppCompatActivity: home-up is hidden,
            // the title depends on newRequest, and the menu is rebuilt.
            if (activity instanceof AppCompatActivity) {
                ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(false);
                if (newRequest) activity.getSupportActionBar().setTitle(R.string.search_add_request);
                else activity.getSupportActionBar().setTitle(R.string.menu_search_options);
                activity.invalidateOptionsMenu();
                if (activity.findViewById(R.id.fragment_container2) != null) {
                    FrameLayout f2 = (FrameLayout) activity.findViewById(R.id.fragment_container2);
                    if (f2 != null) {
                        // Zero-size layout params collapse the second container; the dummy layout
                        // is hidden and playerShown cleared, so the player pane disappears while
                        // editing.
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, 0);
                        f2.setLayoutParams(param);
                        if (activity.findViewById(R.id.dummy_layout) != null)
                            activity.findViewById(R.id.dummy_layout).setVisibility(View.GONE);
                        BaseNavigationActivity.playerShown = false;
                    }
                }
            }
        } catch (Exception e) {
            AppHelper.log("ERROR: FragmentSearch.showEditor", false, false, false);
        }
    }
}
