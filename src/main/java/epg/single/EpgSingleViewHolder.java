package epg.single;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same view ids as EpgSingleRowHolder are bound to different field names here. For example,
 * the id that is titleView there is timeView here, so check the layout rather than the name. Views
 * missing from the inflated layout make their field null.
 */
public final class EpgSingleViewHolder extends RecyclerView.ViewHolder {
    public final TextView dateView;
    public final View divider;
    public final ImageButton infoButton;
    public final TableLayout detailsTable;
    public final ProgressBar progressBar;
    public final TextView descriptionView;
    public final TextView subtitleView;
    public final TextView pinButton;
    public final TextView timeView;
    public final ImageButton actionButton;
    public final ImageButton menuButton;
    public final ImageButton reminderButton;
    public final TableRow timeRow;

    public EpgSingleViewHolder(View itemView) {
        super(itemView);
        this.timeView = (TextView) itemView.findViewById(2131362293);
        this.descriptionView = (TextView) itemView.findViewById(2131362294);
        this.subtitleView = (TextView) itemView.findViewById(2131362291);
        this.pinButton = (TextView) itemView.findViewById(2131362292);
        this.menuButton = (ImageButton) itemView.findViewById(2131362474);
        this.infoButton = (ImageButton) itemView.findViewById(2131362560);
        this.reminderButton = (ImageButton) itemView.findViewById(2131362473);
        this.actionButton = (ImageButton) itemView.findViewById(2131362573);
        this.detailsTable = (TableLayout) itemView.findViewById(2131363347);
        this.progressBar = (ProgressBar) itemView.findViewById(2131363116);
        this.timeRow = (TableRow) itemView.findViewById(2131363407);
        this.divider = itemView.findViewById(2131362156);
        this.dateView = (TextView) itemView.findViewById(2131363678);
    }
}
