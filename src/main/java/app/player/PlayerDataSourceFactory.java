/*
 * Gives HLS loading HTTP data sources built by the player and adds one fixed request header only
 * to media-segment requests; other data types, such as playlists, get the player's source
 * unchanged.
 */
package app.player;

import androidx.media3.common.C;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.hls.HlsDataSourceFactory;

public final class PlayerDataSourceFactory implements HlsDataSourceFactory {
    public final ExoMediaPlayer player;

    public PlayerDataSourceFactory(ExoMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final DataSource createDataSource(@C.DataType int dataType) {
        HttpDataSource dataSource = player.createHttpDataSource();
        if (dataType == C.DATA_TYPE_MEDIA) {
            dataSource.setRequestProperty("Header", "Value");
        }
        return dataSource;
    }
}
