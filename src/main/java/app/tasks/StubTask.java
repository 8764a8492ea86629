/*
 * Adds no state or behaviour to Task.
 */
package app.tasks;

public final class StubTask extends Task {

    public StubTask(final String name, final int type) {
        super(name, type);
    }
}
