/*
 * A set whose size comes from the abstract computeSize, which concrete subclasses supply along
 * with an iterator.
 */
package app.coroutine.ops;

import java.util.AbstractSet;
import java.util.Set;

public abstract class CountedSet extends AbstractSet implements Set {
	public abstract int computeSize();
	public final int size() {
		int i;
		i = computeSize();
		return i;
	}

}
