/*
 * Walks a list of source keys and looks each one up in the disk cache under a DataCacheKey that
 * combines the key with the helper's signature. For a cached file, it asks the registry for model
 * loaders and tries them in order until one yields LoadData whose data class has a load path, then
 * starts that fetch with itself as the callback. Success or failure is forwarded to the
 * FetcherCallback. sourceIndex and loaderIndex persist across calls, so startNext resumes where
 * the last call stopped.
 */
package app.cache;

import fetch.DataCallback;
import keys.Key;
import loaders.LoadData;
import loaders.ModelLoader;

import java.io.File;
import java.util.List;

public final class SourceGenerator implements DataGenerator, DataCallback {
    public final FetcherCallback callback;
    public File cacheFile;
    public final List cacheKeys;
    public final DecodeHelper helper;
    public List loaders;
    public int loaderIndex;
    /**
     * Marked volatile so that cancel, which may run on another thread, sees the LoadData most
     * recently set by startNext.
     */
    public volatile LoadData loadData;
    public Key sourceKey;
    /**
     * Starts at -1, so the first advance in startNext reaches index 0.
     */
    public int sourceIndex = -1;

    public SourceGenerator(List list, DecodeHelper helper, FetcherCallback callback) {
        this.cacheKeys = list;
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final boolean startNext() {
        // A later call resumes with the next loader of the current file, or with the next source
        // key once the loaders are used up.
        while (true) {
            List list = this.loaders;
            if (list == null || this.loaderIndex >= list.size()) {
                int i = this.sourceIndex + 1;
                this.sourceIndex = i;
                // Returns false once every source key has been tried.
                if (i >= this.cacheKeys.size()) {
                    return false;
                }
                Key key = (Key) this.cacheKeys.get(this.sourceIndex);
                Key dataCacheKey = new DataCacheKey(key, this.helper.signature);
                File file = this.helper.diskCacheProvider.getDiskCache().get(dataCacheKey);
                this.cacheFile = file;
                // On a cache miss, loaders keep their old, already exhausted list, so the loop
                // moves on to the next key.
                if (file != null) {
                    this.sourceKey = key;
                    this.loaders = this.helper.context.registry.getModelLoaders(file);
                    this.loaderIndex = 0;
                }
            } else {
                this.loadData = null;
                boolean started = false;
                while (!started && this.loaderIndex < this.loaders.size()) {
                    List list2 = this.loaders;
                    int index = this.loaderIndex;
                    // The index advances before the loader is used, so a loader that failed to
                    // start is not retried on the next call.
                    this.loaderIndex = index + 1;
                    ModelLoader modelLoader = (ModelLoader) list2.get(index);
                    File file2 = this.cacheFile;
                    DecodeHelper decodeHelper = this.helper;
                    this.loadData = modelLoader.buildLoadData(file2, decodeHelper.width, decodeHelper.height, decodeHelper.options);
                    LoadData loadData = this.loadData;
                    // A loader counts only if it built LoadData and the helper has a load path for
                    // its data class; the fetch then reports back to this generator.
                    if (loadData != null && this.helper.getLoadPath(loadData.fetcher.getDataClass()) != null) {
                        started = true;
                        this.loadData.fetcher.loadData(this.helper.priority, this);
                    }
                }
                // false here means no loader for this file could start, and no further keys are
                // tried in this call.
                return started;
            }
        }
    }

    @Override
    public final void onDataReady(Object data) {
        // The source key is reported both as the key and as the attempted key, with 3 passed as
        // the data-source code.
        this.callback.onDataFetched(this.sourceKey, data, this.loadData.fetcher, 3, this.sourceKey);
    }

    @Override
    public final void onLoadFailed(Exception e) {
        this.callback.onLoadFailed(this.sourceKey, e, this.loadData.fetcher, 3);
    }

    @Override
    public final void cancel() {
        LoadData loadData = this.loadData;
        if (loadData != null) {
            loadData.fetcher.cancel();
        }
    }
}
