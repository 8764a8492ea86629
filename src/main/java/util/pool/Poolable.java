/*
 * Object that exposes a ReleaseState, which PoolWrapper updates on acquire and on release.
 */
package util.pool;

public interface Poolable {
    ReleaseState getReleaseState();
}
