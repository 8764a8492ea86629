package asn1;

import codec.Asn1Type;

import der.Asn1Encodable;
import der.Asn1Identifier;

import app.handlers.Asn1Encoder;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * Writes each value as identifier octet, length octets, then content, into the wrapped byte
 * buffer.
 */
public final class DerOutputStream extends FilterOutputStream {
    public final Asn1Encoder encoder;

    public DerOutputStream(Asn1Encoder asn1Encoder, ByteArrayOutputStream byteArrayOutputStream) {
        super(byteArrayOutputStream);
        this.encoder = asn1Encoder;
    }

    public final void encode(Asn1Encodable asn1Encodable) throws IOException {
        Asn1Identifier asn1Identifier = asn1Encodable.identifier;
        // The tag number, class and encoding bits are ORed into a single identifier byte.
        write((byte) (asn1Identifier.tagNumber | asn1Identifier.tagClass.value | asn1Identifier.encoding.value));
        Asn1Type type = asn1Identifier.getType(this.encoder);
        int length = type.getLength(asn1Encodable);
        // A length of exactly 127 takes the short form, a single 0x7F. For 300, byteCount ends
        // at 2 and the bytes written are 0x82, 0x01, 0x2C.
        if (length < 128) {
            write(length);
        } else {
            // Long form: number of length bytes, then the length big-endian
            int byteCount = 1;
            int remaining = length;
            while (remaining > 255) {
                byteCount++;
                remaining >>= 8;
            }
            write(byteCount | 128);
            while (byteCount > 0) {
                // write(int) keeps only the low 8 bits, so the shift alone picks each big-endian
                // byte.
                write(length >> ((byteCount - 1) * 8));
                byteCount--;
            }
        }
        type.encodeContent(asn1Encodable, this);
    }

    @Override
    public final void write(byte[] buffer, int offset, int count) throws IOException {
        // Passes the whole range to the wrapped stream, instead of FilterOutputStream's default of
        // writing one byte at a time.
        out.write(buffer, offset, count);
    }
}
