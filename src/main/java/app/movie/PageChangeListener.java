/*
 * Pager listener that reacts only to page selection; the scroll callbacks are empty. On selection
 * it records the page in the static startPage, runs a mode 0 StatusUpdater on the UI thread and
 * passes the page to the pager adapter.
 */
package app.movie;

import app.ui3.DreamFragment;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final MovieLocationsFragment host;

    public PageChangeListener(MovieLocationsFragment movieLocationsFragment) {
        this.host = movieLocationsFragment;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int i) {
        // Must come before the StatusUpdater, which reads startPage rather than i.
        MovieLocationsFragment.startPage = i;
        MovieLocationsFragment movieLocationsFragment = this.host;
        DreamFragment.activity.runOnUiThread(new StatusUpdater(movieLocationsFragment, 0));
        movieLocationsFragment.pagerAdapter.setCurrentItem(i, true);
    }
}
