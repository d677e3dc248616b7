/*
 * startKoin and stopKoin forward to whichever controller NameSource.defaultController() returns.
 */
@file:JvmName("KoinStarter")

package app.koin

import app.platform.NameSource
import org.koin.core.KoinApplication

fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication {
    return NameSource.defaultController().start(appDeclaration)
}

fun stopKoin() {
    return NameSource.defaultController().stop()
}
