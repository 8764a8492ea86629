/*
 * Shows server tabs in a ViewPager linked to a TabLayout, with a row of three transcoding
 * checkboxes under the tabs. onCreateView wires the SearchPagerAdapter to the tabs,
 * PageSelectListener and the checkboxes. Each checkbox writes its static flag through
 * OptionCheckListener. Tab titles are refreshed by posting TabTitleUpdater to the UI thread, and
 * list accessors delegate to the adapter.
 */
package app.epg4;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.zenrotec.dreamepg.R;

import java.util.List;

import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;

public class SettingsTabFragment extends DreamFragment {

    public View rootView;
    public TabLayout tabLayout;
    public String pageKey = null;
    public SearchPagerAdapter pagerAdapter;
    /**
     * Static so the last tab survives fragment recreation; getPageIndex reports it.
     */
    public static int selectedTab = 0;

    @Override
    public void performDelete() {
        if (pagerAdapter != null) {
            pagerAdapter.refreshPage(true, false);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        selectedTab = position;
        if (pagerAdapter != null && pagerAdapter.getCurrentHandler() != null) {
            int pageSize = 0;
            if (position == 0) {
                pageSize = 2;
            } else if (position == 1) {
                pageSize = 3;
            } else if (position == 2) {
                pageSize = 0;
            } else if (position == 3) {
                pageSize = 1;
            } else if (position == 4) {
                pageSize = 6;
            } else if (position == 5) {
                pageSize = 7;
            }
            if (pagerAdapter.getHandler(1) != null) {
                pagerAdapter.getHandler(1).setPageSize(position);
                pagerAdapter.getHandler(1).setCurrentPage(1);
            }
            if (pagerAdapter.getHandler(0) != null) {
                pagerAdapter.getHandler(0).setPageSize(position);
                pagerAdapter.getHandler(0).setCurrentPage(0);
            }
            if (pagerAdapter.getHandler(2) != null) {
                pagerAdapter.getHandler(2).setPageSize(pageSize);
                pagerAdapter.getHandler(2).setCurrentPage(2);
            }
        }
    }

    @Override
    public void refreshOnUiThread() {
        if (pagerAdapter != null) {
            activity.runOnUiThread(new TabTitleUpdater(this));
        }
    }

    /**
     * Static because it uses the static activity; the themed wrapper styles the box, shown with
     * white text.
     */
    public static AppCompatCheckBox createCheckBox(final int labelId, final boolean checked) {
        final AppCompatCheckBox checkBox = new AppCompatCheckBox(new ContextThemeWrapper(activity, R.style.Theme_Dream_Light_Dark));
        checkBox.setText(labelId);
        checkBox.setTextColor(Color.WHITE);
        checkBox.setChecked(checked);
        AppHelper.getInstance(activity).getClass();
        return checkBox;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public int getPageIndex() {
        return selectedTab;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.server_title);
    }

    @Override
    public ChannelItem getCurrentEvent() {
        if (pagerAdapter != null) {
            return pagerAdapter.getCurrentItem();
        }
        return null;
    }


    /**
     * Returns null when no adapter exists, unlike SearchFragment, which returns an empty list.
     */
    @Override
    public List getEvents() {
        if (pagerAdapter != null) {
            return pagerAdapter.getCurrentItems();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_epg_list_folder4, viewGroup, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.sliding_tabs);
        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        pagerAdapter = new SearchPagerAdapter(activity, this, pageKey);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // Two pager listeners are added: one moves the adapter's current item, the other moves the
        // tab indicator. The tab listener below drives the pager, so both stay in sync in either
        // direction.
        viewPager.addOnPageChangeListener(new PageSelectListener(this));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        pagerAdapter.setCurrentItem(pagerAdapter.getCurrentPosition(), false);
        final int pageLimit = 2;
        // Keeps two pages on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(pageLimit);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(pagerAdapter.getCurrentPosition());
        final TableRow tableRow = (TableRow) rootView.findViewById(R.id.sliding_checkboxes);
        // Checkbox indices 0, 1 and 2 must match the cases in
        // OptionCheckListener.onCheckedChanged.
        final AppCompatCheckBox checkBox = SettingsTabFragment.createCheckBox(R.string.transcoding, TranscodingSwitchListener.transcodeEnabled);
        checkBox.setOnCheckedChangeListener(new OptionCheckListener(this, checkBox, 0));
        checkBox.setPadding(0, 0, AppHelper.dpToPx(8), 0);
        tableRow.addView(checkBox);
        // Seeded with the negated flag because OptionCheckListener stores the opposite of checked
        // for index 1.
        final AppCompatCheckBox checkBox2 = SettingsTabFragment.createCheckBox(R.string.direct_stream, !TranscodingSwitchListener.directStream);
        checkBox2.setOnCheckedChangeListener(new OptionCheckListener(this, checkBox2, 1));
        checkBox2.setPadding(0, 0, AppHelper.dpToPx(8), 0);
        tableRow.addView(checkBox2);
        final AppCompatCheckBox checkBox3 = SettingsTabFragment.createCheckBox(R.string.auto_fallback, TranscodingSwitchListener.autoFallback);
        checkBox3.setOnCheckedChangeListener(new OptionCheckListener(this, checkBox3, 2));
        tableRow.addView(checkBox3);

        return rootView;
    }

    @Override
    public void showSingleEpgDefault() {
        if (getCurrentEvent() != null) {
            Bouquet genre = getCurrentBouquet();

            // Prefer the bouquet referenced by the current event, if any
            if (getCurrentEvent() != null
                    && (getCurrentEvent().genre != null)) {
                genre = AppHelper.getInstance(activity).findBouquetByRef(getCurrentEvent().genre);
            }

            showSingleEpgView(activity, genre, getCurrentEvent().toServiceItem(), null, null);
        }
    }

    @Override
    public void resetState() {
        if (pagerAdapter != null)
            pagerAdapter.stopCurrent();
    }
}
