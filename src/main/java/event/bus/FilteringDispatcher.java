/*
 * Checks an event against the filters of the delegate's bean manager and passes it on only if
 * every filter accepts it.
 */
package event.bus;

import app.playlist.M3uLoader;
import core.ManagedComponent;
import eventbus.EventPublisher;
import filtering.ConditionFilter;
import filtering.MessageContext;
import metadata.FilterConfig;
import metadata.MessageFilter;

import java.util.Collection;

public final class FilteringDispatcher extends DelegatingSubscriber {
    public final MessageFilter[] filters;

    public FilteringDispatcher(CollectionDispatcher delegate) {
        super(delegate);
        // The filter array is read once, at construction. A null array lets every event through.
        this.filters = ((FilterConfig) ((M3uLoader) ((ManagedComponent) delegate).beanManager).data).filters;
    }

    @Override
    public void dispatchAll(EventPublisher publisher, Object event, Collection<?> subscribers) {
        MessageFilter[] filters = this.filters;
        if (filters != null) {
            // Filters run in array order, each with a new MessageContext for the event. The first
            // filter that returns false ends the call, so the delegate never sees that event.
            for (MessageFilter filter : filters) {
                M3uLoader runtime = (M3uLoader) this.beanManager;
                // stop delivery as soon as one filter rejects the event
                if (!ConditionFilter.executeFilter(filter.condition, new MessageContext(event), runtime, event)) {
                    return;
                }
            }
        }

        ((CollectionDispatcher) this.delegate).dispatchAll(publisher, event, subscribers);
    }
}
