package persistence;

/**
 * Exposes its ClientMetrics config alongside recordPending and clear.
 */
public interface EventStoreWriter {
    com.google.android.datatransport.runtime.firebase.transport.ClientMetrics getConfig();

    void recordPending(long maxHitCount, com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason complete,
            String nextCallReadyTime);

    void clear();
}
