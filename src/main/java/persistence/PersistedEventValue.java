/*
 * Immutable PersistedEvent holding an id, a TransportContext and an EventInternal. The constructor
 * rejects a null context or event with NullPointerException, so equals, hashCode and toString
 * dereference both without checks.
 */
package persistence;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

final class PersistedEventValue extends PersistedEvent {

    private final long id;
    private final TransportContext transportContext;
    private final EventInternal event;

    PersistedEventValue(long id, TransportContext transportContext, EventInternal event) {
        this.id = id;
        if (transportContext == null) {
            throw new NullPointerException("Null transportContext");
        }
        this.transportContext = transportContext;
        if (event == null) {
            throw new NullPointerException("Null event");
        }
        this.event = event;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any PersistedEvent compares through its accessors, so an instance can equal another
        // implementation with the same id, context and event.
        if (o instanceof PersistedEvent) {
            PersistedEvent that = (PersistedEvent) o;
            return (this.id == that.id())
                    && (this.transportContext.equals(that.transportContext()))
                    && (this.event.equals(that.event()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        // Multiplying by 1000003 before each XOR makes the hash depend on field order.
        h$ *= 1000003;
        // Folds the 64-bit id into an int by XORing its halves, so id 1 and id 4294967296 both
        // contribute 1.
        h$ ^= (int) ((id >>> 32) ^ id);
        h$ *= 1000003;
        h$ ^= transportContext.hashCode();
        h$ *= 1000003;
        h$ ^= event.hashCode();
        return h$;
    }

    @Override
    public EventInternal event() {
        return event;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public TransportContext transportContext() {
        return transportContext;
    }

    @Override
    public String toString() {
        return "PersistedEvent{"
                + "id=" + id + ", "
                + "transportContext=" + transportContext + ", "
                + "event=" + event
                + "}";
    }

}
