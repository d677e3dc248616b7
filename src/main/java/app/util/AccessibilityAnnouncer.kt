/*
 * Speaks a text through the accessibility service: if the service is enabled, builds an
 * announcement event holding the text and sends it; otherwise does nothing.
 */
package app.util

import android.content.Context
import android.os.Build
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

object AccessibilityAnnouncer {
    fun announce(context: Context, announcementText: String) {
        val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?

        if (am != null && am.isEnabled()) {
            val e: AccessibilityEvent
            // The public constructor exists from API level 30 (R), where obtain is deprecated, so
            // older versions use obtain.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                e = AccessibilityEvent()
            } else {
                e = AccessibilityEvent.obtain()
            }

            e.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            e.getText().add(announcementText)
            am.sendAccessibilityEvent(e)
        }
    }
}
