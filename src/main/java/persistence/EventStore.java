package persistence;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.Closeable;

import q4.p_2;

/**
 * Store for persisted events and the transport contexts they belong to.
 *
 * @see PersistedEvent
 */
@WorkerThread
public interface EventStore extends Closeable {

    Iterable<p_2> loadTransportContexts();

    /**
     * Callers must handle a null result.
     */
    @Nullable
    PersistedEvent persistEvent(p_2 transportContext, q4.i_2 event);

    void setNextCallTime(p_2 transportContext, long nextRequestMs);

    boolean hasPendingEvents(p_2 transportContext);

    /**
     * Read side of setNextCallTime, stored per transport context.
     */
    long getNextCallTime(p_2 transportContext);

    int getEventCount();

    Iterable<PersistedEvent> loadEvents(p_2 transportContext);

    void recordSent(Iterable<PersistedEvent> events);

    void deleteEvents(Iterable<PersistedEvent> events);

}
