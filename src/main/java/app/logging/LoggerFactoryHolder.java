/*
 * Holds a LoggerFactory chosen once by type: 1 builds a LoggerFactoryImpl and any other value a
 * UrlReachability, which is stored as the factory alongside the type.
 */
package app.logging;

import app.handlers.UrlReachability;
import logapi.LoggerFactory;

import j$.util.concurrent.ConcurrentHashMap;

public final class LoggerFactoryHolder {
    public final LoggerFactory loggerFactory;
    public final int type;

    public LoggerFactoryHolder(int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.loggerFactory = new LoggerFactoryImpl();
                new ConcurrentHashMap();
                new ThreadLocal();
                new LogRegistry();
                break;
            default:
                this.loggerFactory = new UrlReachability();
                new ConcurrentHashMap();
                break;
        }
    }
}
