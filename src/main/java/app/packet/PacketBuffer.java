/*
 * Extends BaseByteReader with helpers that write runs of zero bytes through the inherited
 * writeBytes, either of any length or as fixed two- and four-byte blocks; both constructors only
 * pass through to the base class.
 */
package app.packet;

import stream.BaseByteReader;
import app.stream.ByteStream;

import java.util.Arrays;

public class PacketBuffer extends BaseByteReader {

    public static final byte[] ZERO_TWO = {0, 0};
    public static final byte[] ZERO_FOUR = {0, 0, 0, 0};

    public PacketBuffer(byte[] buffer, boolean decrypt, ByteStream stream) {
        super(buffer, decrypt, stream);
    }

    public PacketBuffer() {
        super();
    }

    /**
     * Java zero-fills a new byte array, so the array written here already holds size zeros before
     * the fill runs.
     */
    public final void zeroBuffer(int size) {
        final byte[] magicNumbers = new byte[size];
        Arrays.fill(magicNumbers, (byte) 0);
        writeBytes(size, magicNumbers);
    }

    public final void zeroTwoBytes() {
        writeBytes(2, ZERO_TWO);
    }

    public final void zeroFourBytes() {
        writeBytes(4, ZERO_FOUR);
    }
}
