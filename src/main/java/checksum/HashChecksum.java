/*
 * Wraps either java.util.zip.CRC32 or a SHA-256 MessageDigest behind the CheckHash update/finish
 * pair. The constructor picks the backend from the algorithm code and sets outputLength and name
 * to match. update and finish cast hash back using the same choice. finish resets the backend, so
 * one instance can produce successive checksums.
 */
package checksum;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

public final class HashChecksum extends CheckHash {

    public final int algorithm;

    // A CRC32 for algorithm 0, otherwise a MessageDigest
    public final Object hash;

    public HashChecksum(int algorithm) throws NoSuchAlgorithmException {
        this.algorithm = algorithm;
        // Only 1 selects SHA-256. Every other value, including negatives, gets CRC32 with a 4-byte
        // output.
        switch (algorithm) {
            case 1 -> {
                outputLength = 32;
                name = "SHA-256";
                hash = MessageDigest.getInstance("SHA-256");
            }
            default -> {
                hash = new CRC32();
                outputLength = 4;
                name = "CRC32";
            }
        }
    }

    @Override
    public final byte[] finish() {
        // Collapses algorithm to the same two cases as the constructor, so the cast always matches
        // the object stored in hash.
        return switch (algorithm == 1 ? 1 : 0) {
            case 0 -> {
                CRC32 crc = (CRC32) hash;
                long val = crc.getValue();
                // The 32-bit CRC value is written low byte first. For a value of 0x11223344 the
                // array is 44 33 22 11.
                byte[] array = new byte[] {
                    (byte) (val),
                    (byte) (val >>> 8),
                    (byte) (val >>> 16),
                    (byte) (val >>> 24)
                };
                crc.reset();
                yield array;
            }
            default -> {
                MessageDigest digest = (MessageDigest) hash;
                // For SHA-256 this array is 32 bytes, matching outputLength.
                byte[] array = digest.digest();
                digest.reset();
                yield array;
            }
        };
    }

    @Override
    public final void update(int offset, int len, byte[] data) {
        switch (algorithm == 1 ? 1 : 0) {
            case 0 -> ((CRC32) hash).update(data, offset, len);
            default -> ((MessageDigest) hash).update(data, offset, len);
        }
    }
}
