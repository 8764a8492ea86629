/*
 * Ignores all input given to update, and finish always returns a new empty byte array.
 */
package checksum;

public final class NullChecksum extends CheckHash {

    @Override
    public final byte[] finish() {
        return new byte[0];
    }

    @Override
    public final void update(int offset, int len, byte[] data) {
        // nothing happens here
    }
}
