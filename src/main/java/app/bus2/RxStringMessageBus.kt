package app.bus2

import app.util.OptionalValue
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import timber.log.Timber

/**
 * App-wide string messages. The last message stays on the bus (a late subscriber still gets it)
 * until a receiver that handled it clears it with an empty value. StateMessage, JobMessage,
 * CacheMessage and SessionMessage are the same kind of bus for other receivers.
 */
open class RxStringMessageBus {

    private val subject: FlowableProcessor<OptionalValue<String>> = BehaviorProcessor.create()

    fun post(message: String) {
        Timber.d("%s post: %s", javaClass.simpleName, message)
        subject.onNext(OptionalValue.of(message))
    }

    // Callers use several names for post and for the stream.
    fun send(message: String) = post(message)
    fun publish(message: String) = post(message)

    fun getMessages(): Flowable<OptionalValue<String>> = subject
    fun messages() = getMessages()
    fun observeMessages() = getMessages()
    fun getEvents() = getMessages()
    fun observe() = getMessages()

    /** Replaces the current message with an empty value, so it is not handled again. */
    fun clear() {
        subject.onNext(OptionalValue.empty())
    }

    fun clearCurrentMessage() = clear()
    fun reset() = clear()
    fun refresh() = clear()

    companion object {
        // Snackbar text is posted as "<prefix>#<text>".
        const val SNACKBAR_PREFIX = "SNACKBAR"
        const val PREFIX = SNACKBAR_PREFIX
        const val KEY_PREFIX = SNACKBAR_PREFIX
        // A dialog is posted as "<prefix>;<title>;<text>".
        const val ERROR_MESSAGE_PREFIX = "SHOW_DIALOG"
        const val SHOW_DIALOG = ERROR_MESSAGE_PREFIX
        // The region selection changed: shelves, dashboard and archive reload.
        const val REGION_CHANGE = "REGION_CHANGE"
        const val REGION_SEARCH = REGION_CHANGE
        const val REGION_CHANGED_MESSAGE = REGION_CHANGE
        const val MESSAGE = REGION_CHANGE
        const val USER_LOGGED_IN = "USER_LOGGED_IN"
        const val MESSAGE_LOGIN = USER_LOGGED_IN
        const val MESSAGE_LOGIN_REFRESH = "MESSAGE_LOGIN_REFRESH"
        const val USER_LOGGED_OUT = "USER_LOGGED_OUT"
        const val MESSAGE_LOGOUT = USER_LOGGED_OUT
        const val USER_LOGGED_OUT_SILENT = "USER_LOGGED_OUT_SILENT"
        // A logout also signs out of AppAuth (BaseActivity); the announced one shows a message.
        const val LOGOUT = USER_LOGGED_OUT_SILENT
        const val LOGOUT_WITH_MESSAGE = USER_LOGGED_OUT
        // The app came back to the foreground: the splash reloads when a new day has begun.
        const val RELAUNCH_SPLASH = "RELAUNCH_SPLASH"
        const val FOREGROUND = RELAUNCH_SPLASH
        // The bookmark list was registered with the server: bookmarks are synced from now on.
        const val BOOKMARK_LIST_REGISTERED = "BOOKMARKS_SYNC"
        const val BOOKMARKS_SYNC = BOOKMARK_LIST_REGISTERED
        const val SYNC_FINISHED = "SYNC_FINISHED"
        const val DRAWER_ENABLE_MESSAGE = USER_LOGGED_IN
        const val DRAWER_DISABLE_MESSAGE = USER_LOGGED_OUT
        const val DRAWER_HIDDEN_MESSAGE = USER_LOGGED_OUT_SILENT
        const val OPEN_LOGIN_SCREEN = "OPEN_LOGIN_SCREEN"
        // Lists bind their issues again (e.g. to show or hide the ids).
        const val REFRESH_MESSAGE = "REFRESH"
        const val SHOW_IDS_VERSION_CHANGED = REFRESH_MESSAGE
        const val RELOAD_MESSAGE = "RELOAD"
        const val UPDATE_MESSAGE = "UPDATE"
        const val CLOSE = "CLOSE"
    }
}
