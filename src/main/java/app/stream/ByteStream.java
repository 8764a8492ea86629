/*
 * Declares byte-writing operations, one of them throwing a checked exception, plus a conversion to
 * a byte array.
 */
package app.stream;

public interface ByteStream {
   void writeByte(byte b);
   void writeBytes(byte[] bArr);
   void writeChecked(byte[] bArr) throws ByteStreamException;
   void writeRange(int i, int i2, byte[] bArr);

   byte[] toByteArray();
}
