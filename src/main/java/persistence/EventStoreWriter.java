package persistence;

/**
 * Exposes its t4.a_2 config alongside recordPending and clear.
 */
public interface EventStoreWriter {
    t4.a_2 getConfig();

    void recordPending(long maxHitCount, t4.c_2.b_2 complete,
            String nextCallReadyTime);

    void clear();
}
