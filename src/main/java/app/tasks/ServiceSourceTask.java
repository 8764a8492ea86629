/*
 * Carries one source string, fixed at construction, alongside the base name.
 */
package app.tasks;

public final class ServiceSourceTask extends Task {
    public final String source;

    public ServiceSourceTask(final String name, final String source) {
        super(name, 4);
        this.source = source;
    }

    public final String getSource() {
        return source;
    }
}
