package db.config

/**
 * Equality covers both fields, and it feeds into ConfigurationImpl's equals and hashCode.
 */
data class EndpointConfig(
    val apiBaseUrl: String,
    val apiKey: String
)
