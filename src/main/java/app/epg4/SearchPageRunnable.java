/*
 * Runs a deferred page update on the UI thread for a SearchPagerAdapter. Kind 0 refreshes the
 * pages with their neighbours; any other kind re-applies the current position to the current page
 * handler.
 */
package app.epg4;

/**
 * Search Page Runnable
 */
public final class SearchPageRunnable implements Runnable {
	public final int kind;
	public final SearchPagerAdapter adapter;

	public SearchPageRunnable(SearchPagerAdapter adapter, int searchPageRefresh) {
		this.kind = searchPageRefresh;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		switch (kind) {
		case 0:
			adapter.refreshWithNeighbors(true);
			break;
		default:
			// When no page handler is registered yet, the update is skipped.
			if (adapter.getCurrentHandler() != null) {
				adapter.getCurrentHandler().setCurrentPage(adapter.getCurrentPosition());
			}
			break;

		}
	}

}
