/*
 * Adds no behavior; it passes the given name and second argument straight to Task.
 */
package app.tasks;

public final class IdleTask extends Task {
    public IdleTask(String name, int priority) {
        super(name, priority);
    }
}
