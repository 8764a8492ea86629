/*
 * Computes a reflected 64-bit CRC through the CheckHash update/finish pair. The static block
 * builds four 256-entry tables from the polynomial constant, so update can fold four bytes per
 * step and fall back to one byte at a time for the tail. The running register crc starts at all
 * ones. finish inverts it, emits eight bytes and resets it so the next checksum starts fresh.
 */
package checksum;

public final class Crc64Checksum extends CheckHash {

    // Lookup tables that allow processing four bytes per step
    public static final long[][] crcTables = new long[4][256];

    static {
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 256; ++j) {
                // Table 0 is the plain byte table. Table i starts from the table i-1 entry, so it
                // gives that byte's CRC advanced through eight more bits.
                long v = (i == 0) ? j : crcTables[i - 1][j];
                for (int b = 0; b < 8; ++b) {
                    long k = v & 1;
                    v >>>= 1;
                    if (k == 1) v ^= 0xC96C5795D7870F42L;
                }
                crcTables[i][j] = v;
            }
        }
    }

    public long crc = -1;

    @Override
    public final byte[] finish() {
        long val = ~crc;
        byte[] bytes = new byte[8];
        for (int i = 0; i < bytes.length; ++i) {
            // Little-endian order: byte 0 holds the lowest eight bits.
            bytes[i] = (byte) (val >> (i * 8));
        }
        crc = -1;
        return bytes;
    }

    @Override
    public final void update(int offset, int len, byte[] data) {
        final int finish = offset + len;

        int i = offset;
        // Runs only while four bytes remain. For len 10 it takes i=0 and i=4, and the second loop
        // handles the last two bytes.
        for (; i < finish - 3; i += 4) {
            long crcStep1 = crcTables[3][(int) (crc & 0xFF) ^ (data[i] & 0xFF)];
            long crcStep2 =
                    crcTables[2][(int) ((crc >>> 8) & 0xFF) ^ (data[i + 1] & 0xFF)];
            long crcStep3 =
                    crcTables[1][(int) ((crc >>> 16) & 0xFF) ^ (data[i + 2] & 0xFF)];
            long crcStep4 =
                    crcTables[0][(int) ((crc >>> 24) & 0xFF) ^ (data[i + 3] & 0xFF)];

            // The upper 32 bits of the old register were not consumed by the four lookups, so they
            // are shifted down and folded in.
            crc = crcStep1 ^ crcStep2 ^ crcStep3 ^ crcStep4 ^ (crc >>> 32);
        }

        for (; i < finish; i++) {
            crc = crcTables[0][(int) (crc & 0xFF) ^ (data[i] & 0xFF)] ^ (crc >>> 8);
        }
    }
}
