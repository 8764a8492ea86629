/*
 * Logger2 that drops everything: every trace, debug, info, warn, error and exception method has an
 * empty body, and the isTrace/Debug/Info/Warn/ErrorEnabled checks all return false. It keeps no
 * state, so the single INSTANCE is what DelegatingLogger falls back to when created with useNop.
 */
package app.logging;

import app.cache.StringUtils;
import app.decoder.DecodeException;
import logapi.Logger2;

import java.io.IOException;
import java.io.Serializable;

public final class NopLogger implements Logger2, Serializable {
    public static final NopLogger INSTANCE = new NopLogger();

    @Override
    public final boolean isTraceEnabled() {
        return false;
    }

    @Override
    public final void trace(Object o, String str) {
    }

    @Override
    public final boolean isDebugEnabled() {
        return false;
    }

    @Override
    public final boolean isInfoEnabled() {
        return false;
    }

    @Override
    public final void error(String str, Throwable th) {
    }

    @Override
    public final void error(String str) {
    }

    @Override
    public final void debug(Object o, String str) {
    }

    @Override
    public final boolean isWarnEnabled() {
        return false;
    }

    @Override
    public final String getName() {
        // A fixed name, independent of which logger fell back here; DelegatingLogger answers
        // getName itself, so callers still see the requested name.
        return "NOP";
    }

    @Override
    public final void info(Object o, String str) {
    }

    @Override
    public final void decodeError(DecodeException exception) {
    }

    @Override
    public final void ioError(Long l, IOException iOException) {
    }

    @Override
    public final boolean isErrorEnabled() {
        return false;
    }

    @Override
    public final void info(String str) {
    }

    @Override
    public final void trace(Object o, String str, Object obj) {
    }

    @Override
    public final void info(String str, Object... objArr) {
    }

    @Override
    public final void debug(Object o, String str, Object obj) {
    }

    @Override
    public final void debug(Object... objArr) {
    }

    @Override
    public final void warn(Object o, String str) {
    }

    @Override
    public final void info(Object o, String str, Object obj) {
    }

    @Override
    public final void trace(String str) {
    }

    @Override
    public final boolean isLevelEnabled(int i) {
        // Unlike the other checks this does not return false directly but defers to
        // StringUtils.isLevelEnabled with this logger.
        return StringUtils.isLevelEnabled(this, i);
    }

    @Override
    public final void error(Object o, String str) {
    }

    /**
     * Exceptions passed here, like those given to error, decodeError and ioError, are discarded
     * without trace.
     */
    @Override
    public final void logException(Exception exc) {
    }

    @Override
    public final void warn(Object o, String str, Object obj) {
    }

    @Override
    public final void warn(Object... objArr) {
    }
}
