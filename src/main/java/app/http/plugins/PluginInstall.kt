package app.http.plugins

/**
 * Installs DefaultRequest; block runs on every request, not once at install.
 */
fun o7.b_2<*>.install(block: (DefaultRequest.DefaultRequestBuilder).() -> Unit) {
    i(DefaultRequest.Plugin) {
        block(this)
    }
}
