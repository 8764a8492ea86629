/*
 * Refreshes the EPG-now screen; every mode runs the same steps: refresh pages if an adapter
 * exists, clear selection, set the title from the current service, and reload the current page.
 */
package ui.epg;

public final class RefreshRunnable implements Runnable {
	public RefreshRunnable(EpgNowFragment fragment, int int0) {
		this.mode = int0;
		this.owner = fragment;
	}


	public final int mode;
	public final EpgNowFragment owner;

	@Override
	public final void run() {
		String EMPTY = "";

		EpgNowFragment fragment = this.owner;
		switch(this.mode) {
			case 0:
			default:
				boolean reload = EpgNowFragment.reloadOnCreate;
				EpgNowPagerAdapter adapter = (EpgNowPagerAdapter) fragment.getPageHolder();
				if (adapter != null) {
					adapter.refreshPages(null);
				}

				fragment.clearSelection();
				// The title falls back to an empty string when no current service is set.
				fragment.titleView.setText(fragment.getCurrentService() != null ? fragment.getCurrentService().groupName2 : EMPTY);
				fragment.pageAdapter.refreshPage(true, true);
				break;
		}
	}
}
