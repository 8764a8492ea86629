package app.tasks;

/**
 * Adds a channel to the favourites (TaskManager2). The channel is looked up by name and URL,
 * inside group when one is given; position -1 appends, index is added to that position.
 */
public final class AddFavoriteJob extends Task {
    public final String channelName;
    public final String url;
    public final String group;
    public final boolean replace;
    public final int position;
    public final int index;

    public AddFavoriteJob(String name, String channelName, String url, String group, boolean replace, int position, int index) {
        super(name, 4);
        this.channelName = channelName;
        this.url = url;
        this.group = group;
        this.replace = replace;
        this.position = position;
        this.index = index;
    }
}
