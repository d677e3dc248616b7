/*
 * Checks migrateV5: values in the old default preferences file are copied into AppPreferences, a
 * value already set there is kept, and afterwards no further update is pending.
 */
package app.config

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// APAWlApp is not in the build yet (compile-excludes.txt): a plain Application hosts the preferences
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharedPreferencesMigrationHelperTest {

    @Test
    fun oldSettingsMoveOverOnceWithoutReplacingNewerOnes() {
        val context = RuntimeEnvironment.getApplication()
        // packageName plus _preferences is the file name of Android's default shared preferences.
        // commit() writes synchronously, so the old values are on disk before the migration reads
        // them.
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString("KEY_SETTINGS_ABONUMMER", "4711").putBoolean("ARTICLEREADER_DARKMODE", true).commit()
        val preferences = AppPreferences(context)
        // Setting false here makes it the newer value, which must survive the old true stored
        // above.
        preferences.setArticleReaderDarkMode(false)

        SharedPreferencesMigrationHelper(context, preferences).migrateV5()

        assertEquals("4711", preferences.aboNumber)
        assertFalse(preferences.isArticleReaderDarkMode)
        assertFalse(preferences.shouldUpdateSharedPreferences())
    }
}
