/*
 * Adds nothing to Task; it only forwards the name and type.
 */
package app.tasks;

public final class DefaultTask extends Task {
    public DefaultTask(final String name, final int type) {
        super(name, type);
    }
}
