/*
 * Wraps a long as a key that equals another LongKey with the same value.
 */
package app.util;

/**
 * Key class for longs
 * 
 *
 */
public final class LongKey {
	public final long value;

	public LongKey(long value) {
		this.value = value;
	}

	public final int hashCode() {
		// Folds the high half onto the low half, so 1L << 32 hashes to 1.
		return (int) (this.value ^ this.value >>> 32);
	}

	public final boolean equals(Object o) {
		boolean val = true;
		if (this == o) {
			return val;
		} else if (o != null && this.getClass() == o.getClass()) {
			LongKey other = (LongKey) o;
			return this.value != other.value ? false : val;
		} else {
			return false;
		}
	}
}
