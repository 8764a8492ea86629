/*
 * Hands out one DelegatingLogger per name, creating it on first request and caching it; all of
 * them share one queue. getLogger is synchronized, so concurrent first requests for a name get the
 * same instance.
 */
package app.logging;

import logapi.Logger2;
import logapi.LoggerFactory;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.LinkedBlockingQueue;

public final class LoggerFactoryImpl implements LoggerFactory {
    public final ConcurrentHashMap loggers = new ConcurrentHashMap();
    public final LinkedBlockingQueue queue = new LinkedBlockingQueue();
    public volatile boolean debug = false;

    @Override
    public final synchronized Logger2 getLogger(String str) {
        DelegatingLogger delegatingLogger = (DelegatingLogger) this.loggers.get(str);
        if (delegatingLogger == null) {
            // The debug flag becomes useNop and is read only here, so changing it later leaves
            // existing loggers as they were.
            delegatingLogger = new DelegatingLogger(str, this.queue, this.debug);
            this.loggers.put(str, delegatingLogger);
        }
        return delegatingLogger;
    }
}
