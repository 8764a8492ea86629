/*
 * Tracks the ids of running logcat loops: a loop adds its id to pendingIds and keeps reading until
 * that id appears in activeIds, so activatePending ends every loop registered so far.
 */
package app.epg;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SubtitleRegistry {
    public final static CopyOnWriteArrayList<Long> pendingIds = new CopyOnWriteArrayList<>();
    public final static CopyOnWriteArrayList<Long> activeIds = new CopyOnWriteArrayList<>();

    public static boolean activatePending() {
        boolean activated = false;
        if (pendingIds.size() > 0) {
            // The copy-on-write iterator walks a snapshot, so removing from pendingIds while
            // iterating is allowed.
            Iterator<Long> iterator = pendingIds.iterator();
            while (iterator.hasNext()) {
                Long id = iterator.next();
                activeIds.add(id);
                pendingIds.remove(id);
                activated = true;
            }
        }
        return activated;
    }
}
