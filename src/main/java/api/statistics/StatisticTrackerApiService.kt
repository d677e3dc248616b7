/*
 * Sends batches of JSON events to a statistics endpoint through one Ktor HttpClient that is built
 * when the service is constructed. The base URL and API key come from the configuration, and every
 * request carries the key in an x-api-key header. saveAll appends an endpoint path to the base
 * URL, marks the body as JSON and posts the list. Response exceptions are converted into
 * StatisticTrackerApiException types when they are ClientRequestException; other causes are left
 * alone.
 */
package api.statistics

import at.apa.statistictracker.data.remote.StatisticTrackerApiException
import db.config.Configuration2 as Configuration
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.encodedPath
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import logging.Logger2 as AppLogger

class StatisticTrackerApiService(configuration: Configuration) {

    private val baseUrl: String = configuration.endpointConfig.baseUrl
    /**
     * The client is built once and reused by every call, so a key change in the configuration
     * needs a new service instance.
     */
    private val client: HttpClient = createClient(configuration.endpointConfig.baseUrl, configuration.endpointConfig.apiKey)

    /**
     * ContentNegotiation serializes the list as a JSON array. The raw response is returned to the
     * caller.
     */
    suspend fun saveAll(jsonPayloads: List<JsonElement>): HttpResponse = client.post(baseUrl) {
        setEndpointPath("/api/events/saveAll")
        setJsonContentType()
        setBody(jsonPayloads)
    }

    private fun createClient(baseUrl: String, apiKey: String) = HttpClient {
        HttpResponseValidator {
            handleResponseException { cause ->
                val e = cause as? ClientRequestException ?: return@handleResponseException
                // 403 and 404 become exceptions that carry no message, while 422 and every other
                // status keep Ktor's message text.
                when (e.response.status.value) {
                    403 -> throw StatisticTrackerApiException.Forbidden
                    404 -> throw StatisticTrackerApiException.NotFound
                    422 -> throw StatisticTrackerApiException.ValidationError(e.message)
                    else -> throw StatisticTrackerApiException.GeneralError(e.message)
                }
            }
        }

        defaultRequest {
            header("x-api-key", apiKey)
        }
        install(ContentNegotiation) {
            // Fields not known to a model are skipped when decoding instead of failing.
            json(Json { ignoreUnknownKeys = true })
        }
        install(Logging) {
            logger = object : Logger {
                override fun log(message: String) {
                    AppLogger.log("StatisticTrackerApiService", message)
                }
            }
            // BODY logs whole payloads, so every event sent ends up in the app log.
            level = LogLevel.BODY
        }
    }

    private fun HttpRequestBuilder.setJsonContentType() {
        contentType(ContentType.Application.Json)
    }

    private fun HttpRequestBuilder.setEndpointPath(endpointPath: String) {
        this.url {
            // The path is appended and not replaced, so a base path of /v1 becomes
            // /v1/api/events/saveAll.
            this.encodedPath += endpointPath
        }
    }

    companion object
}
