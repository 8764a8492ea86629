/*
 * Only forwards the name and type to Task, adding no state or behaviour.
 */
package app.tasks;

public final class SimpleTask extends Task {

    public SimpleTask(final String name, final int type) {
        super(name, type);
    }
}
