/*
 * Holds one int column index for each timer field, so each row can be read by position. The class
 * only carries these values and does nothing else.
 */
package app.autotimer2;

import app.epg2.CursorColumns;

/**
 * Column indexes of the "timer" table, looked up once per cursor by TimerListAdapter.wrapCursor.
 */
public final class ColumnIndices implements CursorColumns {
    /**
     * An index that is never assigned stays 0, the first column.
     */
    public int titleIndex;
    public int startIndex;
    public int endIndex;
    public int serviceRefIndex;
    public int durationIndex;
    public int serviceNameIndex;
    public int descriptionIndex;
    public int descriptionExtIndex;
    public int locationIndex;
    public int tagsIndex;
    public int eitIndex;
    public int justPlayIndex;
    public int alwaysZapIndex;
    public int afterEventIndex;
    public int repeatedIndex;
    public int disabledIndex;
    public int movieIndex;
    public int vpsIndex;
    public int offsetStartIndex;
    public int offsetEndIndex;
}
