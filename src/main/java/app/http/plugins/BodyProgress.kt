package app.http.plugins

import io.ktor.client.plugins.HttpClientPlugin

class BodyProgress {

    private fun install(scope: o7.a_2) {
        // A phase named ObservableContent is inserted relative to an existing phase and then
        // intercepted.
        val pipelinePhase = m8.g_2("ObservableContent")
        scope.p().j(y7.f_2.h.b(), pipelinePhase)
        scope.p().l(pipelinePhase) { content ->
            val call = b()
            // Requests with no upload listener in their attributes pass through unchanged.
            val listener = call.c().e(ProgressListenerKeys.uploadKey) ?: return@l
            // The cast throws ClassCastException if the content is of another type.
            val observedContent = q7.a_2(content as d8.c_2, call.g(), listener)
            f(observedContent)
        }

        scope.l().l(z7.b_2.h.a()) { response ->
            val listener = response.X().e().N().e(ProgressListenerKeys.downloadKey) ?: return@l
            val call = ProgressListenerKeys.addProgressListener(response, listener)
            f(call)
        }
    }

    companion object : HttpClientPlugin<Unit, BodyProgress> {
        override val key: h8.a_2<BodyProgress> = h8.a_2("BodyProgress")

        override fun prepare(block: Unit.() -> Unit): BodyProgress = BodyProgress()

        override fun install(plugin: BodyProgress, scope: o7.a_2) {
            plugin.install(scope)
        }
    }
}
