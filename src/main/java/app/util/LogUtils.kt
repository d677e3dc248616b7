package app.util

import logging.Logger2
import timber.log.Timber
import app.util.callerTag as tagOfCaller

// The log helpers of LogKt for callers that name them through a class.
object LogUtils {

    @JvmStatic
    fun callerTag(): String = tagOfCaller()

    @JvmStatic
    fun logVerbose(logger: Logger2, message: String) {
        logger.tag(tagOfCaller()).verbose(message)
    }

    @JvmStatic
    fun logInfo(tree: Timber.Tree, message: String) {
        Timber.tag(tagOfCaller())
        tree.i(message)
    }
}
