package app.epg.ui;

import app.epg2.CursorColumns;

/**
 * Cursor column positions of one now/next row, filled in by EpgListAdapter.wrapCursor and read by
 * its createEvent.
 */
public final class StreamAuthListener implements CursorColumns {
    public int titleColumn;
    public int startColumn;
    public int endColumn;
    public int serviceRefColumn;
    public int serviceNameColumn;
    public int descriptionColumn;
    public int descriptionExtendedColumn;
    public int currentTimeColumn;
    public int nextEventTitleColumn;
    public int bouquetColumn;
    public int sourceColumn;
    public int eventIdColumn;
}
