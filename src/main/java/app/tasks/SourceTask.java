/*
 * Data-only task that holds a channel name, a URL and a skipReload flag. Task's second argument is
 * fixed at 4.
 */
package app.tasks;

public final class SourceTask extends Task {

    public final String channelName;
    public final String url;
    public final boolean skipReload;

    public SourceTask(String name, String channelName, String url, boolean skipReload) {
        super(name, 4);
        this.channelName = channelName;
        this.url = url;
        this.skipReload = skipReload;
    }
}
