package app.priority;

/**
 * Priority test for TaskManager2: a task's type is its priority (1 real time, 2 high, 3 first,
 * 4 normal, 5 last, 6 move, 7 custom).
 */
public final class TabType {

    private TabType() {
    }

    /**
     * True when the task type is the given priority.
     */
    public static boolean hasPriority(int priority, int type) {
        return priority == type;
    }
}
