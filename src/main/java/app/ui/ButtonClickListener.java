/*
 * Handles the clicks on one bouquet row and its buttons. The action code is fixed when the
 * listener is created by BouquetListAdapter.bindView, and each click calls back into that adapter
 * for the given item.
 */
package app.ui;

import app.iptv.model.ServiceItem;

import app.ui5.AdManager;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 3 come from the row buttons, and 4 comes from the row itself, which falls into
     * the default branch.
     */
    public final int action;
    public final BouquetListAdapter adapter;
    public final ServiceItem group;

    public ButtonClickListener(BouquetListAdapter bouquetListAdapter, ServiceItem serviceItem, int action) {
        this.action = action;
        this.adapter = bouquetListAdapter;
        this.group = serviceItem;
    }

    // 0/1: enable/disable, 2/3: move up/down, otherwise toggle the selection
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                BouquetListAdapter.setFavorite(this.adapter, this.group, true);
                // The selection is cleared after the database change, so selected rows do not stay
                // marked across the reload.
                this.adapter.resetSelection();
                break;
            case 1:
                BouquetListAdapter.setFavorite(this.adapter, this.group, false);
                this.adapter.resetSelection();
                break;
            // The move runs only when AdManager.isConsentRequired() returns true. Otherwise the
            // purchase dialog from showBuyDialog appears instead, and the item stays where it is.
            case 2:
                this.adapter.resetSelection();
                AdManager adManager = AdManager.getInstance();
                adManager.getClass();
                if (!AdManager.isConsentRequired()) {
                    this.adapter.showBuyDialog();
                    break;
                } else {
                    this.adapter.moveItem(this.group, true);
                    break;
                }
            case 3:
                this.adapter.resetSelection();
                AdManager adManager2 = AdManager.getInstance();
                adManager2.getClass();
                if (!AdManager.isConsentRequired()) {
                    this.adapter.showBuyDialog();
                    break;
                } else {
                    this.adapter.moveItem(this.group, false);
                    break;
                }
            default:
                this.adapter.toggleSelection(view, this.group);
                break;
        }
    }
}
