package at.apa.statistictracker.data.remote

sealed class StatisticTrackerApiException : Exception() {
    /**
     * NotFound and Forbidden are singletons, so callers can match them by identity in a when.
     */
    object NotFound: StatisticTrackerApiException()
    object Forbidden: StatisticTrackerApiException()
    class ValidationError(message: String): StatisticTrackerApiException()
    class GeneralError(message: String): StatisticTrackerApiException()
}
