package app.util;

/**
 * Priority test for TaskManager: a task's type is its priority (1 real time, 2 high, 3 first,
 * 4 normal, 5 last, 6 move, 7 custom, 8 parallel).
 */
public final class PriorityUtils {

	private PriorityUtils() {
	}

	/**
	 * True when the task type is the given priority.
	 */
	public static boolean isPriority(int priority, int type) {
		return priority == type;
	}
}
