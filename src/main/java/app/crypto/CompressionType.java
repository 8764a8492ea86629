package app.crypto;

import values.ValueCode;

/**
 * Compression algorithm identifiers.
 */
public enum CompressionType implements ValueCode {
    NONE(0x00000000),           // No compression, raw data
    LZNT1(0x00000001),          // LZNT1 compression algorithm
    LZ77(0x00000002),           // LZ77 compression algorithm
    LZ77_HUFFMAN(0x00000003);    // LZ77 with Huffman coding compression

    /**
     * Code returned by getValue; the constants use 0 through 3 in declaration order.
     */
    public final long value;

    CompressionType(long value) {
        this.value = value;
    }

    @Override
    public long getValue() {
        return value;
    }
}
