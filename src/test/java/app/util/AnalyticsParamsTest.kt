/*
 * AnalyticsParams.of takes keys and values in turn, leaves out the pair whose value is null, and
 * stringifies the rest, so 3 becomes "3".
 */
package app.util

import app.statistics.AnalyticsParam
import org.junit.Assert.assertEquals
import org.junit.Test

class AnalyticsParamsTest {

    @Test
    fun pairsKeysWithValuesAndLeavesOutMissingValues() {
        val params = AnalyticsParams.of(AnalyticsParam.issueId, "42", AnalyticsParam.page, null, AnalyticsParam.duration, 3)

        assertEquals(mapOf(AnalyticsParam.issueId to "42", AnalyticsParam.duration to "3"), params)
    }
}
