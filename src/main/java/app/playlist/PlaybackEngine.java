package app.playlist;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import core.DispatcherHolder;

import event.bus.CollectionDispatcher;

import resources.CloseableRegistry;

public final class PlaybackEngine {
   /**
    * Shared comparator: the engine with the higher source priority sorts first.
    */
   public static final SortOrderComparator ordering = new SortOrderComparator(0);
   public final CloseableRegistry closeableList;
   public final CopyOnWriteArrayList callbacks = new CopyOnWriteArrayList();
   public final UUID instanceId = UUID.randomUUID();
   public final DispatcherHolder holder;
   public final M3uLoader source;

   public PlaybackEngine(M3uLoader source, CollectionDispatcher dispatcher, CloseableRegistry closeables) {
      this.source = source;
      // The dispatcher must be a DispatcherHolder, or construction throws ClassCastException.
      this.holder = (DispatcherHolder)dispatcher;
      this.closeableList = closeables;
   }

   /**
    * Callbacks run on the calling thread after every add, over a snapshot taken once the closeable
    * is stored.
    */
   public final void register(AutoCloseable closeable) {
      this.closeableList.add(closeable);
      Runnable[] runnables = (Runnable[])this.callbacks.toArray(new Runnable[0]);
      int count = runnables.length;

      for(int i = 0; i < count; ++i) {
         runnables[i].run();
      }

   }
}
