/*
 * Session packet whose text form shows the session id held by its handler.
 */
package app.crypto;

import app.cache.StringUtils;

import protocol.SessionPacket;

import app.packet.PacketHandler;

import stream.StreamException;

public final class EncryptedSessionMessage extends SessionPacket {

    @Override
    public final String toString() {
        // The cast throws ClassCastException unless the handler is a SessionPacketHandler.
        return StringUtils.concat(new StringBuilder("Encrypted for session id << "), ((SessionPacketHandler) handler).sessionId, " >>");
    }

    public EncryptedSessionMessage( PacketHandler handler, byte[] bytes ) throws StreamException {
        super(handler, bytes);
    }
}
