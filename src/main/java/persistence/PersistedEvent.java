package persistence;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * An event as stored by an EventStore: its row id, the transport context it was logged for and
 * the event itself.
 */
public abstract class PersistedEvent {
    public abstract long id();

    public abstract TransportContext transportContext();

    public abstract EventInternal event();
}
