/*
 * createPool wraps a SynchronizedPool of capacity i with the given factory and the shared
 * defaultResetter.
 */
package util.pool;

import app.handlers.LicenseChecker;

import androidx.core.util.Pools;

public abstract class Pools2 {
    public static final LicenseChecker defaultResetter = new LicenseChecker();

    public static PoolWrapper createPool(int i, Factory factory) {
        return new PoolWrapper(new Pools.SynchronizedPool(i), factory, defaultResetter);
    }
}
