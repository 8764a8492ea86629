/*
 * Delivers one event to a collection of subscribers for a publisher.
 */
package event.bus;

import eventbus.EventPublisher;

import java.util.Collection;

public interface CollectionDispatcher {

	void dispatchAll(EventPublisher context, Object event, Collection<?> subscribers);
}
