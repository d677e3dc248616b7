/*
 * Holds one process-wide Koin container, which can be started once, stopped, and fetched with get.
 * Start and stop lock on this object. A second start throws until stop has cleared the container.
 */
package app.koin

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.error.KoinAppAlreadyStartedException

object KoinAppHolder : KoinController {
    private var koin: Koin? = null

    private var koinApplication: KoinApplication? = null

    /**
     * Runs before the caller's declaration, so a duplicate start throws before any modules are
     * loaded.
     */
    private fun startKoinApp(koinApp: KoinApplication) {
        if (koin != null) {
            throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        } else {
            koinApplication = koinApp
            koin = koinApp.koin
        }
    }

    /** Stop Koin if it has been previously started. */
    override fun stop() {
        synchronized(this) {
            koin?.close()
            koin = null
        }
    }

    /**
     * Start the Koin app, creating new application instance.
     */
    override fun start(appDeclaration: KoinApplication.() -> Unit): KoinApplication {
        return synchronized(this) {
            // The container is registered first, then the declaration adds modules, and eager
            // instances are created only after every module is declared.
            KoinApplication.init().also {
                startKoinApp(it)
                appDeclaration(it)
                it.createEagerInstances()
            }
        }
    }

    override fun get(): Koin = koin ?: throw IllegalStateException("KoinApplication has not been started")
}
