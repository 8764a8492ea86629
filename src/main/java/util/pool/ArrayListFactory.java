/*
 * Factory that gives a pool a new, empty ArrayList when the pool has none.
 */
package util.pool;

import java.util.ArrayList;

public final class ArrayListFactory implements Factory {
    @Override
    public final Object create() {
        return new ArrayList();
    }
}
