/*
 * Pool adapter: acquire reuses an object from the synchronized pool or builds one with the
 * factory. release resets the object before handing it back. Poolable objects have their released
 * flag cleared on acquire and set on release.
 */
package util.pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class PoolWrapper implements Pools.Pool {
    public final Factory factory;
    public final Resetter resetter;
    public final Pools.SynchronizedPool pool;

    public PoolWrapper(Pools.SynchronizedPool synchronizedPool, Factory factory, Resetter resetter) {
        pool = synchronizedPool;
        this.factory = factory;
        this.resetter = resetter;
    }

    @Override // androidx.core.util.Pools.Pool
    public final Object acquire() {
        Object acquire = pool.acquire();
        // An empty pool returns null, so a new object is created and logged at verbose level.
        if (acquire == null) {
            acquire = this.factory.create();
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + acquire.getClass());
            }
        }
        if (acquire instanceof Poolable) {
            ((Poolable) acquire).getReleaseState().released = false;
        }
        return acquire;
    }

    @Override // androidx.core.util.Pools.Pool
    public final boolean release(Object obj) {
        if (obj instanceof Poolable) {
            ((Poolable) obj).getReleaseState().released = true;
        }
        resetter.reset(obj);
        // Returns false when the pool is full; by then the object has already been reset and
        // marked released.
        return pool.release(obj);
    }
}
