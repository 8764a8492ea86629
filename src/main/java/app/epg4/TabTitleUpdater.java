/*
 * Rewrites the text of each tab in the settings fragment's TabLayout with the adapter's page title
 * at the same index. It is posted to the UI thread by refreshOnUiThread.
 */
package app.epg4;

import com.google.android.material.tabs.TabLayout;

public final class TabTitleUpdater implements Runnable {
	public final SettingsTabFragment fragment;

	public TabTitleUpdater(SettingsTabFragment settingsTabFragment) {
		fragment = settingsTabFragment;
	}

	@Override
	public final void run() {
		int i = 0;
		while (i < fragment.tabLayout.getTabCount()) {
			SettingsTabFragment settingsTabFragment = fragment;
			TabLayout tabLayout = settingsTabFragment.tabLayout;
			tabLayout.getTabAt(i).setText(settingsTabFragment.pagerAdapter.getPageTitle(i));
			i++;
		}
	}
}
