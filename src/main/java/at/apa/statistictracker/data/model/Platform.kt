package at.apa.statistictracker.data.model

import kotlinx.serialization.Serializable

/**
 * The platform a statistic event comes from.
 */
@Serializable
enum class Platform { ANDROID }
