/*
 * Loads the app configuration under Robolectric with a plain Application as its context, and
 * checks four values from the shipped properties, including a ping URL that points at a backend on
 * this machine.
 */
package app.config

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// APAWlApp is not in the build yet (compile-excludes.txt): a plain Application hosts the assets
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppConfigTest {

    @Test
    fun readsTheShippedPropertiesWithTheBackendOnThisMachine() {
        // AppConfig needs only a Context, so the values asserted below come from what is packaged
        // with the test build.
        val config = AppConfig(RuntimeEnvironment.getApplication())

        assertEquals("http://127.0.0.1:8787/device/rest/api/ping", config.pingUrl)
        assertEquals("CUSTOM_PASSWORD", config.aboDevMode)
        assertEquals(5, config.ratingDialogShowAfterIssues)
        assertTrue(config.isLoginAvailable)
    }
}
