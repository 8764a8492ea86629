/*
 * Callback that consumes a PacketBuffer and may fail with an IOException.
 */
package app.listener;

import app.packet.PacketBuffer;

import java.io.IOException;

public interface EventListener {
  void handle(PacketBuffer dataBuff)
      throws IOException;
}
