/*
 * Pair whose value is a Long, written as the id, a length of 4 and one 32-bit field.
 */
package packet.avpair;

import stream.ByteReader;

public final class LongAvPair extends AvPair {

    @Override // packet.avpair.AvPair
    public final void write(ByteReader writer) {
        writer.writeUInt16((int) this.id.code);
        writer.writeUInt16(4);
        // value must be a Long; a null value throws NullPointerException on unboxing.
        writer.writeUInt32(((Long) this.value).longValue());
    }

    public LongAvPair(TimerPagerAdapter timerPagerAdapter, Object obj) {
        super(timerPagerAdapter, obj);
    }

    public LongAvPair(TimerPagerAdapter timerPagerAdapter) {
        super(timerPagerAdapter);
    }
}
