package app.crash;

import android.content.Context;

/**
 * Crash reporting of the app. The service module builds it from the Application context; nothing
 * reports through it yet.
 */
public class CrashReporter {

    private final Context context;

    public CrashReporter(Context context) {
        this.context = context;
    }
}
