package app.epg4;

import app.iptv.model.BaseChannelSource;
import app.iptv.model.RowHolder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views and cursor column indexes of one EPG event row of a search result list, filled in by
 * SearchEventAdapter.createHolder. Without a row view only the column indexes are set.
 */
public final class EventRowHolder extends BaseChannelSource implements RowHolder {
    public TextView titleView;
    public TextView timeView;
    public TextView descriptionView;
    public TextView channelView;
    public ImageButton timerButton;
    public ImageButton iconButton;
    public Button actionButton;
    public ImageButton statusButton;
    public LinearLayout rowLayout;
    public View separatorView;

    public int titleIndex;
    public int startIndex;
    public int endIndex;
    public int durationIndex;
    public int serviceRefIndex;
    public int serviceNameIndex;
    public int descriptionIndex;
    public int descriptionExtendedIndex;
    public int currentTimeIndex;
    public int eventIdIndex;
    public int movieIndex;
    public int timerIndex;
}
