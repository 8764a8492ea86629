/*
 * Adapts a ByteReader to java.io.InputStream, wrapping every ReadException in IOException.
 */
package stream;

import java.io.IOException;
import java.io.InputStream;

public final class ByteSourceStream extends InputStream {
	public final ByteReader source;

	public ByteSourceStream(final ByteReader reader) {
		source = reader;
	}

	@Override
	public final int available() {
		return source.available();
	}

	@Override
	public final int read() throws IOException {
		try {
			final byte data = source.readByte();
			// Masking yields 0 to 255, so a byte value of -1 is not taken as end of stream.
			return 0xFF & data;
		} catch (final ReadException exception) {
			throw new IOException(exception);
		}
	}

	@Override
	public final int read(final byte[] data) throws IOException {
		try {
			source.readBytes(data.length, data);
			// Reports the full array length and never returns -1 or a short count.
			return data.length;
		} catch (final ReadException exception) {
			throw new IOException(exception);
		}
	}

	@Override
	public final long skip(final long amount) {
		// Moves the reader position directly by the amount cast to int and reports the requested
		// amount.
		source.position += (int) amount;
		return amount;
	}
}
