/*
 * Saves UserProperty values as rows of a text tag plus a text value, and rebuilds them on read.
 * toKeyName and toRow turn each property subtype into its tag and its value as a string.
 * toUserProperty goes back from a row by looking its tag up in UserPropertyKey and parsing the
 * boolean ones. Each public call runs on the IO dispatcher and logs.
 */
package app.storage.dao

import app.statistic.StatisticDatabase
import app.statistic.UserPropertyTable
import app.userproperty.UserProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2 as Logger

class UserPropertyDao(database: StatisticDatabase) {
    private val queries = database.userPropertyQueries

    /**
     * The constant names are the tags stored in the database, so renaming one changes what is
     * written and stops rows saved under the old name from being read.
     */
    private enum class UserPropertyKey {
        MPS_UP_REGION,
        MPS_UP_FREE_DAYS_ACTIVE,
        MPS_UP_LOGGED_IN,
    }

    private fun toKeyName(userProperty: UserProperty) = when (userProperty) {
        is UserProperty.Region -> UserPropertyKey.MPS_UP_REGION
        is UserProperty.FreeDaysActive -> UserPropertyKey.MPS_UP_FREE_DAYS_ACTIVE
        is UserProperty.LoggedIn -> UserPropertyKey.MPS_UP_LOGGED_IN
    }.name

    /**
     * valueOf throws IllegalArgumentException for a tag that matches no constant, which fails the
     * whole getAllUserProperties2 call.
     */
    private fun toUserProperty(row: UserPropertyTable) = when (UserPropertyKey.valueOf(row.userPropertyTypeTag)) {
        UserPropertyKey.MPS_UP_REGION -> UserProperty.Region(row.value)
        // String.toBoolean is true only for "true", ignoring case, so a stored "yes" or "1" reads
        // back as false.
        UserPropertyKey.MPS_UP_FREE_DAYS_ACTIVE -> UserProperty.FreeDaysActive(row.value.toBoolean())
        UserPropertyKey.MPS_UP_LOGGED_IN -> UserProperty.LoggedIn(row.value.toBoolean())
    }

    /**
     * Booleans are written with toString as "true" or "false", which toUserProperty reads back as
     * the same values.
     */
    private fun toRow(userProperty: UserProperty) = UserPropertyTable(
        userPropertyTypeTag = toKeyName(userProperty),
        value = when (userProperty) {
            is UserProperty.Region -> userProperty.value
            is UserProperty.FreeDaysActive -> userProperty.value.toString()
            is UserProperty.LoggedIn -> userProperty.value.toString()
        }
    )

    suspend fun getAllUserProperties2(): List<UserProperty> = withContext(Dispatchers.IO) {
        Logger.log(TAG, "getAllUserProperties()")
        val fetched = queries.selectAll().executeAsList().map(::toUserProperty)
        Logger.log(TAG, "getAllUserProperties() fetched $fetched")
        return@withContext fetched
    }

    suspend fun insertOrReplace(userProperty: UserProperty) = withContext(Dispatchers.IO) {
        Logger.log(TAG, "insertOrUpdate(userProperty: $userProperty)")
        queries.insert(toRow(userProperty))
    }

    companion object {
        private const val TAG = "UserPropertyDao"
    }
}
