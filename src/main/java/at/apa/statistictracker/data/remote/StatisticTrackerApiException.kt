/*
 * Closed set of failures the statistic tracker API layer can raise: two singleton cases and two
 * carrying a message.
 */
package at.apa.statistictracker.data.remote

sealed class StatisticTrackerApiException : Exception() {
    object NotFound: StatisticTrackerApiException()
    object Forbidden: StatisticTrackerApiException()
    class ValidationError(override val message: String): StatisticTrackerApiException()
    class GeneralError(override val message: String): StatisticTrackerApiException()
}
