package app.userproperty

import at.apa.statistictracker.data.model.statisticevent.MpsStatisticEvent
import at.apa.statistictracker.data.model.statisticevent.StatisticEvent

/**
 * A user property that each statistic event tracked after it was set carries.
 */
sealed class UserProperty {
    data class Region(val value: String) : UserProperty()
    data class FreeDaysActive(val value: Boolean) : UserProperty()
    data class LoggedIn(val value: Boolean) : UserProperty()

    // Writes the value into the event's field of this property.
    fun appendTo(statisticEvent: StatisticEvent) {
        val event = statisticEvent as? MpsStatisticEvent ?: return
        when (this) {
            is Region -> event.upRegion = value
            is FreeDaysActive -> event.upFreedaysActive = value
            is LoggedIn -> event.upLoggedIn = value
        }
    }
}
