/*
 * Holds the views of one full timer row, filled once in the constructor. TimerListAdapter casts
 * each holder to this type and binds titles, times, buttons, progress and date headings through
 * these fields.
 */
package app.autotimer2;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Caches references to row views to avoid repeated findViewById() calls. */
public final class TimerViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView timeView;
    public final ImageButton primaryButton;
    public final ImageButton secondaryButton;
    public final Button actionButton;
    public final ImageButton tertiaryButton;
    public final LinearLayout detailsLayout;
    public final ProgressBar progressBar;
    public final View divider;
    public final TextView statusView;
    public final TextView dateView;

    /**
     * Field names differ from layout ids: primaryButton is next_action, secondaryButton is
     * remove_action, actionButton is watch_action and statusView is info_text. A view missing from
     * the layout leaves its field null.
     */
    public TimerViewHolder(View row) {
        super(row);
        titleView = row.findViewById(R.id.title);
        timeView = row.findViewById(R.id.time);
        descriptionView = row.findViewById(R.id.description);
        primaryButton = row.findViewById(R.id.next_action);
        secondaryButton = row.findViewById(R.id.remove_action);
        actionButton = row.findViewById(R.id.watch_action);
        tertiaryButton = row.findViewById(R.id.tertiary_action);
        detailsLayout = row.findViewById(R.id.details_layout);
        progressBar = row.findViewById(R.id.progress_bar);
        divider = row.findViewById(R.id.divider);
        dateView = row.findViewById(R.id.date);
        statusView = row.findViewById(R.id.info_text);
    }
}
