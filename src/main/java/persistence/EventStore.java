/*
 * Declares the operations of a closeable store, meant for worker threads, that holds persisted
 * events grouped by TransportContext. It covers persisting, loading, counting, marking sent and
 * deleting events, and keeping a next call time per context.
 */
package persistence;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.Closeable;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * Store for persisted events and the transport contexts they belong to.
 *
 * @see PersistedEvent
 */
@WorkerThread
public interface EventStore extends Closeable {

    Iterable<TransportContext> loadTransportContexts();

    @Nullable
    PersistedEvent persistEvent(TransportContext transportContext, EventInternal event);

    void setNextCallTime(TransportContext transportContext, long nextRequestMs);

    boolean hasPendingEvents(TransportContext transportContext);

    long getNextCallTime(TransportContext transportContext);

    int getEventCount();

    Iterable<PersistedEvent> loadEvents(TransportContext transportContext);

    void recordSent(Iterable<PersistedEvent> events);

    void deleteEvents(Iterable<PersistedEvent> events);

}
