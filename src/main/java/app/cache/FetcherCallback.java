/*
 * Receives a fetch outcome, data or failure, with key, fetcher and data-source code.
 */
package app.cache;

import fetch.DataFetcher;
import keys.Key;

public interface FetcherCallback {
    void onLoadFailed(Key key, Exception exception, DataFetcher fetcher, int dataSource);

    void onDataFetched(Key key, Object data, DataFetcher fetcher, int dataSource, Key attemptedKey);
}
