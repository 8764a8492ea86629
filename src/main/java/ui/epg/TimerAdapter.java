package ui.epg;

import app.epg2.CursorColumns;

/**
 * Cursor column positions of one EPG-now row, filled in by EpgNowAdapter.wrapCursor and read by
 * its createEvent.
 */
public final class TimerAdapter implements CursorColumns {
    public int titleColumn;
    public int startColumn;
    public int endColumn;
    public int serviceRefColumn;
    public int durationColumn;
    public int serviceNameColumn;
    public int descriptionColumn;
    public int descriptionExtendedColumn;
    public int currentTimeColumn;
    public int eventIdColumn;
    public int nextEventTitleColumn;
    public int movieColumn;
    public int timerColumn;
    public int genreColumn;
}
