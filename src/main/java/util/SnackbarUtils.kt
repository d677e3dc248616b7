package util

import android.app.Activity
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

object SnackbarUtils {

    /** Stays until the user taps the action, which then runs. */
    fun showSnackbarWithAction(activity: Activity, message: String, @StringRes actionRes: Int, action: () -> Unit) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE)
            .setAction(actionRes) { action() }
            .show()
    }
}
