package app.player;

import android.content.Context;
import android.net.Uri;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;

/**
 * Data sources for the default media source of ExoMediaPlayer: http and https go through the
 * player's configured HTTP source (user agent, timeouts, HttpEngine or Cronet), every other scheme
 * (file, content, asset) through the library's default source.
 */
public final class MediaDataSourceFactory implements DataSource.Factory {
    public final ExoMediaPlayer player;
    public final Uri uri;

    public MediaDataSourceFactory(ExoMediaPlayer player, Uri uri) {
        this.player = player;
        this.uri = uri;
    }

    @Override
    public DataSource createDataSource() {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return player.createHttpDataSource();
        }
        return new DefaultDataSource.Factory((Context) player.contextRef.get()).createDataSource();
    }
}
