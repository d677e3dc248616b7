/*
 * Contract for starting, stopping and getting a single Koin container.
 */
package app.koin

import org.koin.core.Koin
import org.koin.core.KoinApplication

interface KoinController {
    fun stop()

    fun start(appDeclaration: KoinApplication.() -> Unit): KoinApplication

    fun get(): Koin
}
