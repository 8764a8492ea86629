/*
 * Maps Priority constants to small integer codes and back through two static tables that the
 * static initializer fills once. toValue reads valueByPriority and fromValue reads
 * priorityByValue. Each throws when its key has no entry, so a Priority or a code outside the
 * three mapped pairs fails fast instead of falling back to a default.
 */
package app.priority;

import app.cache.StringUtils;

import app.event.Priority;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {
    public static final SparseArray<Priority> priorityByValue = new SparseArray();
    public static final HashMap<Priority, Integer> valueByPriority = new HashMap<>();

    public static int toValue(Priority priority) {
        Integer num = valueByPriority.get(priority);
        if (num != null) {
            return num;
        }
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }

    public static Priority fromValue(int i) {
        Priority priority = priorityByValue.get(i);
        if (priority != null) {
            return priority;
        }
        throw new IllegalArgumentException(StringUtils.concatInt(i, "Unknown Priority for value "));
    }

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);
        // The reverse table is built from the forward one, so the two stay inverse as long as no
        // two priorities share a code.
        for (Priority priority : (Set<Priority>) valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority).intValue(), priority);
        }
    }
}
