/*
 * Long-press version of the channel row click handler. When the holder has a label, it clears the
 * adapter's selection and calls handleClick with the long flag true. Both modes behave the same.
 */
package app.epg2;

import android.view.View;

public final class ChannelItemLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final ChannelItemHolder holder;

    public ChannelItemLongClickListener(ChannelItemHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                if (holder.label != null) {
                    holder.host.resetSelection();
                    holder.host.handleClick(holder.item, holder.label, true);
                }
                // Returning true consumes the long press, so the view does not also fire a normal
                // click. It does so even when the label is null.
                return true;
            default:
                if (holder.label != null) {
                    holder.host.resetSelection();
                    holder.host.handleClick(holder.item, holder.label, true);
                }
                return true;
        }
    }
}
