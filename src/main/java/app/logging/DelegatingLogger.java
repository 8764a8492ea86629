/*
 * Logger2 that forwards every logging call and level check to whichever logger resolveLogger picks
 * at call time, so a delegate assigned later takes effect on the next call. Until delegate is set,
 * calls go either to the shared NopLogger, when built with useNop, or to a lazily created
 * LogRecordBuilder that carries this logger, its name and the shared queue. Identity is the name
 * alone, matching how LoggerFactoryImpl caches one instance per name.
 */
package app.logging;

import app.decoder.DecodeException;
import logapi.Logger2;
import logevents.LogEvent;
import logevents.LogRecordBuilder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;

public final class DelegatingLogger implements Logger2 {
    /**
     * Created on first use and kept, so all calls before a delegate exists share one builder.
     */
    public LogRecordBuilder eventLogger;
    public Method logMethod;
    /**
     * Null until hasLogMethod first runs, then TRUE or FALSE for the rest of this object's life.
     */
    public Boolean logMethodFound;
    public final String name;
    /**
     * Queue handed to the builder; LoggerFactoryImpl passes the same queue to every logger it
     * creates.
     */
    public final LinkedBlockingQueue queue;
    public final boolean useNop;
    /**
     * Volatile so a delegate set on one thread is seen by resolveLogger on others; once non-null
     * it wins over both fallbacks.
     */
    public volatile Logger2 delegate;

    public DelegatingLogger(String name, LinkedBlockingQueue queue, boolean useNop) {
        this.name = name;
        this.queue = queue;
        this.useNop = useNop;
    }

    @Override
    public final boolean isTraceEnabled() {
        return resolveLogger().isTraceEnabled();
    }

    @Override
    public final void trace(Object request, String str) {
        resolveLogger().trace(request, str);
    }

    @Override
    public final boolean isDebugEnabled() {
        return resolveLogger().isDebugEnabled();
    }

    @Override
    public final boolean isInfoEnabled() {
        return resolveLogger().isInfoEnabled();
    }

    @Override
    public final void error(String str, Throwable th) {
        resolveLogger().error(str, th);
    }

    /**
     * Two instances with the same name are equal regardless of queue, mode or delegate, consistent
     * with hashCode below.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DelegatingLogger.class != obj.getClass()) {
            return false;
        }
        if (!this.name.equals(((DelegatingLogger) obj).name)) {
            return false;
        }
        return true;
    }

    @Override
    public final void error(String str) {
        resolveLogger().error(str);
    }

    @Override
    public final void debug(Object obj, String str) {
        resolveLogger().debug(obj, str);
    }

    @Override
    public final boolean isWarnEnabled() {
        return resolveLogger().isWarnEnabled();
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void info(Object obj, String str) {
        resolveLogger().info(obj, str);
    }

    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final void decodeError(DecodeException exception) {
        resolveLogger().decodeError(exception);
    }

    @Override
    public final void ioError(Long l, IOException iOException) {
        resolveLogger().ioError(l, iOException);
    }

    @Override
    public final boolean isErrorEnabled() {
        return resolveLogger().isErrorEnabled();
    }

    @Override
    public final void info(String str) {
        resolveLogger().info(str);
    }

    @Override
    public final void trace(Object obj, String str, Object obj2) {
        resolveLogger().trace(obj, str, obj2);
    }

    @Override
    public final void info(String str, Object... args) {
        resolveLogger().info(str, args);
    }

    @Override
    public final void debug(Object obj, String str, Object obj2) {
        resolveLogger().debug(obj, str, obj2);
    }

    @Override
    public final void debug(Object... objArr) {
        resolveLogger().debug(objArr);
    }

    @Override
    public final void warn(Object obj, String format) {
        resolveLogger().warn(obj, format);
    }

    @Override
    public final void info(Object obj, String str, Object obj2) {
        resolveLogger().info(obj, str, obj2);
    }

    @Override
    public final void trace(String str) {
        resolveLogger().trace(str);
    }

    @Override
    public final boolean isLevelEnabled(int i) {
        return resolveLogger().isLevelEnabled(i);
    }

    @Override
    public final void error(Object obj, String str) {
        resolveLogger().error(obj, str);
    }

    @Override
    public final void logException(Exception exc) {
        resolveLogger().logException(exc);
    }

    @Override
    public final void warn(Object obj, String str, Object obj2) {
        resolveLogger().warn(obj, str, obj2);
    }

    @Override
    public final void warn(Object... objArr) {
        resolveLogger().warn(objArr);
    }

    /**
     * Checked in this order on every call: delegate, then NopLogger when useNop is set, then the
     * builder, which is created once and reused.
     */
    public final Logger2 resolveLogger() {
        if (this.delegate != null) {
            return this.delegate;
        }
        if (this.useNop) {
            return NopLogger.INSTANCE;
        }
        if (this.eventLogger == null) {
            LogRecordBuilder eventLogger = new LogRecordBuilder();
            eventLogger.logger = this;
            eventLogger.name = this.name;
            eventLogger.queue = this.queue;
            this.eventLogger = eventLogger;
        }
        return this.eventLogger;
    }

    public final boolean hasLogMethod() {
        if (this.logMethodFound != null) {
            return this.logMethodFound;
        }
        try {
            // Looks up a public log(LogEvent) method on the delegate's runtime class; this needs
            // delegate to be non-null, and the answer is cached, so it reflects whichever delegate
            // was present on the first call.
            this.logMethod = this.delegate.getClass().getMethod("log", LogEvent.class);
            this.logMethodFound = Boolean.TRUE;
        } catch (NoSuchMethodException e) {
            // A missing method is recorded as FALSE instead of being rethrown, so the lookup is
            // not repeated.
            this.logMethodFound = Boolean.FALSE;
        }
        return this.logMethodFound;
    }
}
