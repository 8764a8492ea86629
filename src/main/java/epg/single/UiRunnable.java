/*
 * Runs pager work that EpgSinglePagerAdapter.propertyChange posts to the UI thread. Action 0
 * reloads the current page's handler at the stored position; any other action refreshes the pager
 * together with its neighbouring pages.
 */
package epg.single;

public final class UiRunnable implements Runnable {
    public final int action;
    public final EpgSinglePagerAdapter adapter;

    public UiRunnable(EpgSinglePagerAdapter epgSinglePagerAdapter, int i) {
        this.action = i;
        this.adapter = epgSinglePagerAdapter;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                EpgSinglePagerAdapter epgSinglePagerAdapter = this.adapter;
                // Nothing happens when getCurrentHandler returns null.
                if (epgSinglePagerAdapter.getCurrentHandler() != null) {
                    epgSinglePagerAdapter.getCurrentHandler().setCurrentPage(EpgSinglePagerAdapter.pageCount);
                    return;
                }
                return;
            default:
                this.adapter.refreshWithNeighbors(true);
                return;
        }
    }
}
