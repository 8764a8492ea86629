/*
 * A list whose size comes from the abstract computeSize; remove by position returns whatever
 * itemAt gives for that position.
 */
package app.coroutine.ops;

import java.util.AbstractList;
import java.util.List;

public abstract class IndexedList extends AbstractList implements List {
	public abstract int computeSize();
	public abstract Object itemAt(int i);
	public final int size() {
		return this.computeSize();
	}



	public final Object remove(int position) {
		return this.itemAt(position);
	}

}
