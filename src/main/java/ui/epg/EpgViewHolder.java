package ui.epg;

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
     * Each view is looked up once, when the holder is built. findViewById returns null for ids
     * missing from the inflated layout, so binding code must check fields before use.
     */
    public EpgViewHolder(View itemView) {
        super(itemView);
        
        titleText = itemView.findViewById(2131362293);
        subtitleText = itemView.findViewById(2131363551);
        timeText = itemView.findViewById(2131362294);
        durationText = itemView.findViewById(2131362288);
        dateText = itemView.findViewById(2131362289);
        recordButton = itemView.findViewById(2131362471);
        detailsButton = itemView.findViewById(2131361988);
        menuButton = itemView.findViewById(2131362573);
        progressContainer = itemView.findViewById(2131363093);
        progressBar = itemView.findViewById(2131363116);
        infoLayout = itemView.findViewById(2131362626);
        divider = itemView.findViewById(2131362629);
        
        // These lookups also yield null when the inflated layout lacks the ids.
        channelText = itemView.findViewById(2131362056);
        zapButton = itemView.findViewById(2131362474);
        switchButton = itemView.findViewById(2131362560);
    }
}
