/*
 * Read-only settings: a SqlDriver, endpoint settings, dispatch timing, bundle size and a debug
 * flag.
 */
package db.config

import com.squareup.sqldelight.db.SqlDriver

interface Configuration2 {
    val sqlDriver: SqlDriver
    val endpointConfig: EndpointConfig
    val initialDispatchDelay: Int
    val dispatchBundleSize: Int
    val dispatchInterval: Int
    val isDebuggable: Boolean
}
