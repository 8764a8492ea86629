/*
 * Carries one file move through the task queue: source and target paths, a title, a size, a
 * directory and the movie item. Unlike the copy and move tasks with a fixed type, this one's type
 * comes from the caller.
 */
package app.tasks;

import app.iptv.model.ChannelItem;

/**
 * Moves a recording file, with its companion files, to another folder of the receiver.
 */
public final class FileMoveTask extends Task {
    public final String source;
    public final String target;
    public final String title;
    /**
     * Boxed, so it may be null; it has no getter, nor do title, directory and movie, so readers
     * use the public fields.
     */
    public final Long size;
    public final String directory;
    public final ChannelItem movie;

    public FileMoveTask(String name, int type, String source, String target, String title, Long size, String directory,
                        ChannelItem movie) {
        super(name, type);
        this.source = source;
        this.target = target;
        this.title = title;
        this.size = size;
        this.directory = directory;
        this.movie = movie;
    }

    public final String getSource() {
        return source;
    }

    public final String getTarget() {
        return target;
    }
}
