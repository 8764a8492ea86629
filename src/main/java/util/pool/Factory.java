/*
 * Supplies a new object when a PoolWrapper's pool has none to hand out.
 */
package util.pool;

public interface Factory {
    Object create();
}
