/*
 * Data-only task that stores a source string plus enabled and running flags for whatever code
 * reads it from the queue. It passes the fixed value 3 as Task's second argument and overrides
 * nothing.
 */
package app.tasks;

public final class ServiceTask extends Task {

    public final String source;
    public final boolean enabled;
    public final boolean running;

    public ServiceTask(String taskName, String source, boolean enabled, boolean running) {
        super(taskName, 3);
        this.enabled = enabled;
        this.source = source;
        this.running = running;
    }

    public final String getSource() {
        return source;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isRunning() {
        return running;
    }
}
