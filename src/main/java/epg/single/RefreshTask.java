/*
 * Runnable with two jobs chosen by mode. Mode 0 reports REFRESH_FINISHED through
 * AppHelper.runInBackground, using the fragment's visible flag as a guard. Any other mode rebuilds
 * the pager pages, clears the selection, rewrites the bouquet and service titles and refreshes the
 * current page.
 */
package epg.single;

import app.epg.AppHelper;
import app.ui3.DreamFragment;

public final class RefreshTask implements Runnable {

    public final EpgSingleFragment owner;
    /**
     * 0 reports the end of a refresh; any other value rebuilds and refreshes the pages.
     */
    public final int mode;

    public RefreshTask(EpgSingleFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        EpgSingleFragment host = owner;

        switch (mode) {
            case 0:
                // Report the end of a pending refresh once
                if (host.visible) {
                    // The flag is cleared before reporting, so further runs do nothing until
                    // something sets it again.
                    host.visible = false;
                    AppHelper.getInstance(DreamFragment.activity).runInBackground(EpgSingleFragment.class.toString(), "REFRESH_FINISHED");
                }

                break;
            default:
                boolean singleViewReloadPending = EpgSingleFragment.reloadPending;

                // Pages are rebuilt before the titles are rewritten, and the current page is
                // refreshed last with both flags true; when there is no pager holder, both refresh
                // steps are skipped.
                if (host.pageHolder != null)
                    ((EpgSinglePagerAdapter) host.pageHolder).refreshPages(null);

                host.clearSelection();

                // Update titles
                if (host.bouquetTitle != null)
                    host.bouquetTitle.setText(host.getCurrentBouquet() != null ? host.getCurrentBouquet().bouquetTitle : "");
                if (host.serviceTitle != null)
                    host.serviceTitle.setText(host.getCurrentService() != null ? host.getCurrentService().serviceTitle : "");

                if (host.pageHolder != null)
                    host.pageHolder.refreshPage(true, true);
                break;
        }
    }
}
