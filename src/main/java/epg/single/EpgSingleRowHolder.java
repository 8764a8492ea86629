package epg.single;

import app.iptv.model.BaseChannelSource;
import app.iptv.model.RowHolder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Views and cursor column indexes of one EpgSingleListAdapter row, filled in by its createHolder.
 * Without a row view only the column indexes are set.
 */
public final class EpgSingleRowHolder extends BaseChannelSource implements RowHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
    public TextView descriptionView;
    public ImageButton reminderButton;
    public ImageButton infoButton;
    public TableLayout detailsLayout;
    public ProgressBar progressBar;
    public TableRow detailsRow;
    public View divider;
    public TextView dateView;

    public int titleColumn;
    public int startColumn;
    public int endColumn;
    public int durationColumn;
    public int serviceRefColumn;
    public int descriptionColumn;
    public int serviceNameColumn;
    public int descriptionExtendedColumn;
    public int currentTimeColumn;
    public int eventIdColumn;
    public int movieColumn;
    public int timerColumn;
    public int genreColumn;
}
