// Obfuscated Kotlin name: kotlin.reflect.KClass.
package oa

typealias d_2<T> = kotlin.reflect.KClass<T>
