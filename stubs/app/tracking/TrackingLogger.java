package app.tracking;

/** Stand-in for the renamed Mapp Intelligence SDK's logger settings (not served). */
public final class TrackingLogger {
    private TrackingLogger() {
    }

    /** How much the SDK logs. */
    public enum Level {
        BASIC
    }
}
