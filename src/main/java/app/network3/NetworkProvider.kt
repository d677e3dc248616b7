/*
 * Process-wide holder that builds the OkHttpClient, WorkManager and Constraints from AppContainer
 * on first use. Each initializer is a function class passed to Kotlin's lazy, which synchronizes
 * by default, so each value is built once even when first accessed from several threads.
 */
package app.network3

import androidx.work.Constraints
import androidx.work.WorkManager
import app.tracking.TrackingConfig
import okhttp3.OkHttpClient

object NetworkProvider {
    private val okHttpClientLazy = lazy(ClientInitializer())

    private val constraintsLazy = lazy(ConstraintsInitializer())

    private val workManagerLazy = lazy(WorkManagerInitializer())

    fun okHttpClient(): OkHttpClient = okHttpClientLazy.value

    fun workManager(): WorkManager = workManagerLazy.value

    private class ClientInitializer : () -> OkHttpClient {
        override fun invoke(): OkHttpClient = AppContainer.trackingConfig().okHttpClient
    }

    private class WorkManagerInitializer : () -> WorkManager {
        override fun invoke(): WorkManager = WorkManager.getInstance(AppContainer.appContext())
    }

    private class ConstraintsInitializer : () -> Constraints {
        override fun invoke(): Constraints = buildConstraints(
            AppContainer.trackingConfig()
        )
    }

    private fun buildConstraints(config: TrackingConfig): Constraints = config.toConstraints()

}
