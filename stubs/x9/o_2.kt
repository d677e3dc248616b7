// Adapter under an obfuscated name: kotlin.collections' toSet (o0).
package x9

object o_2 {
    fun <T> o0(iterable: Iterable<T>): Set<T> = iterable.toSet()
}
