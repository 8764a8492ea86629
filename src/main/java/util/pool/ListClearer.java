/*
 * Resetter that empties a List before it is reused; any non-List throws ClassCastException.
 */
package util.pool;

import java.util.List;

public final class ListClearer implements Resetter {
    @Override
    public final void reset(Object obj) {
        ((List) obj).clear();
    }
}
