package app.util;

/**
 * Key wrapping a single string; equal when the strings are equal.
 */
public final class NameKey {
	public final String name;

	public NameKey(String name) {
		this.name = name;
	}

	public final int hashCode() {
		// A null name throws here and in equals; the added constant does not change which keys are
		// equal.
		return this.name.hashCode() * 31 + 445;
	}

	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o != null && NameKey.class == o.getClass()) {
			NameKey other = (NameKey) o;
			return this.name.equals(other.name);
		} else {
			return false;
		}
	}
}
