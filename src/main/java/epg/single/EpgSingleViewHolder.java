package epg.single;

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
        this.nowTime = (TextView) itemView.findViewById(2131362293);
        this.day = (TextView) itemView.findViewById(2131362294);
        this.timeRange = (TextView) itemView.findViewById(2131362291);
        this.timeRemaining = (TextView) itemView.findViewById(2131362292);
        this.largeReminderButton = (ImageButton) itemView.findViewById(2131362474);
        this.moreInfo = (ImageButton) itemView.findViewById(2131362560);
        this.reminderButton = (ImageButton) itemView.findViewById(2131362473);
        this.actionButton = (ImageButton) itemView.findViewById(2131362573);
        this.menuRow = (TableLayout) itemView.findViewById(2131363347);
        this.progressBar = (ProgressBar) itemView.findViewById(2131363116);
        this.progressLayout = (TableRow) itemView.findViewById(2131363407);
        this.divider = itemView.findViewById(2131362156);
        this.duration = (TextView) itemView.findViewById(2131363678);
    }
}
