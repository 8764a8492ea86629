package epg.single;

import app.epg2.CursorColumns;

/**
 * Cursor column positions of one single-channel EPG row, filled in by EpgSingleAdapter.wrapCursor
 * and read by its createEvent.
 */
public final class BaseFragment implements CursorColumns {
    public int titleIndex;
    public int startIndex;
    public int endIndex;
    public int durationIndex;
    public int descriptionIndex;
    public int descriptionExtendedIndex;
    public int currentTimeIndex;
    public int eventIdIndex;
    public int movieIndex;
    public int timerIndex;
    public int genreIndex;
}
