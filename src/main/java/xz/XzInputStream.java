package xz;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

/**
 * Decompresses a .xz file in streamed mode.
 */
public final class XzInputStream extends InputStream {
	/**
	 * Every Stream decoder this stream creates receives this same check.
	 */
	public final IntegrityCheck check;
	/**
	 * Input stream to read the .xz Streams.
	 */
	public FileInputStream in;
	/**
	 * Decoder for the current Stream
	 * <p>
	 * This is null between Streams and after the end of input.
	 */
	public XzStreamDecoder blockDecoder;
	/**
	 * Memory usage limit passed to the decoder.
	 */
	public final int memoryLimit;
	/**
	 * If true, multiple .xz Streams will be decoded.
	 */
	public final boolean allowConcatenated;
	/**
	 * Indicates end of input.
	 */
	public boolean endOfInput = false;
	/**
	 * Exception from an earlier read; it is thrown again by later calls.
	 */
	public IOException pendingException = null;
	/**
	 * One-byte buffer used in read().
	 */
	public final byte[] singleByte = new byte[1];

	/**
	 * Creates a new input stream that decompresses XZ-compressed data
	 * from the given file. Concatenated Streams are accepted and the
	 * memory limit passed to the decoder is {@code -1}.
	 *
	 * @param in input stream from which XZ-compressed data is read
	 */
	public XzInputStream(FileInputStream in) throws IOException, NoSuchAlgorithmException {
		this.check = IntegrityCheck.DEFAULT;
		this.in = in;
		this.memoryLimit = -1;
		this.allowConcatenated = true;
		// readFully needs the full 12-byte Stream Header up front; shorter input throws
		// EOFException here.
		byte[] buf = new byte[12];
		new DataInputStream(in).readFully(buf);
		blockDecoder = new XzStreamDecoder(in, memoryLimit, allowConcatenated, buf, check);
	}

	/**
	 * Starts decoding the next concatenated Stream or sets {@code endOfInput}.
	 */
	public void startNextStream() throws IOException, NoSuchAlgorithmException {
		DataInputStream inData = new DataInputStream(in);
		byte[] buf = new byte[12];
		// Input is consumed in 4-byte groups. Only end of input before a group's first byte ends
		// cleanly; a partial group throws EOFException.
		while (inData.read(buf, 0, 1) != -1) {
			inData.readFully(buf, 1, 3);
			// Skip four zero bytes of padding
			if ((buf[0] == 0) && (buf[1] == 0) && (buf[2] == 0) && (buf[3] == 0))
				continue;
			// Completes the 12-byte header whose first four bytes were already read as a
			// non-padding group.
			inData.readFully(buf, 4, 8);
			try {
				// A bad header after an earlier Stream is reported as trailing garbage, not a
				// header error.
				blockDecoder = new XzStreamDecoder(in, memoryLimit, allowConcatenated, buf, check);
				return;
			} catch (XzHeaderException ignored) {
				// Since it wasn't the first Stream, this should be
				// garbage after a valid Stream.
				throw new XzDataException("Garbage after a valid XZ Stream");
			}
		}
		// Set only when input ends exactly on a group boundary.
		endOfInput = true;
	}

	/**
	 * Gets the amount of decompressed data that is available for reading
	 * without blocking. This can be zero if decompressed data isn't ready.
	 * It doesn't mean end of input though.
	 *
	 * @return the number of bytes, or 0 if there is no current decoder
	 */
	@Override
	public int available() throws IOException {
		if (in == null)
			throw new XzException("Stream closed");
		if (pendingException != null)
			throw pendingException;
		return blockDecoder == null ? 0 : blockDecoder.available();
	}

	/**
	 * Closes the stream and calls {@code in.close()}.
	 * If the stream was already closed, this does nothing.
	 *
	 * @throws IOException if thrown by {@code in.close()}
	 */
	@Override
	public void close() throws IOException {
		if (in != null) {
			if (blockDecoder != null) {
				blockDecoder.closeStream(false);
				blockDecoder = null;
			}
			try {
				// The finally block clears in even if close() throws, so later calls see the
				// stream as closed.
				in.close();
			} finally {
				in = null;
			}
		}
	}

	/**
	 * Decompresses the next byte from this input stream.
	 *
	 * @return the next decompressed byte, or {@code -1} to indicate
	 * the end of compressed input
	 */
	@Override
	public int read() throws IOException {
		// Masking maps the signed byte to 0..255, so a 0xFF byte is not mistaken for -1.
		return read(singleByte, 0, 1) == -1 ? -1 : singleByte[0] & 0xFF;
	}

	/**
	 * Decompresses into an array of bytes.
	 * <p>
	 * If {@code len} is zero, no bytes are read and {@code 0} is returned.
	 * Otherwise this will try to decompress {@code len} bytes of uncompressed
	 * data. Less than {@code len} bytes may be read if the end of the input
	 * stream is reached.
	 *
	 * @param buf the buffer to decompressed data
	 * @param off start offset in buf
	 * @param len maximum number of bytes to read
	 * @return number of bytes read, or {@code -1} to indicate
	 * the end of compressed input
	 * @throws IndexOutOfBoundsException if {@code off < 0}
	 *                                   or {@code len < 0} or {@code off + len > buf.length}
	 */
	@Override
	public int read(byte[] buf, int off, int len) throws IOException {
		int size = 0;
		// Catches int overflow: off=1, len=Integer.MAX_VALUE wraps off+len negative.
		if ((off < 0) || (len < 0) || ((off + len) < 0) || ((off + len) > buf.length))
			throw new IndexOutOfBoundsException();
		// A zero-length read returns 0 even when closed or after an error.
		if (len == 0)
			return 0;
		if (in == null)
			throw new XzException("Stream closed");
		if (pendingException != null)
			throw pendingException;
		if (endOfInput)
			return -1;
		try {
			// A return of 0 loops again; -1 drops the decoder so the next pass starts the next
			// Stream.
			while (len > 0) {
				if (blockDecoder == null) {
					startNextStream();
					if (endOfInput)
						return size != 0 ? size : -1;
				}
				int ret = blockDecoder.read(buf, off, len);
				if (ret > 0) {
					size += ret;
					off += ret;
					len -= ret;
				} else if (ret == -1)
					blockDecoder = null;
			}
		} catch (IOException e) {
			// The error is kept; bytes already read are returned now, and the error is thrown on
			// the next call.
			pendingException = e;
			if (size == 0)
				throw e;
		} catch (NoSuchAlgorithmException e) {
			// read cannot declare NoSuchAlgorithmException, so it is rethrown unchanged but
			// undeclared.
			throw sneakyThrow(e);
		}
		return size;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original exception propagates. The return type only lets
		// callers write "throw".
		throw (T) thrown;
	}
}
