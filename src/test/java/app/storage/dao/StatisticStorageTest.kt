/*
 * Builds a statistics database on the Robolectric application and checks two DAOs that share it.
 * User properties replace an earlier value of the same kind and are copied into an event. Payloads
 * built from that event come back in insertion order by id until they are deleted.
 */
package app.storage.dao

import app.statistic.AndroidDriverFactory
import app.statistic.StatisticDatabaseFactory
import app.statisticpayload.StatisticPayload
import app.userproperty.UserProperty
import at.apa.statistictracker.data.model.statisticevent.MpsStatisticEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// APAWlApp is not in the build yet (compile-excludes.txt): a plain Application hosts the database
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StatisticStorageTest {

    @Test
    fun eventsAreStoredWithTheUserPropertiesAndDeletedOnceSent() = runBlocking {
        val database = StatisticDatabaseFactory.createDatabase(AndroidDriverFactory.createDriver(RuntimeEnvironment.getApplication()))
        val payloads = StatisticPayloadDao(database)
        val properties = UserPropertyDao(database)
        // Two Region values in a row: the second must replace the first, so the stored set holds a
        // single Region, "HE".
        properties.insertOrReplace(UserProperty.Region("old"))
        properties.insertOrReplace(UserProperty.Region("HE"))
        properties.insertOrReplace(UserProperty.LoggedIn(true))

        val event = MpsStatisticEvent("key", "device", "OpenIssue")
        properties.getAllUserProperties2().forEach { it.appendTo(event) }
        // Both payloads carry the same event JSON and differ only in timestamp. insert returns the
        // id that the later list and delete calls use.
        val first = payloads.insert(StatisticPayload(event.toJsonElement(), 1000))
        val second = payloads.insert(StatisticPayload(event.toJsonElement(), 2000))

        assertEquals(setOf(UserProperty.Region("HE"), UserProperty.LoggedIn(true)), properties.getAllUserProperties2().toSet())
        assertEquals("HE", event.upRegion)
        assertEquals(listOf(first, second), payloads.getAllStatisticPayloads2().map { it.id })
        payloads.deleteIds(first)
        // After first is deleted, a new payload comes after the survivor. The ids read second then
        // third, and the timestamps 2000 and 3000.
        val third = payloads.insert(StatisticPayload(event.toJsonElement(), 3000))
        assertEquals(listOf(second, third), payloads.getAllStatisticPayloads2().map { it.id })
        assertEquals(listOf(2000L, 3000L), payloads.getAllStatisticPayloads2().map { it.timestampUnixMillis })
    }
}
