/*
 * Turns a GlideUrl into LoadData that fetches over HTTP through HttpUrlFetcher, with the timeout
 * read from Options. When a cache owner is supplied, equal URLs are collapsed into one shared
 * instance through its LRU cache, so repeat requests reuse the first GlideUrl. Lookup keys come
 * from a shared ModelKey pool and go back to it after each lookup.
 */
package app.glide;

import C.f;

import E.GlideUrl;
import E.LoadData;
import E.ModelKey;
import E.ModelLoader;
import E.n_2;

import U.LruCache;

import x.Option;
import x.Options;

import y.HttpUrlFetcher;

import java.util.ArrayDeque;

public final class CachingGlideUrlLoader implements ModelLoader {
    /**
     * The default of 2500 applies whenever the caller's Options do not set this option.
     */
    public static final Option timeoutOption = Option.a(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
    /**
     * May be null, in which case buildLoadData skips the cache and uses the given URL as is.
     */
    public final f modelCache;

    public CachingGlideUrlLoader(f modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public final boolean handles(Object obj) {
        GlideUrl urlModel = (GlideUrl) obj;
        // Every model is accepted; a model that is not a GlideUrl fails at the cast with
        // ClassCastException.
        return true;
    }

    @Override
    public final LoadData buildLoadData(Object obj, int i, int i2, Options options) {
        GlideUrl urlModel = (GlideUrl) obj;
        GlideUrl urlModel2 = urlModel;
        f cacheOwner = this.modelCache;
        if (cacheOwner != null) {
            ModelKey obtain = ModelKey.a(urlModel);
            LruCache cache = (n_2) cacheOwner.d;
            GlideUrl urlModel3 = (GlideUrl) cache.get(obtain);
            // Return the lookup key to the shared pool
            ArrayDeque keyQueue = ModelKey.b;
            synchronized (keyQueue) {
                // The lookup key goes back to the pool before any put, so the put below gets a
                // fresh key of its own and does not share this recycled one.
                keyQueue.offer(obtain);
            }
            if (urlModel3 == null) {
                // On a miss, this URL is stored so that later equal URLs resolve to it; on a hit,
                // the cached instance is used both as the key and by the fetcher.
                cache.put(ModelKey.a(urlModel), urlModel);
            } else {
                urlModel2 = urlModel3;
            }
        }
        // The requested width and height are not used; only the URL and the unboxed timeout reach
        // the fetcher.
        return new LoadData(urlModel2, new HttpUrlFetcher(urlModel2, ((Integer) options.get(timeoutOption)).intValue()));
    }
}
