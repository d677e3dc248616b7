/*
 * Adds optional upload and download progress reporting to a Ktor client. Installing the companion
 * plugin runs the private install, which hooks the request pipeline in a new phase after Render
 * and hooks the receive pipeline at After. Each hook looks up a listener in the request's
 * attributes under a key from ProgressListenerKeys. When no listener is set, the call passes
 * through unchanged.
 */
package app.http.plugins

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.http.content.OutgoingContent
import io.ktor.util.AttributeKey
import io.ktor.util.pipeline.PipelinePhase

class BodyProgress {

    private fun install(scope: HttpClient) {
        // Placed after Render, so this interceptor sees the body once it has been rendered and
        // treats it as OutgoingContent.
        val pipelinePhase = PipelinePhase("ObservableContent")
        scope.requestPipeline.insertPhaseAfter(HttpRequestPipeline.Render, pipelinePhase)
        scope.requestPipeline.intercept(pipelinePhase) { content ->
            val call = context
            val listener = call.attributes.getOrNull(ProgressListenerKeys.uploadKey) ?: return@intercept
            val observedContent = q7.a_2(content as OutgoingContent, call.executionContext, listener)
            proceedWith(observedContent)
        }

        scope.receivePipeline.intercept(HttpReceivePipeline.After) { response ->
            val listener = response.call.request.attributes.getOrNull(ProgressListenerKeys.downloadKey) ?: return@intercept
            val call = ProgressListenerKeys.addProgressListener(response, listener)
            proceedWith(call)
        }
    }

    companion object : HttpClientPlugin<Unit, BodyProgress> {
        override val key: AttributeKey<BodyProgress> = AttributeKey("BodyProgress")

        override fun prepare(block: Unit.() -> Unit): BodyProgress = BodyProgress()

        override fun install(plugin: BodyProgress, scope: HttpClient) {
            plugin.install(scope)
        }
    }
}
