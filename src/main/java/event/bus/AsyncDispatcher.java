/*
 * Runs each delivery of another Dispatcher on an executor, so dispatch returns without waiting for
 * the subscriber.
 */
package event.bus;

import app.playlist.M3uLoader;
import core.ManagedComponent;
import eventbus.EventPublisher;
import support.ConfigStore;

import java.util.concurrent.ExecutorService;

public final class AsyncDispatcher extends ManagedComponent implements Dispatcher {
   public final Dispatcher delegate;
   public final ExecutorService executor;   

   public AsyncDispatcher(Dispatcher delegate) {
   	super((M3uLoader) ((ManagedComponent) delegate).beanManager);
      this.delegate = delegate;
      // The delegate must be a ManagedComponent whose beanManager is an M3uLoader with a
      // ConfigStore config. The executor is its bus.handlers.async-executor entry.
      this.executor = (ExecutorService) ((ConfigStore) ((M3uLoader) ((ManagedComponent) delegate).beanManager).config).get("bus.handlers.async-executor");
   }

   @Override
   public void dispatch(final Object subscriber, final Object event, final EventPublisher context) {
      this.executor.execute(new DispatchTask(this, subscriber, event, context));
   }
}
