/*
 * Passes a plain (not long) click on a channel row's views to the holder's PagedEventAdapter. Both
 * modes run the same steps: clear the adapter's selection, then call handleClick with the holder's
 * item and label and the long flag false.
 */
package app.epg2;

import android.view.View;

public final class ChannelItemClickListener implements View.OnClickListener {
    public final int mode;
    public final ChannelItemHolder holder;

    public ChannelItemClickListener(ChannelItemHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // A holder without a label ignores the click and leaves the selection unchanged.
                if (holder.label != null) {
                    holder.host.resetSelection();
                    holder.host.handleClick(holder.item, holder.label, false);
                }
                return;
            default:
                if (holder.label != null) {
                    holder.host.resetSelection();
                    holder.host.handleClick(holder.item, holder.label, false);
                }
        }
    }
}
