package app.epg4;

import app.iptv.model.RowHolder;

import android.widget.TextView;

/**
 * Views and cursor column indexes of one saved search request row, filled in by
 * AutoTimerAdapter.createHolder. Without a row view only the column indexes are set.
 */
public final class AutoTimerRowHolder implements RowHolder {
    public TextView titleView;
    public TextView matchView;
    public TextView enabledView;

    public int titleIndex;
    public int matchIndex;
    public int enabledIndex;
    public int dtFromIndex;
    public int dtToIndex;
    public int lastBeginIndex;
    public int endTimeIndex;
    public int serviceRefsIndex;
    public int bouquetsIndex;
    public int flagIndex;
    public int excludeIndex;
    public int includeIndex;
    public int typeIndex;
}
