/*
 * Immutable record tying a numeric id to its transport context and event payload, with value-based
 * equals, hashCode and toString over all three fields. equals and hashCode call methods on
 * transportContext and event directly, so both must be non-null for those calls to succeed, and
 * the constructor does not check them.
 */
package app.eventstore;

import app.transport.AboutClickListener;
import app.transport.EventPayload;

public final class PersistedEvent {

    public final long id;

    public final AboutClickListener transportContext;

    public final EventPayload event;

    public PersistedEvent(long id, AboutClickListener transportContext, EventPayload event) {
        this.id = id;
        this.transportContext = transportContext;
        this.event = event;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PersistedEvent) {
            boolean equals = true;
            PersistedEvent that = (PersistedEvent) o;
            // The id check comes first, so differing ids return false without calling the equals
            // methods of the context or payload.
            if ((id == that.id)
                    && (transportContext.equals(that.transportContext))
                    && (event.equals(that.event))) {
                return equals;
            }
            equals = false;
            return equals;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // High and low halves of the id are XOR-ed into one int before mixing.
        h$ ^= (int) ((id >>> 32) ^ id);

        h$ *= 1000003;
        h$ ^= transportContext.hashCode();

        h$ *= 1000003;
        h$ ^= event.hashCode();
        return h$;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PersistedEvent{");
        sb.append("id=").append(id);
        sb.append(", ");
        sb.append("transportContext=").append(transportContext);
        sb.append(", ");
        sb.append("event=").append(event);
        sb.append("}");
        return sb.toString();
    }
}
