/*
 * Handles the broadcast that the share chooser sends after the user picks a target, and records
 * which kind of app received the share. It injects its tracker and reads the chosen component from
 * the intent. It maps the package name of that component to one of four share events by substring
 * checks. It then sends the event along with the issue id and news item id carried in the intent
 * extras.
 */
package at.apa.pdfwlclient.ui.articlereader.helper

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import at.apa.pdfwlclient.APAWlApp
import gc.a_2
import javax.inject.Inject
import app.statistics.AnalyticsParam
import app.statistics.StatisticEvent2 as StatisticEvent
import app.statistics.StatisticsTracker
import app.util.AnalyticsParams

/**
 * Receives the app chosen in the share chooser and tracks the share.
 */
class SharingReceiver : BroadcastReceiver() {

    /**
     * Filled by field injection at the start of onReceive, so it must not be read before that
     * call.
     */
    @Inject
    lateinit var statisticManager: StatisticsTracker

    override fun onReceive(context: Context, intent: Intent) {

        // The system creates the receiver, so injection runs here on every broadcast; reading
        // statisticManager before this line would throw UninitializedPropertyAccessException.
        APAWlApp.from(context).appComponent.inject(this)

        // API 33 and later use the typed overload, and older versions use the untyped call with a
        // nullable cast; either way a missing extra yields null, and then nothing is tracked.
        val clickedComponent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT) as ComponentName?
        }
        a_2.a.a("Sharing -> ShareReceiver clickedComponent=%s", clickedComponent)

        // Package name contains application it was shared e.g com.android.mms or com.facebook.katana or com.whatsapp
        clickedComponent?.packageName?.let {
            // Without extras both ids stay null and are passed on as null parameter values.
            val issueId: String? = intent.extras?.getString("BUNDLE_ISSUE_ID")
            val newsItemId: String? = intent.extras?.getString("BUNDLE_NEWSITEM_ID")
            // The branches are tested in order, so the first match wins: a package such as
            // "com.google.android.gm" maps to the mail event, and an unmatched package maps to
            // ArticleShareOther.
            val statisticEvent = when {
                it.contains("twitter") -> StatisticEvent.ArticleShareTwitter
                it.contains("facebook") -> StatisticEvent.ArticleShareFB
                it.contains("com.google.android.gm")
                        || it.contains("email")
                        || it.contains("mail")
                        || it.contains("de.gmx.mobile.android")
                        || it.contains("de.web.mobile.android") -> StatisticEvent.ArticleShareMail
                else -> StatisticEvent.ArticleShareOther
            }
            statisticManager.sendEventWithParams(
                statisticEvent,
                AnalyticsParams.of(AnalyticsParam.issueId, issueId, AnalyticsParam.newsitem, newsItemId)
            )
        }
    }
}
