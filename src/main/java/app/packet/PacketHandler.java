/*
 * Declares a packet consumer that reports a version and flags and may fail with StreamException.
 */
package app.packet;

import app.stream.StreamException;

public interface PacketHandler {

    int getVersion();

    void handle(PacketBuffer packetBuffer) throws StreamException;

    int getFlags();
}
