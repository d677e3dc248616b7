@file:JvmName("LogKt")

package app.util

import gc.a_2
import logging.Logger2
import timber.log.Timber

// Tag made of the first caller outside this file: "SimpleClassName:line"
fun callerTag(): String {
    val stackTrace = Exception().stackTrace
    // The filter matches on class name (this file compiles to LogKt), so renaming either class
    // changes which frame is picked.
    val caller = stackTrace.firstOrNull { it.className != "app.util.LogKt" && it.className != "app.util.LogUtils" }
    return "[private] " + (caller?.let {
        "${it.className.substringAfterLast('.')}:${it.lineNumber}"
    } ?: "")
}

/**
 * These wrappers live in this file, so their frames are skipped too and the tag names their
 * caller.
 */
fun a_2.b_2.logVerbose(message: String, vararg args: Any?) {
    t(callerTag()).a(message, *args)
}

fun a_2.b_2.logDebug(message: String, vararg args: Any?) {
    t(callerTag()).c(message, *args)
}

fun a_2.b_2.logError(throwable: Throwable, message: String, vararg args: Any?) {
    t(callerTag()).e(throwable, message, *args)
}

fun a_2.b_2.logWarn(message: String, vararg args: Any?) {
    t(callerTag()).j(message, *args)
}

fun a_2.b_2.logInfo(message: String, vararg args: Any?) {
    t(callerTag()).o(message, *args)
}

fun a_2.b_2.logWtf(message: String, vararg args: Any?) {
    t(callerTag()).p(message, *args)
}

// Logging through Timber's own Forest names the caller the same way.
fun Timber.Forest.logVerbose(message: String, vararg args: Any?) {
    a_2.a.logVerbose(message, *args)
}

// Plain forms of the wrappers above, for the calls that pass the logger as the first argument.
@JvmName("logVerboseTo")
fun logVerbose(logger: a_2.b_2, message: String, vararg args: Any?) = logger.logVerbose(message, *args)

@JvmName("logDebugTo")
fun logDebug(logger: a_2.b_2, message: String, vararg args: Any?) = logger.logDebug(message, *args)

@JvmName("logErrorTo")
fun logError(logger: a_2.b_2, throwable: Throwable, message: String, vararg args: Any?) =
    logger.logError(throwable, message, *args)

@JvmName("logWarnTo")
fun logWarn(logger: a_2.b_2, message: String, vararg args: Any?) = logger.logWarn(message, *args)

@JvmName("logInfoTo")
fun logInfo(logger: a_2.b_2, message: String, vararg args: Any?) = logger.logInfo(message, *args)

@JvmName("logWtfTo")
fun logWtf(logger: a_2.b_2, message: String, vararg args: Any?) = logger.logWtf(message, *args)

// The same plain forms for calls that pass the app's logger (logging.Logger2).
@JvmName("logVerboseToLogger2")
fun logVerbose(logger: Logger2, message: String, vararg args: Any?) = a_2.a.logVerbose(message, *args)

@JvmName("logInfoToLogger2")
fun logInfo(logger: Logger2, message: String, vararg args: Any?) = a_2.a.logInfo(message, *args)
