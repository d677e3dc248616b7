// Adapter under an obfuscated name: kotlin.collections' first (J), toSet (o0), and the list
// builder of buildList (c creates it with a capacity, a returns the built list).
package x9

object o_2 {
    fun <T> J(list: List<T>): T = list.first()

    fun <T> o0(iterable: Iterable<T>): Set<T> = iterable.toSet()

    fun c(capacity: Int): MutableList<String> = ArrayList(capacity)

    fun <E> a(builder: MutableList<E>): List<E> = builder
}
