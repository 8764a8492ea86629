/*
 * Click handler that BouquetListAdapter.bindView creates per row with a mode. Mode 0 is for the
 * delete button, mode 1 for the edit button and 2 for the row itself. Modes 0 and 1 show the buy
 * dialog when a.r() returns false; otherwise they clear the selection and call
 * BouquetManager.moveChannel with true or false. Any other mode toggles the row's selection.
 */
package app.channels;

import app.iptv.model.ServiceItem;

import app.settings.BouquetManager;

import android.view.View;

public final class ChannelActionListener implements View.OnClickListener {
    public final ServiceItem channel;
    public final BouquetListAdapter adapter;
    public final int mode;

    public ChannelActionListener(BouquetListAdapter adapter, ServiceItem channel, int mode){
        this.mode = mode;
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public final void onClick(View view) {
        BouquetListAdapter adapter;
        switch (mode) {
            case 0: {
                // When a.r() returns false the move is blocked and the buy dialog is shown
                // instead.
                if (!androidx.exifinterface.media.a.r()) {
                    adapter = this.adapter;
                    adapter.showBuyDialog();
                } else {
                    adapter = this.adapter;
                    adapter.resetSelection();
                    BouquetManager.getInstance(adapter.activity).moveChannel(this.channel, true);
                }

                break;
            }

            case 1: {
                if (!androidx.exifinterface.media.a.r()) {
                    adapter = this.adapter;
                    adapter.showBuyDialog();
                } else {
                    adapter = this.adapter;
                    adapter.resetSelection();
                    BouquetManager.getInstance(adapter.activity).moveChannel(this.channel, false);
                }

                break;
            }

            // Reached with mode 2 from the row click.
            default: {
                final ServiceItem channel = this.channel;
                this.adapter.toggleSelection(view, channel);
            }
        }

    }
}
