/*
 * Sets up the default Firebase app from string resources and keeps Crashlytics collection and its
 * custom keys in line with the user's Crashlytics preference. initFirebase must run first, because
 * every other method checks isFirebaseInitialized and does nothing while no Firebase app exists.
 * updateCrashlyticsCollection switches collection on or off and then fills or blanks the general
 * device keys. The article reader and PDF reader each get their own set of prefixed keys, written
 * by a set method and blanked by the matching reset method, and only while the preference is
 * enabled.
 */
package app.util

import android.content.Context
import android.webkit.WebSettings
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.config.AppConfig
import app.config.LoginHelper
import app.config.AppPreferences as PreferencesHelper
import app.data.DataManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Completable

class FirebaseManager(
    private val context: Context,
    private val dataManager: DataManager,
    private val deviceHelper: DeviceHelper,
    private val preferencesHelper: PreferencesHelper,
    private val assetsHelper: AppConfig,
    private val loginHelper: LoginHelper
) {

    /**
     * Written as the Region key when the selected region's name is null, so the key never holds
     * null.
     */
    private val defaultRegion = "not set"

    /**
     * Counts any Firebase app, not only the default one, so it returns true once initFirebase has
     * succeeded or any other app was registered.
     */
    fun isFirebaseInitialized(context: Context): Boolean {
        return FirebaseApp.getApps(context).isNotEmpty()
    }

    fun initFirebase() {
        val packageName = context.packageName

        // FirebaseOptions.Builder.build throws IllegalArgumentException when the application id or
        // API key resource is empty. The catch below swallows that, so Firebase stays
        // uninitialized and every later guarded call becomes a no-op instead of crashing startup.
        try {
            val projectId = context.getString(R.string.project_id)
            val applicationId = context.getString(R.string.google_app_id)
            val gcmSenderId = context.getString(R.string.gcm_defaultSenderId)
            val apiKey =
                context.getString(R.string.firebaseApiKey)

            // The API key is masked as *** in this message, while the other identifiers are
            // printed in full.
            gc.a_2.a.t(callerTag())
                .a("Firebase -> init for $packageName with projectId $projectId, applicationId $applicationId, apiKey ***, gcmSenderId $gcmSenderId");

            val options = FirebaseOptions.Builder()
                .setProjectId(projectId)
                .setApplicationId(applicationId)
                .setGcmSenderId(gcmSenderId)
                .setApiKey(apiKey)
                .build()

            // init only default instance
            val isDefaultAppAlreadyInitialized =
                FirebaseApp.getApps(context).any { it.name == FirebaseApp.DEFAULT_APP_NAME }
            // Initializing the default app a second time throws IllegalStateException, so this
            // check lets initFirebase be called more than once.
            if (!isDefaultAppAlreadyInitialized) {
                FirebaseApp.initializeApp(context, options)
            }
        }
        catch (e: IllegalArgumentException) {
            gc.a_2.a.e(e, "Firebase -> (Push, Analytics) not set in branding-flavors.gradle")
        }
    }

    /**
     * The order differs by branch: when enabled, collection is switched on first and the general
     * keys are then filled off the calling thread. When disabled, collection is switched off and
     * the keys are blanked synchronously.
     */
    fun updateCrashlyticsCollection() {
        if (isFirebaseInitialized(context)) {
            if (preferencesHelper.isCrashlyticsLoggingEnabled()) {
                gc.a_2.a.a("Firebase -> Crashlytics -> setCrashlyticsCollectionEnabled to true")
                FirebaseCrashlytics.getInstance()
                    .setCrashlyticsCollectionEnabled(true)
                setDefaultCustomKeysAsync()
            } else {
                gc.a_2.a.a("Firebase -> Crashlytics -> setCrashlyticsCollectionEnabled to false")
                FirebaseCrashlytics.getInstance()
                    .setCrashlyticsCollectionEnabled(false)
                resetDefaultCustomKeys()
            }
        }
    }

    /**
     * Keys are overwritten with empty strings, and isLoggedIn with false, rather than removed.
     * Later reports then carry blank values instead of stale device details.
     */
    private fun resetDefaultCustomKeys() {
        if (isFirebaseInitialized(context)) {
            gc.a_2.a.a("Firebase -> Crashlytics -> resetDefaultCustomKeys")
            FirebaseCrashlytics.getInstance().apply {
                setCustomKey("DeviceId", "")
                setCustomKey("isLoggedIn", false)
                setCustomKey("ClientVersion", "")
                setCustomKey("Region", "")
                setCustomKey("MPSVersion", "")
                setCustomKey("SvnRevision", "")
                setCustomKey("BuildDate", "")
                setCustomKey("Local issues", "")
                setCustomKey("App-Standby-Bucket", "")
                setCustomKey("WebView-UserAgent", "")
            }
        }
    }

    /**
     * Collects the general keys from several helpers and the WebView default user agent, which can
     * be slow. It is therefore only reached through setDefaultCustomKeysAsync, which passes this
     * manager in as m. MPSVersion, SvnRevision and BuildDate are fixed literals, not read at
     * runtime.
     */
    private fun setDefaultCustomKeys(m: FirebaseManager) {
        gc.a_2.a.a("Firebase -> Crashlytics -> setDefaultCustomKeys")
        FirebaseCrashlytics.getInstance().apply {
            setCustomKey("DeviceId", m.deviceHelper.getDeviceId())
            setCustomKey("isLoggedIn", m.loginHelper.hasStoredUsername())
            setCustomKey("ClientVersion", m.assetsHelper.getUserAgent())
            setCustomKey(
                "Region",
                m.dataManager.bookmarkRepository.selectedRegion.name ?: m.defaultRegion
            )
            setCustomKey("MPSVersion", "6.9.8.0")
            setCustomKey("SvnRevision", "7936:f35c43fab")
            setCustomKey("BuildDate", "2022-12-28-1321")

            setCustomKey(
                "Local issues",
                m.dataManager.issueDatabaseHelper.getLocalIssues()
            )
            setCustomKey("App-Standby-Bucket", DeviceUtils.getAppStandbyBucket(m.context))
            setCustomKey("WebView-UserAgent", WebSettings.getDefaultUserAgent(m.context))

        }
    }

    /**
     * Completable.fromAction defers setDefaultCustomKeys until subscribe, and the work then runs
     * on the scheduler given to subscribeOn. The same two checks as the reader methods gate it, so
     * nothing is scheduled when the preference is off or Firebase is missing.
     */
    fun setDefaultCustomKeysAsync() {
        if (preferencesHelper.isCrashlyticsLoggingEnabled() && isFirebaseInitialized(context)) {
            Completable
                .fromAction { setDefaultCustomKeys(this) }
                .subscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .unsubscribeOn(s9.a_2.b())
                .subscribe()
        }
    }

    /**
     * Uses keys prefixed HTML_ so they sit beside the PDF_ keys without overwriting them. Each
     * call replaces the previous values, and only the last call before a crash is reported.
     */
    fun setArticleReaderCustomKeys(
        issueId: String,
        isFullyDownloaded: Boolean,
        currentNewsItemId: String,
        currentPosition: Int,
        oldPositionOfViewpager: Int
    ) {
        if (preferencesHelper.isCrashlyticsLoggingEnabled() && isFirebaseInitialized(context)) {
            gc.a_2.a.a("Firebase -> Crashlytics -> setArticleReaderCustomKeys  issueId: $issueId, isFullyDownloaded: $isFullyDownloaded, currentNewsItemId: $currentNewsItemId, currentPosition: $currentPosition, oldPositionOfViewpager: $oldPositionOfViewpager")

            FirebaseCrashlytics.getInstance().apply {
                setCustomKey("HTML_issueId", issueId)
                setCustomKey("HTML_issueFullyDownloaded", isFullyDownloaded)
                setCustomKey("HTML_newsItemId", currentNewsItemId)
                setCustomKey("HTML_currentPosition", currentPosition)
                setCustomKey("HTML_oldPositionOfViewpager", oldPositionOfViewpager)
            }

        }
    }

    /**
     * Blanks the HTML_ keys written by setArticleReaderCustomKeys. It is skipped when the
     * preference is off, so values set earlier stay in place until collection is turned off and
     * the general reset runs, which does not touch these prefixed keys.
     */
    fun resetArticleReaderCustomKeys() {
        if (preferencesHelper.isCrashlyticsLoggingEnabled() && isFirebaseInitialized(context)) {
            gc.a_2.a.a("Firebase -> Crashlytics -> resetArticleReaderCustomKeys")
            FirebaseCrashlytics.getInstance().apply {
                setCustomKey("HTML_issueId", "")
                setCustomKey("HTML_issueFullyDownloaded", false)
                setCustomKey("HTML_newsItemId", "")
                setCustomKey("HTML_currentPosition", "")
                setCustomKey("HTML_oldPositionOfViewpager", "")
            }
        }
    }


    /**
     * Stores the state of the left and right page of the current spread together with the
     * issue-level values, all prefixed PDF_. The page numbers are strings, while the index and
     * page count are integers.
     */
    fun setPdfReaderCustomKeys(
        issueId: String,
        isFullyDownloaded: Boolean,
        numberOfPages: Int,
        pageIdLeft: String,
        pageNumberLeft: String,
        pageLeftFullyDownloaded: Boolean,
        pageIdRight: String,
        pageNumberRight: String,
        pageRightFullyDownloaded: Boolean,
        currentIndex: Int
    ) {
        if (preferencesHelper.isCrashlyticsLoggingEnabled() && isFirebaseInitialized(context)) {
            gc.a_2.a.a("Firebase -> Crashlytics -> setPDFReaderCustomKeys  issueId: $issueId, isFullyDownloaded=$isFullyDownloaded, pageIdLeft: $pageIdLeft, pageNumberLeft: $pageNumberLeft, pageLeftFullyDownloaded: $pageLeftFullyDownloaded, pageIdRight: $pageIdRight, pageNumberRight: $pageNumberRight, pageRightFullyDownloaded: $pageRightFullyDownloaded, currentIndex: $currentIndex, numberOfPages: $numberOfPages")

            FirebaseCrashlytics.getInstance().apply {
                setCustomKey("PDF_issueId", issueId)
                setCustomKey("PDF_issueFullyDownloaded", isFullyDownloaded)
                setCustomKey("PDF_pageIdLeft", pageIdLeft)
                setCustomKey("PDF_pageNumberLeft", pageNumberLeft)
                setCustomKey("PDF_pageLeftFullyDownloaded", pageLeftFullyDownloaded)
                setCustomKey("PDF_pageIdRight", pageIdRight)
                setCustomKey("PDF_pageNumberRight", pageNumberRight)
                setCustomKey("PDF_pageRightFullyDownloaded", pageRightFullyDownloaded)
                setCustomKey("PDF_currentIndex", currentIndex)
                setCustomKey("PDF_numberOfPages", numberOfPages)
            }

        }

    }

    /**
     * Blanks every PDF_ key written by setPdfReaderCustomKeys, the three downloaded flags to false
     * and the rest to empty strings, under the same preference and initialization checks.
     */
    fun resetPdfReaderCustomKeys() {
        if (preferencesHelper.isCrashlyticsLoggingEnabled() && isFirebaseInitialized(context)) {
            gc.a_2.a.a("Firebase -> Crashlytics -> resetPDFReaderCustomKeys")
            FirebaseCrashlytics.getInstance().apply {
                setCustomKey("PDF_issueId", "")
                setCustomKey("PDF_issueFullyDownloaded", false)

                setCustomKey("PDF_pageIdLeft", "")
                setCustomKey("PDF_pageNumberLeft", "")
                setCustomKey("PDF_pageLeftFullyDownloaded", false)

                setCustomKey("PDF_pageIdRight", "")
                setCustomKey("PDF_pageNumberRight", "")
                setCustomKey("PDF_pageRightFullyDownloaded", false)

                setCustomKey("PDF_currentIndex", "")
                setCustomKey("PDF_numberOfPages", "")
            }
        }
    }

}
