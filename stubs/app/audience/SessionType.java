package app.audience;

/** Stand-in for the INFOnline SDK's session type (IOLSessionType). */
public enum SessionType {
    OEWA
}
