/*
 * Keeps one OAuth AuthState per manager, cached in an atomic reference and stored as JSON under
 * the "state" key of the private "AuthState" preferences. The first getAuthState call loads it
 * from preferences. The two update methods apply a result to the cached object and pass it to
 * replaceState, which writes it synchronously before caching it again. Preference reads and writes
 * share one lock, and getInstance hands out a weakly held shared instance.
 */
package app.appauth

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.AnyThread
import app.util.logInfo
import gc.a_2
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse
import org.json.JSONException

class AuthStateManager private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("AuthState", Context.MODE_PRIVATE)
    private val lock    = ReentrantLock()

    private val currentAuthState = AtomicReference<AuthState>()

    @AnyThread
    fun getAuthState(): AuthState {
        if (currentAuthState.get() != null) {
            return currentAuthState.get()
        }
        val state = readState()
        // When two threads load at once, only the first compareAndSet succeeds; the other drops
        // its own copy and returns the stored one, so all callers share one object.
        return if (currentAuthState.compareAndSet(null, state)) {
            state
        } else {
            currentAuthState.get()
        }
    }

    @AnyThread
    private fun readState(): AuthState {
        a_2.a.o("OAuth -> readState")
        lock.lock()
        try {
            // A missing key yields a fresh, empty AuthState rather than null.
            val currentState = prefs.getString("state", null) ?: return AuthState()

            try {
                return AuthState.jsonDeserialize(currentState)
            } catch (ex: JSONException) {
                a_2.a.p("OAuth -> Failed to deserialize stored auth state - discarding")

                return AuthState()
            }

        } finally {
            lock.unlock()
        }
    }

    @AnyThread
    fun replaceState(state: AuthState) : AuthState {
        logInfo(a_2.a, "OAuth -> replace -> $state")
        // Writing before caching means that if the commit fails and throws, the cached reference
        // keeps its previous value.
        writeState(state)
        currentAuthState.set(state)
        return state
    }

    @AnyThread
    fun updateAfterAuthorization(
        response: AuthorizationResponse?,
        ex: AuthorizationException?
    ) : AuthState {
        logInfo(a_2.a, "OAuth -> updateAfterAuthorization response=$response, ex=$ex")
        val current   = getAuthState()
        // AuthState.update changes the cached object in place, so anyone holding it sees the
        // result even before it is written.
        current.update(response, ex)
        return replaceState(current)
    }

    @AnyThread
    fun updateAfterTokenResponse(
        response: TokenResponse?,
        ex: AuthorizationException?
    ): AuthState {
        logInfo(a_2.a, "OAuth -> updateAfterTokenResponse response=$response, ex=$ex")
        val current = getAuthState()
        current.update(response, ex)
        return replaceState(current)
    }

    @AnyThread
    private fun writeState(state: AuthState?) {
        a_2.a.o("OAuth -> writeState")
        lock.lock()
        try {
            val editor = prefs.edit()
            if (state == null) {
                editor.remove("state")
            } else {
                editor.putString("state", state.jsonSerializeString())
            }
            // commit writes synchronously and returns false on failure, which is turned into an
            // IllegalStateException.
            if (!editor.commit()) {
                throw IllegalStateException("Failed to write state to shared prefs")
            }
        } finally {
            lock.unlock()
        }
    }

    companion object {
        // Weakly held singleton so the manager can be collected when unused.
        private val instanceRef = AtomicReference(WeakReference<AuthStateManager>(null))

        @AnyThread
        fun getInstance(context: Context): AuthStateManager {
            var manager = instanceRef.get().get()
            if (manager == null) {
                // Only the application context is passed in; once the weak reference is cleared,
                // the next call builds a new manager that reloads state from preferences.
                manager = AuthStateManager(context.applicationContext)
                instanceRef.set(WeakReference(manager))
            }
            return manager
        }
    }
}
