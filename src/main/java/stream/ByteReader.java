/*
 * Final concrete BaseByteReader that only forwards both constructors to its base class.
 */
package stream;

public final class ByteReader extends BaseByteReader {
	public ByteReader() {
		super();
	}

	public ByteReader(final byte[] data, final boolean swapped, final ReadCallback callback) {
		super(data, swapped, callback);
	}
}
