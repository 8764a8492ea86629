package event.bus;

import core.ManagedComponent;

/**
 * Base class for dispatchers that send an event object to a subscriber.
 */
public abstract class BaseDispatcher extends ManagedComponent implements Dispatcher {

	
}
