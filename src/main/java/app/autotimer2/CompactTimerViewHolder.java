/*
 * Holds the title, time, delete, edit and divider views of one compact timer row. They are looked
 * up once in the constructor, so binding code reuses them instead of searching the row again.
 */
package app.autotimer2;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Caches references to row views for the compact timer list. */
public final class CompactTimerViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView timeView;
    public final ImageButton deleteButton;
    public final ImageButton editButton;
    public final View divider;

    /**
     * findViewById returns null for any id missing from the inflated row, so a layout without one
     * of these views leaves that field null.
     */
    public CompactTimerViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        timeView = itemView.findViewById(R.id.time);
        deleteButton = itemView.findViewById(R.id.delete_action);
        editButton = itemView.findViewById(R.id.edit_action);
        divider = itemView.findViewById(R.id.divider);
    }
}
