/*
 * Adds nothing to Task beyond forwarding the name and type.
 */
package app.tasks;

public final class PlaceholderTask extends Task {

    public PlaceholderTask(final String name, final int type) {
        super(name, type);
    }
}
