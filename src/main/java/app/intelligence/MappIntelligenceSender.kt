/*
 * Builds an explicit broadcast Intent that carries an event type and a data string, addressed to a
 * named listener class inside this app's own package, and sends it. sendIntelligenceEvent is the
 * entry point. It gets the Intent from setup and silently ignores a null Context or any exception
 * thrown while sending.
 */
package app.intelligence

import android.content.Context
import android.content.Intent

object MappIntelligenceSender {

    /** Creates an Intent for a Mapp Intelligence event. */
    private fun setup(
        context: Context,
        type: String?,
        intentData: String?
    ): Intent {
        val intent = Intent("caldalin.to.mapp.event").apply {
            setClassName(context, "com.appoxee.MappIntelligenceListener")
            addCategory(context.applicationContext.packageName)
            putExtra("INTELLIGENCE_DATA", intentData)
            this.type = type
        }
        return intent
    }

    /** Builds the Mapp Intelligence event intent and broadcasts it. */
    fun sendIntelligenceEvent(
        context: Context?,
        type: String?,
        intelligenceData: String?
    ) {
        if (context == null) return
        try {
            context.sendBroadcast(setup(
                context,
                type,
                intelligenceData
            ))
        } catch (e: Exception) {
        }
    }
}
