// Adapter under an obfuscated name: hands on to Timber (timber.log.Timber, Timber 5).
// Java calls the statics, Kotlin the members of the Forest wrapper `a` (also through the class
// name); the levels follow app/util/TimberUtil.kt (a = v, c = d, e = e, j = w, o = i, p = wtf).
package gc

import timber.log.Timber

class a_2 private constructor() {

    /** A Timber tree (the Forest or a tagged one) under the obfuscated member names. */
    open class b_2(private val tree: Timber.Tree) {
        fun a(message: String?, vararg args: Any?) = tree.v(message, *args)
        fun b(t: Throwable?, message: String?, vararg args: Any?) = tree.v(t, message, *args)
        fun c(message: String?, vararg args: Any?) = tree.d(message, *args)
        fun d(t: Throwable?) = tree.d(t)
        fun e(t: Throwable?, message: String?, vararg args: Any?) = tree.e(t, message, *args)
        fun j(message: String?, vararg args: Any?) = tree.w(message, *args)
        fun o(message: String?, vararg args: Any?) = tree.i(message, *args)
        fun p(message: String?, vararg args: Any?) = tree.wtf(message, *args)
        fun t(tag: String): b_2 = b_2(Timber.tag(tag))
    }

    /** Timber.DebugTree with log = m and createStackElementTag = r, for subclasses to override. */
    open class a_3 : Timber.DebugTree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) = m(priority, tag, message, t)

        protected open fun m(priority: Int, tag: String?, message: String, t: Throwable?) = super.log(priority, tag, message, t)

        // DebugTree tags a call with its first frame outside Timber; frames of this adapter are
        // skipped as well, so the tag names the caller.
        override fun createStackElementTag(element: StackTraceElement): String? {
            val caller = if (!element.className.startsWith(PREFIX)) element
            else Throwable().stackTrace.first { !it.className.startsWith(PREFIX) && !it.className.startsWith(TIMBER) }
            return r(caller)
        }

        protected open fun r(element: StackTraceElement): String? = super.createStackElementTag(element)

        private companion object {
            val PREFIX: String = a_2::class.java.name
            val TIMBER: String = Timber::class.java.name
        }
    }

    companion object : b_2(Timber.Forest) {
        @JvmField
        val a: b_2 = this

        @JvmStatic fun d(message: String?, vararg args: Any?) = Timber.d(message, *args)
        @JvmStatic fun e(message: String?, vararg args: Any?) = Timber.e(message, *args)
        @JvmStatic fun f(t: Throwable?) = Timber.e(t)
        @JvmStatic fun g(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
        @JvmStatic fun h(message: String?, vararg args: Any?) = Timber.i(message, *args)
        @JvmStatic fun i(tree: Timber.Tree) = Timber.plant(tree)
        @JvmStatic fun j(vararg trees: Timber.Tree) = Timber.plant(*trees)
        @JvmStatic fun k(tag: String): b_2 = b_2(Timber.tag(tag))
        @JvmStatic fun l(message: String?, vararg args: Any?) = Timber.v(message, *args)
        @JvmStatic fun m(message: String?, vararg args: Any?) = Timber.w(message, *args)
    }
}
