/*
 * Lets a client config install DefaultRequest by passing only the builder block.
 */
package app.http.plugins

import io.ktor.client.HttpClientConfig

fun HttpClientConfig<*>.install(block: (DefaultRequest.DefaultRequestBuilder).() -> Unit) {
    install(DefaultRequest.Plugin) {
        block(this)
    }
}
