package persistence;

import android.content.Context;

/**
 * The string the event store is keyed by: the app's package name.
 */
final class DateUtil {
    private DateUtil() {
    }

    static String getString(Context context) {
        return context.getPackageName();
    }
}
