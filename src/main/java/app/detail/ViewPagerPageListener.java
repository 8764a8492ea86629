/*
 * Keeps DetailFragment's shared pager adapter in step with the pager by forwarding each selected
 * page index.
 */
package app.detail;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Scroll state and offsets are ignored, and only the final page index is forwarded, with
        // false as the second argument.
        DetailFragment.pagerAdapter.setCurrentItem(position, false);
    }
}
