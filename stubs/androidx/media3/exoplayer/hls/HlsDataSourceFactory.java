// Stand-in for media3 exoplayer-hls (androidx.media3:media3-exoplayer-hls, not served by any registry): makes the data sources of a stream.
package androidx.media3.exoplayer.hls;

import androidx.media3.datasource.DataSource;

public interface HlsDataSourceFactory {
    DataSource createDataSource(int dataType);
}
