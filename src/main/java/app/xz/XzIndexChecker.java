/*
 * Checks an XZ index against the block records seen while decoding. addRecord is called for each
 * block to keep running sums, the encoded index length, a record count and a hash over each size
 * pair. verify then reads the index from a stream and replays its records into a second checker.
 * It compares sums and digests, checks zero padding, and matches the stored CRC32. All addRecord
 * calls must come before verify.
 */
package app.xz;

import app.coroutine.ops.ContextPlus;

import xz.XzDataException;
import xz.XzException;

import checksum.CheckHash;
import checksum.HashChecksum;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public final class XzIndexChecker {
	public final CheckHash check;
	/**
	 * One exception instance is reused for every corruption that addRecord detects.
	 */
	public final XzDataException corruptIndexError;
	/**
	 * Sum of the varint lengths of both size fields over all records.
	 */
	public long indexBytes = 0;

	public long recordCount;
	public long uncompressedSize;
	public long blockSize;

	public XzIndexChecker() throws NoSuchAlgorithmException {
		uncompressedSize = 0;
		blockSize = 0;
		indexBytes = 0;
		recordCount = 0;
		corruptIndexError = new XzDataException();

		CheckHash hash;
		try {
			// If HashChecksum(1) throws NoSuchAlgorithmException it falls back to HashChecksum(0).
			// Both checkers in verify build their hash this way.
			hash = new HashChecksum(1);
		} catch (NoSuchAlgorithmException e) {
			hash = new HashChecksum(0);
		}
		check = hash;
	}

	public final void addRecord(long unpadded, long uncompressed) throws XzDataException {
		// Because + binds tighter than &, this rounds unpadded up to a multiple of 4: 13 gives 16.
		blockSize += unpadded + 3 & -4L;
		uncompressedSize += uncompressed;
		indexBytes += ContextPlus.varintSize(unpadded) + ContextPlus.varintSize(uncompressed);
		++recordCount;
		// A negative sum means signed overflow and is treated as corruption.
		if (blockSize >= 0L && uncompressedSize >= 0L) {
			// The index is 1 indicator byte, the count varint, the records and 4 CRC bytes,
			// rounded up to 4. With indexBytes 4 and 2 records: 4+1+1+7=13, masked to 12.
			long indexSize = indexBytes + 1 + ContextPlus.varintSize(recordCount) + 7L & -4L;
			// 17179869184 is 2^34, the largest index the XZ footer's backward size can describe.
			if (indexSize <= 17179869184L) {
				// blocks plus 12-byte header, index and 12-byte footer
				long total = blockSize + 12L + indexSize + 12L;
				if (total >= 0L) {
					// Each pair is hashed as two big-endian 8-byte longs, so verify must replay
					// the records in the same order.
					ByteBuffer b = ByteBuffer.allocate(16);
					b.putLong(unpadded);
					b.putLong(uncompressed);
					byte[] buf = b.array();
					check.update(0, buf.length, buf);
				} else {
					throw corruptIndexError;
				}
			} else {
				throw corruptIndexError;
			}
		} else {
			throw corruptIndexError;
		}
	}
	
	public final void verify(FileInputStream s) throws IOException, NoSuchAlgorithmException {
		final CRC32 crc32 = new CRC32();
		// Feeding a 0 byte accounts for the index indicator, which the stream must already be
		// positioned past.
		crc32.update(0);
		CheckedInputStream crcIn = new CheckedInputStream(s, crc32);
		// The first varint is the record count and must equal the number of addRecord calls.
		if (ContextPlus.readVarint(crcIn) != recordCount) {
			throw new XzDataException("XZ Block Header or the start of XZ Index is corrupt");
		} else {
			XzIndexChecker verify = new XzIndexChecker();
			for(long i = 0; i < recordCount; ++i) {
				long unpadded = ContextPlus.readVarint(crcIn);
				long uncompressed = ContextPlus.readVarint(crcIn);
				try {
					verify.addRecord(unpadded, uncompressed);
				} catch (XzException e){
					throw new XzDataException("XZ Index is corrupt");
				}
					// The check fails as soon as any partial sum exceeds its expected total,
					// before the remaining records are read.
					if (verify.blockSize > blockSize || verify.uncompressedSize > uncompressedSize || verify.indexBytes > indexBytes) {
						throw new XzDataException("XZ Index is corrupt");
					}

			}

			// After the last record the sums must match exactly, and so must the hash digests,
			// which also catch reordered records.
			if (verify.blockSize != blockSize ||
				verify.uncompressedSize != uncompressedSize ||
				verify.indexBytes != indexBytes ||
				! Arrays.equals(verify.check.getDigest(), check.getDigest())) {
				throw new XzDataException("XZ Index is corrupt");
			}

			DataInputStream in = new DataInputStream(crcIn);
			// Padding brings the index to a multiple of 4. With indexBytes 4 and 2 records:
			// 1+4+1+4=10, and (4-10)&3 = 2 zero bytes.
			int i = (int)((long)(4 - (int)(1 + indexBytes + (long)ContextPlus.varintSize(recordCount) +  4L) & 3));
			while (i > 0) {
				if (in.readUnsignedByte() != 0) {
					throw new XzDataException("XZ Index is corrupt");
				}
				--i;
			}

			// The value is taken before the stored CRC bytes are read, because those bytes also
			// pass through crcIn.
			long val = crc32.getValue();
			i = 0;
			while (i < 4) {
				// The stored CRC is little-endian: for 0x11223344, the first byte must be 0x44.
				if ((val >>> i * 8 & 255L) != (long)in.readUnsignedByte()) {
					throw new XzDataException("XZ Index is corrupt");
				}
				++i;
			}
		}
	}
}
