/*
 * Adds no behavior; the name and second argument go straight to Task.
 */
package app.tasks;

public final class StartupTask extends Task {
    public StartupTask(String str2, int i) {
        super(str2, i);
    }
}
