// Obfuscated Kotlin name: Koin's org.koin.core.module.Module.
package rb

typealias a_2 = org.koin.core.module.Module
