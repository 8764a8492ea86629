// Stand-in for media3 datasource-cronet (androidx.media3:media3-datasource-cronet, not served by any registry). Its factory needs an engine, which CronetUtil never builds; should one be given, the factory
// still reads through media3's default HTTP data source.
package androidx.media3.datasource.cronet;

import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;

import org.chromium.net.CronetEngine;

import java.util.Map;
import java.util.concurrent.Executor;

public final class CronetDataSource {
    public static final class Factory implements HttpDataSource.Factory {
        public final CronetEngine engine;
        public final Executor executor;
        public final DefaultHttpDataSource.Factory fallback = new DefaultHttpDataSource.Factory();

        public Factory(CronetEngine engine, Executor executor) {
            this.engine = engine;
            this.executor = executor;
        }

        public Factory setUserAgent(String userAgent) {
            this.fallback.setUserAgent(userAgent);
            return this;
        }

        @Override
        public Factory setDefaultRequestProperties(Map<String, String> properties) {
            this.fallback.setDefaultRequestProperties(properties);
            return this;
        }

        @Override
        public HttpDataSource createDataSource() {
            return this.fallback.createDataSource();
        }
    }
}
