/*
 * Pair whose value is a byte array; mode chooses whether the bytes are written.
 */
package packet.avpair;

import stream.ByteReader;

public final class ByteArrayAvPair extends AvPair {
    public final int mode;

    public ByteArrayAvPair(TimerPagerAdapter timerPagerAdapter, int i) {
        super(timerPagerAdapter);
        this.mode = i;
    }

    @Override // packet.avpair.AvPair
    public final void write(ByteReader byteReader) {
        switch (this.mode) {
            // Mode 0 writes the array length as the size field and then the raw bytes: a 3-byte
            // value writes id, 3 and then the three bytes.
            case 0:
                byteReader.writeUInt16((int) this.id.code);
                byteReader.writeUInt16(((byte[]) this.value).length);
                byte[] bArr = (byte[]) this.value;
                byteReader.writeRawBytes(bArr.length, bArr);
                return;
            // Any other mode writes only the id and a zero length, ignoring value.
            default:
                byteReader.writeUInt16((int) this.id.code);
                byteReader.writeUInt16(0);
                return;
        }
    }
}
