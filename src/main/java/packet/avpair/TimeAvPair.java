/*
 * Pair whose value is a Timestamp, written as an 8-byte field split into two halves.
 */
package packet.avpair;

import stream.ByteReader;
import time.Timestamp;

public final class TimeAvPair extends AvPair {

    public TimeAvPair(TimerPagerAdapter timerPagerAdapter) {
        super(timerPagerAdapter);
    }

    @Override // packet.avpair.AvPair
    public final void write(ByteReader byteReader) {
        byteReader.writeUInt16((int) this.id.code);
        byteReader.writeUInt16(8);
        long j = ((Timestamp) this.value).value;
        // The low 32 bits go first, then the high 32: a value of 0x100000002 writes 2 and then 1.
        byteReader.writeUInt32(j & 4294967295L);
        byteReader.writeUInt32((j >> 32) & 4294967295L);
    }
}
