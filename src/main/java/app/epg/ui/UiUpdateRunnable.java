/*
 * Runs a BouquetFragment refresh on the UI thread, with kind set by the event that propagated it.
 * Kind 0 updates the title and empty state. Kind 1 clears lastUpdated and the bouquet cache,
 * reloads the bouquets, forces a page refresh, then redraws. Kind 2 clears lastUpdated before
 * performDelete, so the current page counts as stale and reloads. Kinds 3, 4 and any other value
 * only call performDelete.
 */
package app.epg.ui;

import app.ui3.DreamFragment;
import app.epg.AppHelper;

/**
 * Generic Runnable for performDelete() calls and other fragment UI updates.
 */
public final class UiUpdateRunnable implements Runnable {


    public final int kind;
    public final BouquetFragment fragment;

    public UiUpdateRunnable(BouquetFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                fragment.titleView.setText(fragment.getCurrentBouquet() != null ? fragment.getCurrentBouquet().bouquetTitle : "");
                fragment.updateEmptyState();
                break;
            }
            case 1: {
                BouquetFragment.lastUpdated.clear();
                AppHelper.getInstance(DreamFragment.activity).clearBouquetCache();
                // The bouquets are reloaded before the forced refresh so that the page reads the
                // new data.
                AppHelper.getInstance(DreamFragment.activity).reloadBouquets(true);
                fragment.pageAdapter.refreshCurrent(true);
                fragment.performDelete();
                fragment.updateEmptyState();
                break;
            }
            case 2: {
                BouquetFragment.lastUpdated.clear();
                fragment.performDelete();
                break;
            }
            case 3: {
                fragment.performDelete();
                break;
            }
            case 4: {
                fragment.performDelete();
                break;
            }
            default: {
                fragment.performDelete();
                break;
            }
        }
    }
}
