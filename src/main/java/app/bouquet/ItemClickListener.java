/*
 * Turns a tap on a service row or its play button into a ServiceCursorAdapter.toggleSelection call
 * for that row's view and service. The action value, 0 for the row and 1 for the button, does not
 * change the outcome.
 */
package app.bouquet;

import app.iptv.model.ServiceItem;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final int action;
    public final ServiceCursorAdapter adapter;
    /**
     * This is the row view passed to toggleSelection, not the clicked view, so a tap on the play
     * button still acts on the whole row.
     */
    public final View relGroup;
    public final ServiceItem svcItem;

    public ItemClickListener(ServiceCursorAdapter serviceCursorAdapter, View view, ServiceItem serviceItem, int i) {
        this.action = i;
        this.adapter = serviceCursorAdapter;
        this.relGroup = view;
        this.svcItem = serviceItem;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.adapter.toggleSelection(this.relGroup, this.svcItem);
                return;
            default:
                this.adapter.toggleSelection(this.relGroup, this.svcItem);
                return;
        }
    }
}
