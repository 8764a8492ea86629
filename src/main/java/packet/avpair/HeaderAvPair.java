/*
 * Pair written with a fixed declared length of 48, followed by two 32-bit fields, the value bytes
 * and the trailer.
 */
package packet.avpair;

import stream.ByteReader;

public final class HeaderAvPair extends AvPair {
    public byte[] trailer;

    public HeaderAvPair(TimerPagerAdapter timerPagerAdapter) {
        super(timerPagerAdapter);
    }

    @Override // packet.avpair.AvPair
    public final void write(ByteReader byteReader) {
        byteReader.writeUInt16((int) this.id.code);
        byteReader.writeUInt16(48);
        byteReader.writeUInt32(48L);
        byteReader.writeUInt32(0L);
        // Both value and trailer must be set; the two 32-bit fields take 8 of the 48 declared
        // bytes, leaving 40 for value and trailer together.
        byte[] bArr = (byte[]) this.value;
        byteReader.writeRawBytes(bArr.length, bArr);
        byte[] bArr2 = this.trailer;
        byteReader.writeRawBytes(bArr2.length, bArr2);
    }
}
