/*
 * Forwards log calls to Timber at verbose, debug, info, warn and error level, and each call builds
 * its message with text first. Most members are aliases that end in one of these Timber calls, so
 * any name logs the same way. The fields log, logger and instance are the object itself. tag and
 * withTag set Timber's tag and return the object, so a level call can follow.
 */
package logging

import timber.log.Timber

/**
 * The app's logger, handing on to Timber. Callers use it under several names (Logger, Log2,
 * AppLog…) and reach the same functions through log, logger, instance and tag(…).
 */
object Logger2 {

    @JvmField val log: Logger2 = this
    @JvmField val logger: Logger2 = this
    @JvmField val instance: Logger2 = this
    /**
     * Timber.Forest hands each call to every planted tree.
     */
    @JvmField val tree: Timber.Tree = Timber.Forest

    // Format arguments, or, for a message without placeholders, the arguments appended
    // (log(tag, message) reads "tag message").
    private fun text(message: String?, args: Array<out Any?>): String =
        if (args.isEmpty()) message.toString()
        else if (message != null && message.contains('%')) String.format(message, *args)
        else (listOf(message) + args).joinToString(" ")

    /** The next line logged carries this tag. */
    @JvmStatic fun tag(tag: String): Logger2 {
        Timber.tag(tag)
        // Returning the object lets Java chain Logger2.tag("X").d(...).
        return this
    }

    @JvmStatic fun withTag(tag: String) = tag(tag)

    @JvmStatic fun verbose(message: String?, vararg args: Any?) = Timber.v(text(message, args))
    @JvmStatic fun logVerbose(message: String?, vararg args: Any?) = verbose(message, *args)

    /**
     * Example through text: "Loaded %d" with 3 gives "Loaded 3". "Sync" with "done" has no % and
     * gives "Sync done". With no args the message is kept as it is, so a lone "50%" is never
     * formatted and null becomes "null".
     */
    @JvmStatic fun debug(message: String?, vararg args: Any?) = Timber.d(text(message, args))
    @JvmStatic fun d(message: String?, vararg args: Any?) = debug(message, *args)
    @JvmStatic fun log(message: String?, vararg args: Any?) = debug(message, *args)

    @JvmStatic fun info(message: String?, vararg args: Any?) = Timber.i(text(message, args))
    @JvmStatic fun i(message: String?, vararg args: Any?) = info(message, *args)

    @JvmStatic fun warn(message: String?, vararg args: Any?) = Timber.w(text(message, args))
    @JvmStatic fun warning(message: String?, vararg args: Any?) = warn(message, *args)
    @JvmStatic fun w(message: String?, vararg args: Any?) = warn(message, *args)
    /**
     * m is a warn-level alias.
     */
    @JvmStatic fun m(message: String?, vararg args: Any?) = warn(message, *args)
    @JvmStatic fun warnWithException(t: Throwable?, message: String?, vararg args: Any?) = Timber.w(t, text(message, args))

    @JvmStatic fun error(message: String?, vararg args: Any?) = Timber.e(text(message, args))
    @JvmStatic fun error(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, text(message, args))
    @JvmStatic fun e(message: String?, vararg args: Any?) = error(message, *args)
    @JvmStatic fun e(t: Throwable?, message: String?, vararg args: Any?) = error(t, message, *args)
    /**
     * g is an error-level alias that takes a throwable.
     */
    @JvmStatic fun g(t: Throwable?, message: String?, vararg args: Any?) = error(t, message, *args)
    @JvmStatic fun errorWithException(t: Throwable?, message: String?, vararg args: Any?) = error(t, message, *args)
    /**
     * Logs the throwable with no message.
     */
    @JvmStatic fun exception(t: Throwable?) = Timber.e(t)
    @JvmStatic fun logThrowable(t: Throwable?) = exception(t)
    @JvmStatic fun error(t: Throwable?) = exception(t)
}
