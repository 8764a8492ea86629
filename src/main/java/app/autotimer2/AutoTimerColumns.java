/*
 * Holds one int column index for each autotimer field, so each row can be read by index without
 * looking up names again. The class has no behaviour and only carries the indexes that its filler
 * sets.
 */
package app.autotimer2;

import app.epg2.CursorColumns;

/**
 * Column indexes of the "autotimer" table, looked up once per cursor by AutoTimerList.wrapCursor.
 */
public final class AutoTimerColumns implements CursorColumns {
    /**
     * Every field defaults to 0 until it is assigned, and 0 is also a valid column index.
     */
    public int autotimerId;
    public int title;
    public int match;
    public int enabled;
    public int after;
    public int afterEvent;
    public int before;
    public int counter;
    public int counterFormat;
    public int encoding;
    public int timerFrom;
    public int lastActivation;
    public int lastBegin;
    public int left;
    public int location;
    public int maxDuration;
    public int offset;
    public int overrideAltern;
    public int searchCase;
    public int searchType;
    public int series;
    public int timerTo;
    public int vps;
    public int searchDuplicateDesc;
    public int avoidDuplicate;
    public int justPlay;
    public int sourceType;
    public int serviceRefs;
    public int bouquets;
    public int exclude;
    public int include;
    public int link;
    public int tags;
}
