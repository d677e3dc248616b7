/*
 * Fills in defaults from a configured block before each request of a Ktor client is sent. For
 * every request, a fresh builder is seeded with the request's headers and the block runs on it.
 * The URL, attributes and headers it yields are then merged into the request, and values already
 * on the request win.
 */
package app.http.plugins

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpMessageBuilder
import io.ktor.http.ParametersBuilder
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.Url
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.Attributes
import io.ktor.util.appendAll

class DefaultRequest private constructor(private val block: DefaultRequestBuilder.() -> Unit) {

    class DefaultRequestBuilder : HttpMessageBuilder {
        override val headers: HeadersBuilder = HeadersBuilder()
        val requestBuilder: URLBuilder = URLBuilder()
        val attributes: Attributes = Attributes(true)
    }

    companion object Plugin : HttpClientPlugin<DefaultRequestBuilder, DefaultRequest> {
        override val key: AttributeKey<DefaultRequest> = AttributeKey(
            "DefaultRequest"
        )

        override fun prepare(block: DefaultRequestBuilder.() -> Unit): DefaultRequest =
            DefaultRequest(
                block
            )

        override fun install(plugin: DefaultRequest, scope: HttpClient) {
            val pipeline = scope.requestPipeline

            pipeline.intercept(HttpRequestPipeline.Before) {

                // A new builder per request lets the block read the current request's headers, and
                // no builder state carries over to the next request.
                val builder = DefaultRequestBuilder()
                builder.headers.appendAll(context.headers)
                plugin.block(builder)
                val request: Url = builder.requestBuilder.build()

                mergeRequest(request, context.url)

                // Only attributes the request lacks are copied, so a key set on both keeps the
                // request's value.
                builder.attributes.allKeys.forEach { key ->
                    if (!context.attributes.contains(key)) {
                        @Suppress("UNCHECKED_CAST")
                        context.attributes.put(key as AttributeKey<Any>, builder.attributes[key])
                    }
                }

                context.headers.appendMissing(builder.headers.build())
            }
        }

        // Applies the defaults only to requests that have no host of their own.
        private fun mergeRequest(defaults: Url, target: URLBuilder) {
            // This runs before the host check, so a request still on the HTTP protocol takes the
            // defaults' protocol even when it names its own host.
            if (target.protocol == URLProtocol.HTTP) {
                target.protocol = defaults.protocol
            }
            if (target.host.isNotEmpty()) return

            val merged = URLBuilder(defaults)
            merged.protocol = target.protocol
            // A port of 0 on the request keeps the default's port.
            if (target.port != 0) merged.port = target.port
            merged.encodedPathSegments = mergePaths(merged.encodedPathSegments, target.encodedPathSegments)

            if (target.encodedFragment.isNotEmpty()) {
                merged.encodedFragment = target.encodedFragment
            }

            // Request parameters replace the defaults, then each default key the request lacks is
            // added back. With defaults a=1&b=2 and request b=3, the result is b=3&a=1.
            val parameters = ParametersBuilder()
            parameters.appendAll(merged.encodedParameters)
            merged.encodedParameters = target.encodedParameters

            for ((key, value) in parameters.entries()) {
                if (!merged.encodedParameters.contains(key)) merged.encodedParameters.appendAll(key, value)
            }

            target.takeFrom(merged)
        }

        /**
         * Resolves the request path against the default path like a relative link. Defaults [api,
         * v1, ''] with request [users] give [api, v1, users], while [api, v1] with [users] give
         * [api, users]. A request path whose first segment is empty, meaning it starts with a
         * slash, replaces the default path.
         */
        private fun mergePaths(parent: List<String>, child: List<String>): List<String> {
            if (child.isEmpty()) return parent
            if (parent.isEmpty()) return child

            val childSegment = child.first()
            if (childSegment.isEmpty()) return child

            val segments = ArrayList<String>(parent.size + child.size - 1)

            for (index in 0 until parent.size - 1) {
                segments.add(parent[index])
            }
            segments.addAll(child)

            return segments
        }
    }
}
