/*
 * Forwards page selections from a ViewPager to the edit fragment's pager adapter, passing false as
 * the second argument of setCurrentItem. The scroll callbacks do nothing.
 */
package app.autotimer2;

import androidx.viewpager.widget.ViewPager;

public final class TabPageListener implements ViewPager.OnPageChangeListener {
    public final TimerEditFragment fragment;

    public TabPageListener(TimerEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        fragment.pagerAdapter.setCurrentItem(position, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
