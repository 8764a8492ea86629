/*
 * Called by PoolWrapper.release to clear an object before it goes back to the pool.
 */
package util.pool;

public interface Resetter {
    void reset(Object obj);
}
