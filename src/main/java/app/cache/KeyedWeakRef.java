/*
 * Weakly holds a Resource and is enqueued on the given queue once it is collected, while its key
 * and cacheable flag stay readable after the referent is gone.
 */
package app.cache;

import app.handlers.Numbers;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class KeyedWeakRef extends WeakReference {
    public final boolean cacheable;
    public final CastHelper key;
    /**
     * Starts null at construction.
     */
    public ImageResource pendingResource;

    public KeyedWeakRef(CastHelper castHelper, Resource resource, ReferenceQueue referenceQueue) {
        super(resource, referenceQueue);
        Numbers.checkNotNull(castHelper, "Argument must not be null");
        this.key = castHelper;
        this.cacheable = resource.cacheable;
        this.pendingResource = null;
    }
}
