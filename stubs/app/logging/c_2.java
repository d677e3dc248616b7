package app.logging;

/** slf4j's LoggingEvent under its renamed package; the copied MutableLogEvent keeps no getters, so it is a marker here. */
public interface c_2 {
}
