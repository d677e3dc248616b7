/*
 * Reads, inserts and deletes statistic payload rows through the database's statistic payload
 * queries, running each call on the IO dispatcher and logging it. Rows come back as
 * StatisticPayload by copying the id, payload text and timestamp across, insert hands back the id
 * the database gave the new row, and deleteIds removes rows by their ids.
 */
package app.storage.dao

import app.statistic.StatisticDatabase
import app.statistic.StatisticPayloadTable
import app.statisticpayload.StatisticPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2 as Logger

class StatisticPayloadDao(database: StatisticDatabase) {
    private val queries = database.statisticPayloadQueries

    private fun mapRowToPayload(statisticPayloadTable: StatisticPayloadTable): StatisticPayload = StatisticPayload(
        id = statisticPayloadTable.id,
        payloadString = statisticPayloadTable.payload,
        timestampUnixMillis = statisticPayloadTable.timestampUnixMillis,
    )

    suspend fun getAllStatisticPayloads2(): List<StatisticPayload> = withContext(Dispatchers.IO) {
        Logger.log(TAG, "getAllStatisticPayloads()")
        val fetched = queries.selectAll().executeAsList().map(::mapRowToPayload)
        Logger.log(TAG, "getAllStatisticPayloads() fetched $fetched")
        return@withContext fetched
    }

    /**
     * Only the payload text and timestamp are written, so any id already set on statisticPayload
     * is ignored and the returned id is the one to use afterwards.
     */
    suspend fun insert(statisticPayload: StatisticPayload): Long = withContext(Dispatchers.IO) {
        // The last inserted id is read in the same transaction, on the same connection, as the
        // insert, so it is the new row's id.
        queries.transactionWithResult {
            Logger.log(TAG, "insert(statisticPayload: $statisticPayload)")
            queries.insert(payload = statisticPayload.payloadString, timestampUnixMillis = statisticPayload.timestampUnixMillis)
            val statisticPayloadId = queries.lastInsertedId().executeAsOne()
            Logger.log(TAG, "insert() created statistic payload $statisticPayload with id $statisticPayloadId")
            statisticPayloadId
        }
    }

    suspend fun deleteIds(vararg ids: Long) = withContext(Dispatchers.IO) {
        Logger.log(TAG, "deleteIds(ids: ${ids.contentToString()})")
        // The vararg array is turned into a list because the deleteByIds query takes a collection
        // of ids.
        return@withContext queries.deleteByIds(ids.toList())
    }

    companion object {
        private const val TAG = "StatisticPayloadDao"
    }
}
