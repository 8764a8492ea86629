package event.bus;

import eventbus.EventPublisher;

/**
 * A Dispatcher is used to send an event object to a subscriber.
 */
public interface Dispatcher {

	/**
	 * Send an event to a subscriber.
	 * 
	 * @param subscriber The subscriber to dispatch the event to
	 * @param event The event to dispatch
	 * @param publisher The publication the event belongs to
	 */
	void dispatch(Object subscriber, Object event, EventPublisher publisher);
}
