/*
 * Looks up the views of one single-channel EPG row once, when the holder is created, so binding
 * reads fields instead of searching the row.
 */
package epg.single;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View references of one single-channel EPG row, named as EpgSingleAdapter reads them. Views
 * missing from the inflated layout make their field null: the card layout has no menuRow.
 */
public final class EpgSingleViewHolder extends RecyclerView.ViewHolder {
    public final TextView duration;
    public final View divider;
    public final ImageButton moreInfo;
    public final TableLayout menuRow;
    public final ProgressBar progressBar;
    public final TextView day;
    public final TextView timeRange;
    public final TextView timeRemaining;
    public final TextView nowTime;
    public final ImageButton actionButton;
    public final ImageButton largeReminderButton;
    public final ImageButton reminderButton;
    public final TableRow progressLayout;

    public EpgSingleViewHolder(View itemView) {
        super(itemView);
        // The id read here, not the field name, decides which view a field holds. nowTime takes
        // row_title, day row_time, timeRange row_subtitle, timeRemaining row_detail_text, duration
        // row_date_header, largeReminderButton row_zap_button and moreInfo row_switch_button.
        this.nowTime = (TextView) itemView.findViewById(R.id.row_title);
        this.day = (TextView) itemView.findViewById(R.id.row_time);
        this.timeRange = (TextView) itemView.findViewById(R.id.row_subtitle);
        this.timeRemaining = (TextView) itemView.findViewById(R.id.row_detail_text);
        this.largeReminderButton = (ImageButton) itemView.findViewById(R.id.row_zap_button);
        this.moreInfo = (ImageButton) itemView.findViewById(R.id.row_switch_button);
        this.reminderButton = (ImageButton) itemView.findViewById(R.id.row_reminder_button);
        this.actionButton = (ImageButton) itemView.findViewById(R.id.row_action_button);
        this.menuRow = (TableLayout) itemView.findViewById(R.id.row_details_table);
        this.progressBar = (ProgressBar) itemView.findViewById(R.id.row_progress);
        this.progressLayout = (TableRow) itemView.findViewById(R.id.row_details_row);
        this.divider = itemView.findViewById(R.id.row_divider_line);
        this.duration = (TextView) itemView.findViewById(R.id.row_date_header);
    }
}
