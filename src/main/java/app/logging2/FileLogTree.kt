package app.logging2

import android.util.Log
import app.util.FileUtil
import timber.log.Timber
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Timber tree that appends every log line to the app's log file (FileUtil.LOG_FILE_NAME in the
 * log directory), which the feedback mail attaches.
 */
class FileLogTree(logDirectory: File) : Timber.Tree() {

    private val logFile = File(logDirectory, FileUtil.LOG_FILE_NAME)
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val level = when (priority) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            else -> "A"
        }
        // Timber already appends the stack trace of t to the message.
        val line = synchronized(this) { "${timeFormat.format(Date())} $level/${tag ?: ""}: $message\n" }
        synchronized(this) {
            logFile.parentFile?.mkdirs()
            logFile.appendText(line)
        }
    }
}
