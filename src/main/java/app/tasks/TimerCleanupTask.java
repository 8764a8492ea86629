/*
 * Adds no behavior. The no-argument constructor fixes the name "Timer Cleanup" and the second
 * argument 5.
 */
package app.tasks;

public final class TimerCleanupTask extends Task {

    public TimerCleanupTask(String name, int i) {
        super(name, i);
    }

    public TimerCleanupTask() {
        super("Timer Cleanup", 5);
    }
}
