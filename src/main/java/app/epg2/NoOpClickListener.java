package app.epg2;

import android.view.View;

/**
 * Click listener for rows that do nothing on a tap. Setting it replaces any listener a recycled
 * row still holds. The kind tells which row set it.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public final int kind;

    public NoOpClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
    }
}
