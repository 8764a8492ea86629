/*
 * Forwards a plain click on a program row's views to EventListAdapter.handlePicon with the long
 * flag false, after clearing the selection. Both modes behave the same.
 */
package app.epg2;

import android.view.View;

public final class HolderClickListener implements View.OnClickListener {
    public final int mode;
    public final ProgramItemHolder holder;

    public HolderClickListener(ProgramItemHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Clicks on holders without a key are ignored, and the selection is left as it is.
                if (holder.key != null) {
                    holder.host.resetSelection();
                    holder.host.handlePicon(holder.item, holder.key, false);
                }
                return;
            default:
                if (holder.key != null) {
                    holder.host.resetSelection();
                    holder.host.handlePicon(holder.item, holder.key, false);
                }
        }
    }
}
