/*
 * Cancels all WorkManager work tagged with a given tag, using the context.
 */
package app.issue

import android.content.Context
import androidx.work.WorkManager

class WorkTagCanceller(private val context: Context) {

    fun cancelWorkByTag(tag: String) {
        WorkManager.getInstance(context).cancelAllWorkByTag(tag)
    }
}
