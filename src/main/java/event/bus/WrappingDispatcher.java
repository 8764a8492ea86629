/*
 * Wraps each event in a ValueSupplier whose value is the event. The delegate, and through it the
 * subscribers, receive the wrapper rather than the bare event.
 */
package event.bus;

import app.playlist.ValueSupplier;
import eventbus.EventPublisher;

import java.util.Collection;

public final class WrappingDispatcher extends DelegatingSubscriber {
   @Override
   public void dispatchAll(EventPublisher publisher, Object event, Collection<?> subscribers) {
      ValueSupplier eventSupplier = new ValueSupplier();
      eventSupplier.value = event;
      ((CollectionDispatcher)this.delegate).dispatchAll(publisher, eventSupplier, subscribers);
   }

   public WrappingDispatcher(CollectionDispatcher delegate) {
      super(delegate);
   }
}
