/*
 * Runs deliveries to the same subscriber one at a time by locking on the subscriber object around
 * the delegate call.
 */
package event.bus;

import core.ManagedComponent;
import eventbus.EventPublisher;

public final class SynchronizedDispatcher extends ManagedComponent implements Dispatcher {
	/**
	 * Not set by the constructor, so it must be assigned before the first dispatch.
	 */
	public Dispatcher delegate;
	
	public SynchronizedDispatcher(Object beanManager) {
		super(beanManager);
	}

   @Override
   public void dispatch(Object subscriber, Object event, EventPublisher context) {
      synchronized (subscriber) {
         this.delegate.dispatch(subscriber, event, context);
      }
   }
}
