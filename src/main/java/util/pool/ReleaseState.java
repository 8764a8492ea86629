/*
 * Holds the volatile released flag set by PoolWrapper; assertNotReleased throws once it is set.
 */
package util.pool;

public final class ReleaseState {
    public volatile boolean released;

    public final void assertNotReleased() {

        if (this.released) {
            throw new IllegalStateException("Already released");
        }
    }
}
