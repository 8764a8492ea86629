/*
 * Media3 timeline with one window and no periods. getWindow only sets isDynamic on the Window the
 * caller supplies and leaves its other fields as passed in.
 */
package app.flags;

import androidx.media3.common.Timeline;

public final class SingleWindowTimeline extends Timeline {

    @Override
    public int getWindowCount() {
        return 1;
    }

    @Override
    public Window getWindow(int index, Window result, long j) {
        result.isDynamic=true;
        return result;
    }

    @Override
    public int getPeriodCount() {
        return 0;
    }

    @Override
    public Period getPeriod(int index, Period period, boolean setIds) {
        // Returns a new empty Period rather than filling the one passed in.
        return new Period();
    }

    @Override
    public int getIndexOfPeriod(Object uid) {

        return 0;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return 0;
    }

}
