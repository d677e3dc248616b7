/*
 * Immutable settings made by Builder.build: the constructor copies the track-id list; unless set,
 * logging is BASIC, tracking enabled and batching off with zero requests.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the renamed Mapp Intelligence SDK's configuration (not served). */
public final class CaldalinConfig {
    public final List<String> trackIds;
    public final String trackDomain;
    public final TrackingLogger.Level logLevel;
    public final boolean batchSupport;
    public final int requestsPerBatch;
    public final boolean trackingEnabled;

    private CaldalinConfig(Builder builder) {
        trackIds = new ArrayList<>(builder.trackIds);
        trackDomain = builder.trackDomain;
        logLevel = builder.logLevel;
        batchSupport = builder.batchSupport;
        requestsPerBatch = builder.requestsPerBatch;
        trackingEnabled = builder.trackingEnabled;
    }

    public static final class Builder {
        private final List<String> trackIds;
        private final String trackDomain;
        private TrackingLogger.Level logLevel = TrackingLogger.Level.BASIC;
        private boolean batchSupport;
        private int requestsPerBatch;
        private boolean trackingEnabled = true;

        public Builder(List<String> trackIds, String trackDomain) {
            this.trackIds = trackIds;
            this.trackDomain = trackDomain;
        }

        public Builder setLogLevel(TrackingLogger.Level logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setBatching(boolean batchSupport, int requestsPerBatch) {
            this.batchSupport = batchSupport;
            this.requestsPerBatch = requestsPerBatch;
            return this;
        }

        public Builder disableTracking() {
            trackingEnabled = false;
            return this;
        }

        public CaldalinConfig build() {
            return new CaldalinConfig(this);
        }
    }
}
