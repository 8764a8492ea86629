/*
 * Cursor column positions for title, service reference and bouquet.
 */
package app.epg4;

import app.epg2.CursorColumns;

public final class ServiceColumnIndexes implements CursorColumns {
    public int titleIndex;
    public int serviceRefIndex;
    public int bouquetIndex;
}
