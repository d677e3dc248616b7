/*
 * Stores statistic events locally as timestamped payloads, each carrying every user property
 * stored at that moment, and later uploads them to a backend in chunks. trackStatisticEventLocally
 * resolves the event, appends the properties, serializes it and inserts it.
 * dispatchStatisticEventsToBackend reads all stored payloads under a mutex, sends them in chunks
 * of the configured size, and deletes a chunk's rows after a successful save or a validation
 * error. Other failures leave the rows in place for the next dispatch.
 */
package service

import api.statistics.StatisticTrackerApiService
import at.apa.statistictracker.data.model.statisticevent.StatisticEvent
import at.apa.statistictracker.data.remote.StatisticTrackerApiException
import db.config.Configuration2
import app.storage.dao.StatisticPayloadDao
import app.storage.dao.UserPropertyDao
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger2 as Logger
import app.statisticpayload.StatisticPayload
import app.userproperty.UserProperty
import time.TimeUtil

class StatisticEventService
internal constructor(
    private val configuration: Configuration2,
    private val statisticPayloadDao: StatisticPayloadDao,
    private val userPropertyDao: UserPropertyDao,
    private val statisticTrackerApiService: StatisticTrackerApiService
) {

    /** Used by [dispatchStatisticEventsToBackend]. */
    private val mutex = Mutex()

    // The properties are read fresh on each call and appended to the event returned by resolve(),
    // which is the value returned here.
    private suspend fun appendUserPropertiesToCopy(statisticEvent: StatisticEvent): StatisticEvent {
        val userProperties = userPropertyDao.getAllUserProperties2()
        Logger.info(
            "StatisticTrackerService",
            "appendUserProperties() fetched user properties: $userProperties"
        )
        val resolvedStatisticEvent = statisticEvent.resolve()
        return resolvedStatisticEvent.apply {
            userProperties.forEach { userProperty -> userProperty.appendTo(this) }
        }
    }

    // The timestamp is taken when the payload is built, so it records the time of local storage
    // rather than of upload.
    private fun toStatisticPayload2(statisticEvent: StatisticEvent) =
        StatisticPayload(
            statisticEvent.toJsonElement(),
            TimeUtil.toTimestamp(TimeUtil.Default.now())
        )
            .also {
                Logger.info(
                    "StatisticTrackerService",
                    "toStatisticPayload() converted statistic event $statisticEvent to statistic payload $it"
                )
            }

    // The property only affects events tracked after this call, because payloads already stored
    // hold the properties appended when they were created.
    suspend fun setUserProperty2(userProperty: UserProperty) {
        Logger.info("StatisticTrackerService", "setUserProperty() with user property $userProperty")
        userPropertyDao.insertOrReplace(userProperty)
    }

    // Sends the locally stored statistic payloads to the backend in chunks
    suspend fun dispatchStatisticEventsToBackend() {
        coroutineScope {
            Logger.info("StatisticTrackerService", "dispatchStatisticEventsToBackend()")
            val bundleSize = configuration.dispatchBundleSize

            // The lock makes concurrent dispatches run one after another. A second call then reads
            // the table only after the first has deleted the rows it sent.
            mutex.withLock {
                // With 25 stored payloads and a bundle size of 10, three requests of 10, 10 and 5
                // payloads are sent. chunked throws if the size is not positive.
                statisticPayloadDao.getAllStatisticPayloads2()
                    .apply {
                        Logger.info(
                            "StatisticTrackerService",
                            "dispatchStatisticEventsToBackend() - All payloads to be sent: $this"
                        )
                    }
                    .chunked(bundleSize)
                    .forEach { payload ->
                        Logger.info(
                            "StatisticTrackerService",
                            "dispatchStatisticEventsToBackend() - Sending payload chunk: $payload"
                        )

                        try {
                            // The rows are deleted only after saveAll returns. If it throws, the
                            // delete is skipped.
                            statisticTrackerApiService.saveAll(payload.map { it.payloadString })

                            // otherwise consider as 'not sent yet' so that those payloads
                            // will be sent upon next execution of dispatchStatisticEventsToBackend()
                            statisticPayloadDao.deleteIds(*payload.map { it.id }.toLongArray())
                        } catch (exception: StatisticTrackerApiException) {
                            Logger.error(
                                "StatisticTrackerService",
                                "Dispatching payload chunk failed.",
                                exception
                            )

                            // Only a validation error drops the chunk. Any other API error keeps
                            // the rows, and the loop moves on to the next chunk.
                            when (exception) {
                                is StatisticTrackerApiException.ValidationError -> {
                                    Logger.info(
                                        "StatisticTrackerService",
                                        "ValidationError, deleting payload batch"
                                    )
                                    statisticPayloadDao.deleteIds(*payload.map { it.id }.toLongArray())
                                }
                                else -> {}
                            }
                        } catch (e: Exception) {
                            // This also catches failures from deleteIds. In that case the chunk
                            // may be sent again on a later dispatch.
                            Logger.error(
                                "StatisticTrackerService",
                                "Failed with other error",
                                e
                            )
                        }
                    }
            }
        }
    }

    // Returns whatever the DAO's insert reports for the new payload.
    suspend fun trackStatisticEventLocally(statisticEvent: StatisticEvent): Long = coroutineScope {
        Logger.info(
            "StatisticTrackerService",
            "trackStatisticEventLocally() with statistic event $statisticEvent"
        )

        statisticPayloadDao.insert(
            toStatisticPayload2(appendUserPropertiesToCopy(statisticEvent))
        )
    }

    companion object
}
