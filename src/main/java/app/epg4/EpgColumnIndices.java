package app.epg4;

import app.epg2.CursorColumns;

/**
 * Cursor column positions of one EPG search hit, filled in by EpgSearchAdapter.wrapCursor and read
 * by its createEvent.
 */
public final class EpgColumnIndices implements CursorColumns {
    public int titleIndex;
    public int startIndex;
    public int endIndex;
    public int serviceRefIndex;
    public int durationIndex;
    public int serviceNameIndex;
    public int descriptionIndex;
    public int descriptionExtIndex;
    public int movieIndex;
    public int timerIndex;
    public int genreIndex;
    public int currentTimeIndex;
    public int eventIdIndex;
}
