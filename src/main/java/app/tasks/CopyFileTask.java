/*
 * Carries one copy of a recording through the task queue: the recording's reference, the target
 * location, a mode value and the movie item. The type passed to Task is fixed at 6, the same as
 * MovieMoveTask's.
 */
package app.tasks;

import app.iptv.model.ChannelItem;

/**
 * Copies a recording to another location through the receiver.
 */
public final class CopyFileTask extends Task {
    public final String movieRef;
    public final String targetLocation;
    /**
     * Boxed, so it may be null; getMode returns it as given.
     */
    public final Long mode;
    public final ChannelItem movie;

    public CopyFileTask(String name, String movieRef, String targetLocation, Long mode, ChannelItem movie) {
        super(name, 6);
        this.movieRef = movieRef;
        this.targetLocation = targetLocation;
        this.mode = mode;
        this.movie = movie;
    }

    public final ChannelItem getMovie() {
        return movie;
    }

    public final String getMovieRef() {
        return movieRef;
    }

    public final String getTargetLocation() {
        return targetLocation;
    }

    public final Long getMode() {
        return mode;
    }
}
