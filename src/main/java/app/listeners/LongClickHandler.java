package app.listeners;

import android.view.View;

/**
 * Long-click listener that takes the long press without acting on it, so no click follows. The
 * kind tells which view set it.
 */
public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;

    public LongClickHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
