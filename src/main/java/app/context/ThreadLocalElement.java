/*
 * Gives a coroutine context a single element that sets a ThreadLocal to a fixed Integer and can
 * later put the old value back. The element acts as a one-entry context, matched by a
 * ThreadLocalKey that the constructor builds from the thread local. swapValue saves the current
 * value and installs initialValue. restoreValue writes a saved value back, so the two calls belong
 * in pairs on the same thread.
 */
package app.context;

import app.coroutine.Context;
import app.coroutine.ContextElement;
import app.coroutine.ContextKey;
import app.coroutine.EmptyContext;
import app.coroutine.ops.ContextPlus;
import app.function.Operation;

public final class ThreadLocalElement implements ContextElement {
    public final Integer initialValue;
    public final ThreadLocal threadLocal;
    /**
     * get and minusKey compare lookups against this key with equals.
     */
    public final ThreadLocalKey key;

    public ThreadLocalElement(Integer num, ThreadLocal threadLocal) {
        this.initialValue = num;
        this.threadLocal = threadLocal;
        this.key = new ThreadLocalKey(threadLocal);
    }

    @Override
    public final Object fold(Object obj, Operation operation) {
        // Being a single element, fold calls operation exactly once, with the accumulator and this
        // element.
        return operation.invoke(obj, this);
    }

    @Override
    public final ContextElement get(ContextKey contextKey) {
        if (this.key.equals(contextKey)) {
            return this;
        }
        return null;
    }

    @Override
    public final ContextKey getKey() {
        return this.key;
    }

    @Override
    public final Context minusKey(ContextKey contextKey) {
        // Removing its own key leaves the empty context; any other key returns this element
        // unchanged.
        return this.key.equals(contextKey) ? EmptyContext.INSTANCE : this;
    }

    @Override
    public final Context plus(Context context) {
        return ContextPlus.combine(this, context);
    }

    /**
     * Passing the value that swapValue returned puts the thread local back as it was before the
     * swap.
     */
    public final void restoreValue(Object obj) {
        this.threadLocal.set(obj);
    }

    // Installs the initial value and returns the value it replaced.
    public final Object swapValue(Context context) {
        // The read has to come before the set, or the old value would be lost; the context
        // argument is not read.
        Object obj = this.threadLocal.get();
        this.threadLocal.set(this.initialValue);
        return obj;
    }

    @Override
    public final String toString() {
        return "ThreadLocal(value=" + this.initialValue + ", threadLocal = " + this.threadLocal + ")";
    }
}
