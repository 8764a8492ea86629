/*
 * Pair whose value is a String, written as UTF-16 after its byte length.
 */
package packet.avpair;

import encoding.StringEncodings;

import stream.ByteReader;

public final class StringAvPair extends AvPair {
    public StringAvPair(TimerPagerAdapter timerPagerAdapter, Object obj) {
        super(timerPagerAdapter, obj);
    }

    public StringAvPair(TimerPagerAdapter timerPagerAdapter) {
        super(timerPagerAdapter);
    }

    @Override // packet.avpair.AvPair
    public final void write(ByteReader byteReader) {
        byteReader.writeUInt16((int) this.id.code);
        // Two bytes per character
        byteReader.writeUInt16(((String) this.value).length() * 2);
        // The length counts Java chars, so "abc" declares 6 bytes and a surrogate pair counts as
        // 4.
        byteReader.writeString((String) this.value, StringEncodings.UTF16);
    }
}
