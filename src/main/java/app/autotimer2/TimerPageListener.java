/*
 * Forwards page selections to the timer tabs' pager adapter, passing true as the second argument
 * of setCurrentItem. The scroll callbacks do nothing.
 */
package app.autotimer2;

import androidx.viewpager.widget.ViewPager;

public final class TimerPageListener implements ViewPager.OnPageChangeListener {
    public final TimerTabsFragment fragment;

    public TimerPageListener(TimerTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public final void onPageSelected(int i) {
        fragment.pagerAdapter.setCurrentItem(i, true);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }
}
