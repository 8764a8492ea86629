/*
 * Carries one subscriber, event and publisher to an executor thread.
 */
package event.bus;

import eventbus.EventPublisher;

public final class DispatchTask implements Runnable {
   public final Object subscriber;
   public final AsyncDispatcher dispatcher;
   public final Object event;
   
   public final EventPublisher context;

   public DispatchTask(AsyncDispatcher dispatcher, Object subscriber, Object event, EventPublisher context) {
      this.dispatcher = dispatcher;
      this.subscriber = subscriber;
      this.event = event;
      this.context = context;
   }

   @Override
   public void run() {
      // Calls the AsyncDispatcher's delegate rather than the AsyncDispatcher itself, so the task
      // delivers the event instead of queueing it again.
      this.dispatcher.delegate.dispatch(this.subscriber, this.event, this.context);
   }
}
