/*
 * Builds one CaldalinDatabase named "caldalin-db" on the first call and returns it afterwards; the
 * check and build hold the lock on the CaldalinDatabase class object, so concurrent first calls
 * build it once.
 */
package app.caldalin

import android.content.Context
import app.common.buildDatabase
import caldalin.android.sdk.data.CaldalinDatabase

private lateinit var instance: CaldalinDatabase

fun getDatabase(context: Context): CaldalinDatabase {
    synchronized(CaldalinDatabase::class.java) {
        if (!::instance.isInitialized) {
            instance = buildDatabase(
                    context,
                    "caldalin-db",
                    CaldalinDatabase::class.java
            )
        }
    }

    return instance
}
