package app.epg.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of one now/next row of EpgListAdapter, set once by its onCreateViewHolder. A view missing
 * from the layout leaves its field null.
 */
public final class ServiceRowHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView headerView;
    public TextView labelView;
    public ImageButton recordButton;
    public Button actionButton;
    public View reminderButton;
    public View infoButton;
    public View progressBar;
    public LinearLayout headerContainer;
    public View rowOne;
    public View rowTwo;
    public View rowThree;
    public View rowFour;
    public TextView descriptionView;

    public ServiceRowHolder(View itemView) {
        super(itemView);
    }
}
