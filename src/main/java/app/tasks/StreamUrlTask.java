package app.tasks;

/**
 * Asks the connection for its IPTV stream URL; the URL comes back as the task details.
 */
public final class StreamUrlTask extends Task {
    public StreamUrlTask(String name, int type) {
        super(name, type);
    }
}
