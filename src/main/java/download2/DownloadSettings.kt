/*
 * Immutable timeout and redirect options for one download. The three timeouts share one unit,
 * seconds unless another is given, so the defaults mean 30 seconds each, and redirects are
 * followed by default.
 */
package download2

import java.util.concurrent.TimeUnit

data class DownloadSettings(
    val readTimeout: Int = 30,
    val writeTimeout: Int = 30,
    val connectionTimeout: Int = 30,
    val timeUnit: TimeUnit = defaultTimeUnit,
    val doRedirects: Boolean = true,
    val doSslRedirects: Boolean = true,
) {
    companion object {
        private val defaultTimeUnit = TimeUnit.SECONDS
    }
}
