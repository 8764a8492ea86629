package app.tasks;

import app.iptv.model.ChannelItem;

/**
 * Reloads the movie list and then opens the given movie.
 */
public final class MovieListReloadTask extends Task {
    public final ChannelItem movie;

    public MovieListReloadTask(String name, int type, ChannelItem movie) {
        super(name, type);
        this.movie = movie;
    }

    public final ChannelItem getMovie() {
        return movie;
    }
}
