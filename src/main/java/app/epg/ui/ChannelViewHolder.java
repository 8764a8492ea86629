/*
 * One object carries a channel row's widgets and the cursor positions of its columns, and as both
 * a BaseChannelSource and a RowHolder it can be passed wherever either type is expected.
 */
package app.epg.ui;

import app.iptv.model.BaseChannelSource;
import app.iptv.model.RowHolder;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Views and cursor column indexes of one ChannelListAdapter row, filled in by its createHolder.
 */
public final class ChannelViewHolder extends BaseChannelSource implements RowHolder {
    public TextView title;
    public TextView timeView;
    public TextView descriptionView;
    public ImageButton iconButton;
    public Button actionButton;

    /**
     * Column positions are plain ints, so any left unset stays 0 and points at the cursor's first
     * column.
     */
    public int titleColumn;
    public int startColumn;
    public int endColumn;
    public int serviceRefColumn;
    public int durationColumn;
    public int serviceNameColumn;
    public int descriptionColumn;
    public int extendedDescriptionColumn;
    public int currentTimeColumn;
    public int eventIdColumn;
    public int nextTitleColumn;
    public int bouquetColumn;
}
