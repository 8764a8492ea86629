/*
 * Long-press counterpart of the program row click handler; it calls handlePicon with the long flag
 * true. Both modes behave the same.
 */
package app.epg2;

import android.view.View;

public final class HolderLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final ProgramItemHolder holder;

    public HolderLongClickListener(ProgramItemHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                if (holder.key != null) {
                    holder.host.resetSelection();
                    holder.host.handlePicon(holder.item, holder.key, true);
                }
                // Returning true consumes the long press even when the key is null, so no plain
                // click follows.
                return true;
            default:
                if (holder.key != null) {
                    holder.host.resetSelection();
                    holder.host.handlePicon(holder.item, holder.key, true);
                }
                return true;
        }
    }
}
