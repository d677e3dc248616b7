/*
 * Creates a new NotificationHelper on every call, whether through create() or get().
 */
package app.notification;

import v9.a_2;

public final class NotificationHelperFactory implements a_2 {
    public static NotificationHelper create() {
        return new NotificationHelper();
    }

    @Override
    public NotificationHelper get() {
        return create();
    }
}
