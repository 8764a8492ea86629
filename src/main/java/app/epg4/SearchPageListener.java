/*
 * Forwards page selections from the search title indicator to SearchFragment's pager adapter as
 * the current item; scroll callbacks are ignored.
 */
package app.epg4;

import androidx.viewpager.widget.ViewPager;

public final class SearchPageListener implements ViewPager.OnPageChangeListener {

    public final SearchFragment fragment;

    public SearchPageListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int pageId, float scale, int offset) {
    }

    @Override
    public void onPageSelected(final int selectedPage) {
        fragment.pagerAdapter.setCurrentItem(selectedPage, true);
    }
}
