/*
 * Holds the base URL and API key used by Configuration2.
 */
package db.config

data class EndpointConfig(
    val baseUrl: String,
    val apiKey: String
)
