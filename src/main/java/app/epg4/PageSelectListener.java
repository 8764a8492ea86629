/*
 * Forwards page selections from the settings tab's ViewPager to the fragment's pager adapter as
 * the current item; scroll callbacks are ignored.
 */
package app.epg4;

import androidx.viewpager.widget.ViewPager;

public final class PageSelectListener implements ViewPager.OnPageChangeListener {
	public final SettingsTabFragment fragment;

	public PageSelectListener(SettingsTabFragment settingsTabFragment) {
		fragment = settingsTabFragment;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public final void onPageSelected(int position) {
		fragment.pagerAdapter.setCurrentItem(position, true);
	}
}
