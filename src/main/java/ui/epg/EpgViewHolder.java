/*
 * Looks up each row view once by resource id when the holder is created and keeps it in a public
 * final field. Binding code can then set text, progress and listeners without calling findViewById
 * again.
 */
package ui.epg;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for EPG program items. Caches view references for efficient rebinding.
 */
public final class EpgViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView timeText;
    public final TextView durationText;
    public final TextView dateText;
    public final ImageButton recordButton;
    public final Button detailsButton;
    public final ImageButton menuButton;
    public final View progressContainer;
    public final ProgressBar progressBar;
    public final LinearLayout infoLayout;
    public final View divider;
    
    public final TextView channelText;
    public final ImageButton zapButton;
    public final ImageButton switchButton;

    /**
     * findViewById yields null for ids the inflated row layout lacks, so any such field stays null
     * for that row.
     */
    public EpgViewHolder(View itemView) {
        super(itemView);
        
        titleText = itemView.findViewById(R.id.row_title);
        subtitleText = itemView.findViewById(R.id.row_event_subtitle);
        timeText = itemView.findViewById(R.id.row_time);
        durationText = itemView.findViewById(R.id.row_description);
        dateText = itemView.findViewById(R.id.row_date);
        // These three buttons are found by the picon, name and action row ids, so the field names
        // don't match the ids.
        recordButton = itemView.findViewById(R.id.row_picon_button);
        detailsButton = itemView.findViewById(R.id.row_name_button);
        menuButton = itemView.findViewById(R.id.row_action_button);
        progressContainer = itemView.findViewById(R.id.row_progress_container);
        progressBar = itemView.findViewById(R.id.row_progress);
        infoLayout = itemView.findViewById(R.id.row_info_layout);
        divider = itemView.findViewById(R.id.row_divider);
        
        channelText = itemView.findViewById(R.id.row_channel_text);
        zapButton = itemView.findViewById(R.id.row_zap_button);
        switchButton = itemView.findViewById(R.id.row_switch_button);
    }
}
