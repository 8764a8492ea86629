/*
 * Holds a source loader, a caller-owned collection of closeables and a list of Runnable callbacks;
 * register adds a closeable to that collection and then runs each callback once.
 */
package app.playlist;

import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlaybackEngine {
   public final Collection closeableList;
   public final CopyOnWriteArrayList callbacks = new CopyOnWriteArrayList();
   public final UUID instanceId = UUID.randomUUID();
   public final M3uLoader source;

   public PlaybackEngine(M3uLoader source, Collection closeables) {
      this.source = source;
      this.closeableList = closeables;
   }

   public final void register(AutoCloseable closeable) {
      this.closeableList.add(closeable);
      // toArray takes a snapshot, so callbacks added or removed meanwhile don't affect this pass.
      Runnable[] runnables = (Runnable[])this.callbacks.toArray(new Runnable[0]);
      int count = runnables.length;

      for(int i = 0; i < count; ++i) {
         runnables[i].run();
      }

   }
}
