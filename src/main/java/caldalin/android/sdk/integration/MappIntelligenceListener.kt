/*
 * Broadcast receiver that reacts only to intents whose MIME type is "SET_ALIAS": it calls
 * e_2.c(true) and then hands the "INTELLIGENCE_DATA" extra to e_2.b. A missing extra is passed as
 * an empty string, and any other intent is ignored.
 */
package caldalin.android.sdk.integration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.common.e_2

class MappIntelligenceListener : BroadcastReceiver() {

    companion object {
        const val TYPE_SET_ALIAS = "SET_ALIAS"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.type == TYPE_SET_ALIAS) {
            e_2.c(true)
            val intelligenceData = intent.getStringExtra("INTELLIGENCE_DATA")
            e_2.b(intelligenceData ?: "")
        }
    }
}
