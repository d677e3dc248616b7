package app.logging;

/** slf4j's event Level under its renamed package, with the levels the copied QueuingLogger records. */
public enum b_2 {
    INFO,
    WARN
}
