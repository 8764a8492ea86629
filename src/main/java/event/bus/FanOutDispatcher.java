/*
 * Delivers one event to each subscriber, in the collection's iteration order, through a single
 * Dispatcher.
 */
package event.bus;

import app.playlist.M3uLoader;
import core.ManagedComponent;
import eventbus.EventPublisher;

import java.util.Collection;

public final class FanOutDispatcher extends ManagedComponent implements CollectionDispatcher {
   public final Dispatcher delegate;

   public FanOutDispatcher(M3uLoader beanManager, Dispatcher delegate) {
   	super(beanManager);
      this.delegate = delegate;
   }

   /**
    * The publisher is marked dispatched before the loop, even for an empty collection. An
    * exception from one subscriber stops delivery to the rest.
    */
   @Override
   public void dispatchAll(EventPublisher publisher, Object event, Collection<?> subscribers) {
      // mark the publication as dispatched
      publisher.dispatched = true;

      // deliver the event
      for (Object subscriber : subscribers)
         this.delegate.dispatch(subscriber, event, publisher);
   }
}
