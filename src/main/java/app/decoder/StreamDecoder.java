/*
 * Decoder contract: canDecode checks a byte array, and read turns it into a SessionPacket.
 */
package app.decoder;

import app.reader.ReadException;
import app.session.SessionPacket;

import java.io.IOException;

public interface StreamDecoder {

    SessionPacket read(byte[] responseBody) throws ReadException, IOException;

    boolean canDecode(byte[] responseBody);
}
