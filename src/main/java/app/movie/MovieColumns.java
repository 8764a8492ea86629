package app.movie;

import app.epg2.CursorColumns;

/**
 * Column indexes of the movies cursor, resolved once per cursor. groupCountIndex is -1 when the
 * query has no grouping.
 */
public final class MovieColumns implements CursorColumns {
    public int titleIndex;
    public int fileIndex;
    public int sizeIndex;
    public int serviceRefIndex;
    public int serviceRefFileIndex;
    public int lengthIndex;
    public int serviceNameIndex;
    public int descriptionIndex;
    public int descriptionExtIndex;
    public int locationIndex;
    public int timeIndex;
    public int coverIndex;
    public int pidIndex;
    public int seenIndex;
    public int seenSecondsIndex;
    public int groupCountIndex;
    public int tagsIndex;
}
