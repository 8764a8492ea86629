// Stand-in for media3 exoplayer-hls (androidx.media3:media3-exoplayer-hls, not served by any registry). No playlist parsing here: the URL is handed on to media3's progressive media source, which reads
// it through the factory's media data sources.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.WrappingMediaSource;

public final class HlsMediaSource extends WrappingMediaSource {
    public HlsMediaSource(MediaSource mediaSource) {
        super(mediaSource);
    }

    public static final class Factory {
        public final HlsDataSourceFactory dataSourceFactory;

        public Factory(HlsDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(MediaItem mediaItem) {
            return new HlsMediaSource(new ProgressiveMediaSource.Factory(() -> this.dataSourceFactory.createDataSource(C.DATA_TYPE_MEDIA))
                    .createMediaSource(mediaItem));
        }
    }
}
