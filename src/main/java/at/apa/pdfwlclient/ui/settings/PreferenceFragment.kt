/*
 * Builds and drives the app's settings screen on top of the AndroidX preference library, turning
 * stored settings and build configuration into a tree of switches, number pickers and clickable
 * entries. onCreate resolves a dependency-injection component kept in componentMap under a
 * per-fragment id, injects the helpers, then runs bindViews, bindPreferenceListeners and
 * updatePreferenceStates in that order. bindViews looks up every preference from the inflated XML,
 * updatePreferenceStates hides or removes entries and fills checked states and summaries from
 * mPreferencesHelper and mAssetsHelper, and the listeners write each user change back to
 * mPreferencesHelper. Some changes have side effects: they schedule or cancel periodic WorkManager
 * jobs, set statistics flags, open URLs or system screens, or restart the whole process.
 */
package at.apa.pdfwlclient.ui.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkManager
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.vrm_zentralhessen.R
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker
import at.apa.pdfwlclient.ui.settings.views.CustomPreferenceCategory
import at.apa.pdfwlclient.ui.settings.views.NumberPickerDialogFragment
import at.apa.pdfwlclient.ui.settings.views.NumberPickerDialogPreference
import at.apa.pdfwlclient.ui.splash.SplashActivity
import app.base.MessageView
import billing.BillingManager
import app.bus2.RxStringMessageBus
import com.google.firebase.analytics.FirebaseAnalytics
import app.config.AppConfig
import app.config.LoginHelper
import app.config.AppPreferences as PreferencesHelper
import app.data.DataManager
import app.di.ComponentFactory
import app.di2.FragmentModule
import presenter.PreferenceFragmentPresenter
import app.statistics.StatisticEvent2 as StatisticEvent
import app.statistics.StatisticsTracker as StatisticManager
import app.util.DeviceHelper
import app.util.DeviceUtils
import app.util.FirebaseManager
import app.util.ToastUtils
import app.util.UrlHelper
import app.util.logVerbose
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.HashMap
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject

/**
 * Also implements MessageView so the attached presenter can push toasts and alerts through
 * ToastUtils, always using the hosting activity as the context.
 */
class PreferenceFragment : PreferenceFragmentCompat(), MessageView {
	/**
	 * PreferenceFragmentCompat.onCreate calls onCreatePreferences, so the preference tree is
	 * already inflated once super.onCreate returns, and the findPreference calls in bindViews can
	 * succeed.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		gc.a_2.a.j("Preferences -> onCreate")

		// the id survives configuration changes through the saved state
		id =
			if (savedInstanceState != null) {
				// The id saved by onSaveInstanceState is reused, so a recreated fragment looks up
				// the same componentMap entry as before.
				savedInstanceState.getLong(FRAGMENT_ID_KEY)
			} else {
				// getAndIncrement returns the current counter value, so the first fresh fragment
				// receives 0 and the counter moves on to 1.
				idCounter.getAndIncrement()
			}

		val component: ComponentFactory
		// A component is created only on a miss; a hit reuses the stored ComponentFactory, so
		// objects it holds outlive the fragment instance across a configuration change.
		if (!componentMap.containsKey(id)) {
			gc.a_2.a.j("Creating new ConfigPersistentComponent id=%d", id)

			component =
				APAWlApp
					.get(activity)
					.applicationComponent
					.configPersistentComponent()
			componentMap[id] = component
		} else {
			gc.a_2.a.j("Reusing ConfigPersistentComponent id=%d", id)
			component = componentMap[id]!!
		}

		val fragmentComponent =
			component.createFragmentInjector(
				FragmentModule(this),
			)

		mCompositeDisposable = w8.b_2()

		// Injection has to come before attachView and before the three bind/update calls, because
		// all of them read the lateinit @Inject fields and would throw
		// UninitializedPropertyAccessException otherwise.
		fragmentComponent.injectPreferenceFragment(this)

		mPreferenceFragmentPresenter.attachView(this)
		mDevice = mDataManager.bookmarkRepository.device

		// Bind views
		bindViews()
		// Listeners are bound before updatePreferenceStates sets checked states; assigning
		// isChecked from code does not run change listeners, so loading the stored values writes
		// nothing back to preferences.
		bindPreferenceListeners()
		updatePreferenceStates()
	}

	/**
	 * Inflates R.xml.preferences, optionally rooted at rootKey; every key looked up in bindViews
	 * must exist in this XML.
	 */
	override fun onCreatePreferences(
		savedInstanceState: Bundle?,
		rootKey: String?,
	) {
		gc.a_2.a.j("Preferences -> onCreatePreferences")

		setPreferencesFromResource(R.xml.preferences, rootKey)
	}

	@SuppressLint("CheckResult")
	private fun bindPreferenceListeners() {
		/** DISPLAY  */
		// use accessibility mode
		useAccessibilityMode.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					_: Preference?,
					newValue: Any?,
				->
				gc.a_2.a.a("preferences: switchUseAccessibilityMode: " + newValue)
				// Turning accessibility mode on hides the three viewer options and turning it off
				// shows them again; updatePreferenceStates applies the same visibility rule when
				// the screen opens.
				val isChecked = newValue as Boolean
				mPreferencesHelper.isAccessibilityModeDialogShowAgain = false
				mPreferencesHelper.isAccessibilityModeUseNever = !isChecked

				viewerHeightOptimized.isVisible = !isChecked
				viewerPreferredReader.isVisible = !isChecked
				lockArticleReader.isVisible = !isChecked
				return@OnPreferenceChangeListener true
			}

		// epaper/viewer height optimized
		viewerHeightOptimized.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->
				gc.a_2.a.a("preferences: switchViewerHeightOptimized: " + newValue)
				// The switch maps directly onto the scale-to-width flag: true means the ePaper is
				// scaled to width.
				mPreferencesHelper.setEpaperScaleToWidth(newValue as Boolean)
				return@OnPreferenceChangeListener true
			}

		// viewer mode preferredviewer
		viewerPreferredReader.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->
				gc.a_2.a.a("preferences: viewerPreferredReader: " + newValue)
				val isChecked = newValue as Boolean

				// A checked switch selects the HTML viewer type, an unchecked one the PDF type.
				// Picking HTML also clears the HTML lock through the lock switch's listener and
				// disables that switch, so the two options can never be on together.
				if (isChecked) {
					mPreferencesHelper.setPreferredViewerType(mPreferencesHelper.preferredViewerTypeHtml)
					// callChangeListener only invokes the listener and does not touch the switch's
					// checked state, so lockArticleReader keeps the check mark it had and only
					// becomes disabled.
					lockArticleReader.callChangeListener(false)
					lockArticleReader.isEnabled = false
				} else {
					mPreferencesHelper.setPreferredViewerType(mPreferencesHelper.preferredViewerTypePdf)
					lockArticleReader.isEnabled = true
				}
				return@OnPreferenceChangeListener true
			}

		// disable screen lock in reader
		disableScreenLockInReader.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->
				gc.a_2.a.a("preferences: disableScreenLockInReader: " + newValue)
				mPreferencesHelper.isDisableScreenLockInReader = (newValue as Boolean)
				return@OnPreferenceChangeListener true
			}

		// lock article reader
		lockArticleReader.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->
				gc.a_2.a.a("preferences: lockArticleReader: " + newValue)
				val isChecked = newValue as Boolean
				// This is the mirror image of the preferred-viewer listener: locking HTML opening
				// runs that listener with false, which stores the PDF viewer type and re-enables
				// this switch, and then disables the preferred-viewer switch.
				if (isChecked) {
					mPreferencesHelper.isLockHtmlOpening = (true)
					viewerPreferredReader.callChangeListener(false)
					viewerPreferredReader.isEnabled = false
				} else {
					mPreferencesHelper.isLockHtmlOpening = (false)
					viewerPreferredReader.isEnabled = true
				}
				return@OnPreferenceChangeListener true
			}

		// at least one of these needs to be deactivated
		if (!(!viewerPreferredReader.isChecked && !lockArticleReader.isChecked)) {
			// Replays the listener of whichever switch is checked, and the preferred viewer wins
			// if both are. For example, with the preferred viewer checked and the lock checked,
			// the HTML type is stored, the lock is cleared through its listener, and the lock
			// switch ends up disabled.
			if (viewerPreferredReader.isChecked) {
				viewerPreferredReader.callChangeListener(true)
			} else {
				lockArticleReader.callChangeListener(true)
			}
		}

		/** PRIVACY  */

		// privacy info
		privacyInfo.onPreferenceClickListener =
			Preference.OnPreferenceClickListener {
				// privacyUrl is subscribed with the schedulers from s9.a_2.b() and v8.a_2.a(), and
				// the emitted URL goes to openUrlIfNotEmpty. Returning false leaves the click
				// unconsumed.
				mUrlHelper
					.privacyUrl
					.subscribeOn(s9.a_2.b())
					.observeOn(v8.a_2.a())
					.unsubscribeOn(s9.a_2.b())
					.subscribe { url: String? -> openUrlIfNotEmpty(url) }
				false
			}

		// provider privacy policy
		privacyInfoApa.onPreferenceClickListener =
			Preference.OnPreferenceClickListener {
				// appPrivacyUrl is read synchronously; an empty value means the click opens
				// nothing.
				val appPrivacyUrl = mUrlHelper.appPrivacyUrl
				if (appPrivacyUrl.isNotEmpty()) {
					mUrlHelper.openExternalUrl(requireActivity(), appPrivacyUrl)
				}
				false
			}

		// licenses
		licenses.onPreferenceClickListener =
			Preference.OnPreferenceClickListener {
				val context: Context = requireContext()
				// The licence list is built from the fields of the whitelabel R.string class,
				// passed through c7.b_2.c and y6.c_2(...).j().
				val contentItems =
					y6.c_2(
						context,
						c7.b_2.c(at.apa.pdfwlclient.whitelabel.R.string::class.java.fields),
					).j()
				val licences: MutableList<a7.a_2> = mutableListOf()
				for (item: a7.a_2 in contentItems) {
					// Only entries whose m() contains "mapp" or "altetra" are passed on as licence
					// names.
					if (item.m().contains("mapp") || item.m().contains("altetra")) {
						licences.add(item)
					}
				}

				val licenseNames =
					licences.map { p: a7.a_2 -> p.k() }.toTypedArray()

				// The same R.string fields go to f0 and the filtered k() names go to d0; the
				// result of the builder chain is then opened with the fragment's context.
				y6.d_2()
					.f0(*at.apa.pdfwlclient.whitelabel.R.string::class.java.fields)
					.d0(*licenseNames)
					.h0(false)
					.g0(true)
					.a(requireContext())

				true
			}

		// statistics firebase analytics
		statisticsFirebaseAnalyticsTracking.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->
				gc.a_2.a.a("preferences: statisticsFirebaseAnalyticsTracking: " + newValue)
				// The stored preference, the statistics custom flag and the Firebase Analytics
				// collection switch all receive the same new value, so the three stay in step.
				mPreferencesHelper.isFirebaseLoggingEnabled = (newValue as Boolean)
				mStatisticManager.setCustomFlag("statistics_firebase_enabled", newValue)
				val firebaseAnalytics =
					FirebaseAnalytics.getInstance(requireActivity())
				firebaseAnalytics.setAnalyticsCollectionEnabled(newValue)
				true
			}

		// statistics mapp
		statisticsMappTracking.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->
				gc.a_2.a.a("preferences: statisticsMappTracking: " + newValue)
				// Like the neighbouring tracking switches, this persists the choice and mirrors it
				// as a statistics custom flag under its own key.
				mPreferencesHelper.isMappLoggingEnabled = (newValue as Boolean)
				mStatisticManager.setCustomFlag("statistics_mapp_enabled", newValue)

				true
			}

		// alteTra
		statisticsAlteTraTracking.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->
				gc.a_2.a.a("preferences: statisticsAlteTraTracking: %s", newValue.toString())
				mPreferencesHelper.isAltetraLoggingEnabled = (newValue as Boolean)
				mStatisticManager.setCustomFlag("statistics_altetra_enabled", newValue)
				true
			}

		// oewa
		statisticsOewaTracking.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->
				gc.a_2.a.a("preferences: statisticsOewaTracking: " + newValue)
				mPreferencesHelper.isOewaLoggingEnabled = (newValue as Boolean)
				mStatisticManager.setCustomFlag("statistics_oewa_enabled", newValue)
				true
			}

		// mps-analytics
		statisticsMpsAnalyticsTracking.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->
				gc.a_2.a.a("preferences: statisticsMpsAnalyticsTracking: " + newValue)

				mPreferencesHelper.isMpsAnalyticsLoggingEnabled = (newValue as Boolean)
				mStatisticManager.setCustomFlag("statistics_mpsanalytics_enabled", newValue)

				// Every enable stores a freshly created UUID, so switching tracking off and on
				// again gives a new identifier, and switching it off deletes the stored one.
				if (newValue == true) {
					gc.a_2.a.logVerbose("preferences: statisticsMpsAnalyticsTracking: Creating new UUID")
					val apaStatisticsUuid: String = DeviceUtils.createUuid()
					mPreferencesHelper.setApaStatisticsUuid(apaStatisticsUuid)
				} else {
					gc.a_2.a.logVerbose("preferences: statisticsMpsAnalyticsTracking: Removing UUID")
					mPreferencesHelper.removeApaStatisticsUuid()
				}
				true
			}

		// crashlytics tracking
		crashlyticsTracking.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->
				gc.a_2.a.a("preferences: crashlyticsTrackingEnabled: " + newValue)
				val isChecked = newValue as Boolean

				// Enabling takes effect at once through updateCrashlyticsCollection. Disabling
				// stores false first and then asks for a restart, because collection is only
				// reconfigured in the new process.
				if (isChecked) {
					mStatisticManager.setCustomFlag("crashlytics_enabled", newValue)
					mPreferencesHelper.isCrashlyticsLoggingEnabled = (newValue)
					firebaseUtil.updateCrashlyticsCollection()
				} else {
					mPreferencesHelper.isCrashlyticsLoggingEnabled = (newValue)

					// Cancel writes true back and re-checks the switch from the stored value, so
					// the disable is undone. Restart records the custom flag and restarts the
					// process; the listener itself has already returned true.
					AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
						.setMessage(R.string.dialog_dsgvo_restart)
						.setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int ->
							mPreferencesHelper.isCrashlyticsLoggingEnabled = true
							crashlyticsTracking.isChecked =
								mPreferencesHelper.isCrashlyticsLoggingEnabled
						}.setPositiveButton(R.string.restart) { _: DialogInterface?, _: Int ->
							mStatisticManager.setCustomFlag("crashlytics_enabled", newValue)
							restartApp()
						}.show()
				}
				true
			}

		// downloadwarning
		downloadWarning.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->
				gc.a_2.a.a("preferences: downloadWarning: " + newValue)

				// The size picker is added to or removed from its category to follow the switch;
				// removal takes it out of the tree instead of just hiding it.
				if (newValue as Boolean) {
					mPreferencesHelper.setDownloadSizeOption(true)
					categoryDownloadWarning.addPreference(downloadWarningSize)
				} else {
					mPreferencesHelper.setDownloadSizeOption(false)
					categoryDownloadWarning.removePreference(downloadWarningSize)
				}
				true
			}

		// downloadwarning size
		downloadWarningSize.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->

				try {
					// A value that is not an Int throws, gets printed, and the listener returns
					// false, so the new value is rejected. On success the summary is read back
					// from storage: a stored 50 shows as "50 " followed by the megabyte string.
					mPreferencesHelper.setDownloadSize(newValue as Int)
					downloadWarningSize.summary =
						mPreferencesHelper.getDownloadSize(20).toString() +
						" " + resources.getString(R.string.filesize_megabyte)
					return@OnPreferenceChangeListener true
				} catch (e: Exception) {
					e.printStackTrace()
				}
				false
			}

		// renew subscription
		subscriptionRenew.onPreferenceClickListener =
			Preference.OnPreferenceClickListener {
				// restoreSubscriptionsToBackend receives the activity; this entry only becomes
				// clickable once updatePreferenceStates finds existing purchases.
				mBillingManager.restoreSubscriptionsToBackend(requireActivity())
				true
			}

		// manage abonement
		manageAbo.onPreferenceClickListener =
			Preference.OnPreferenceClickListener {
				// Opens the store's subscription management page through an explicit package. If
				// com.android.vending is not installed, startActivity throws
				// ActivityNotFoundException.
				val i = Intent(Intent.ACTION_VIEW)
				i.data =
					Uri.parse("https://play.google.com/store/account/subscriptions")
				i.setPackage("com.android.vending")
				startActivity(i)
				true
			}

		// bookmarkSync (publisher)
		publisherBookmarkSync.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->
				gc.a_2.a.a("preferences: bookmarkSync: " + newValue)
				mPreferencesHelper.isBookmarksSyncEnabledByUser = (newValue as Boolean)
				true
			}

		// manage login (publisher)
		publisherManageLogin.onPreferenceClickListener =
			Preference.OnPreferenceClickListener {
				// The URL comes from the build configuration; updatePreferenceStates only shows
				// this entry when that URL is non-empty and a user is logged in.
				mUrlHelper.openExternalUrl(requireContext(), mAssetsHelper.publisherManageLoginUrl)
				true
			}

		// test abo (publisher)
		publisherTestAbo.onPreferenceClickListener =
			Preference.OnPreferenceClickListener {
				// This entry is only visible when no user is logged in and the test-subscription
				// URL is non-empty.
				mUrlHelper.openExternalUrl(requireContext(), mAssetsHelper.publisherTestAboUrl)
				true
			}

		// quadavan reset (information)
		quadaVan.onPreferenceClickListener =
			Preference.OnPreferenceClickListener {
				// Resets every quadavan hint flag to true and the HTML reader timestamp to 0, so
				// the hints show again, then confirms with a toast.
				mPreferencesHelper.setQuadavanShowArchiveDatepicker(true)
				mPreferencesHelper.setQuadavanShowHtmlReaderIcons(true)
				mPreferencesHelper.setQuadavanShowPdfReaderGestures(true)
				mPreferencesHelper.setQuadavanShowSecondaryMenu(true)
				mPreferencesHelper.setQuadavanHtmlReaderLastTimestamp(0)
				ToastUtils.showShortToast(getActivity(), R.string.prefs_category_quadavan_reset)
				true
			}

		// push notifications (information)
		infoNotification.onPreferenceClickListener =
			Preference.OnPreferenceClickListener {
				val intent = Intent()

				// The package name goes in under the "app_package" extra and under
				// Settings.EXTRA_APP_PACKAGE, together with the app uid, so the system
				// notification settings screen can open for this app.
				intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
				intent.putExtra("app_package", requireActivity().packageName)
				intent.putExtra(
					"app_uid",
					requireActivity().applicationInfo.uid,
				)
				intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().packageName)

				startActivity(intent)
				true
			}

		// debug-information: show blocks on ereader
		debugInfoShowBlocks.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->
				gc.a_2.a.a("preferences: showBlocks: %s", newValue.toString())
				// The value is stored and nothing else runs; the reader reads
				// isShowBlocksOnEreader itself.
				mPreferencesHelper.isShowBlocksOnEreader = (newValue as Boolean)
				true
			}

		// debug-information: show ids version
		debugInfoShowIdsVersion.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->
				gc.a_2.a.a("preferences: showIdsVersion: %s", newValue.toString())
				mPreferencesHelper.setShowIdsVersion(newValue as Boolean)
				// Besides storing the flag, posts SHOW_IDS_VERSION_CHANGED on the string bus so
				// subscribers elsewhere can react at once.
				mRxStringMessageBus.post(RxStringMessageBus.SHOW_IDS_VERSION_CHANGED)
				true
			}

		// count clicks on version in about (information)
		var developerModeClickCount = 0
		// developerModeClickCount is a local captured by this closure, so it starts at 0 again
		// each time bindPreferenceListeners runs. The seventh click opens the password dialog and
		// resets the count; once developer mode is on, clicks only show a toast.
		infoVersion.onPreferenceClickListener =
			Preference.OnPreferenceClickListener {
				if (!mPreferencesHelper.isDeveloperMode) {
					developerModeClickCount++

					if (developerModeClickCount >= 7) {
						val context: Context = requireContext()
						showDeveloperPasswordDialog(context)
						developerModeClickCount = 0
					}
				} else {
					Toast.makeText(context, "Developer Modus bereits aktiviert", Toast.LENGTH_SHORT).show()
				}
				true
			}

		// developer mode (information)
		developerMode.onPreferenceClickListener =
			Preference.OnPreferenceClickListener {
				// The positive button switches developer mode off, hides the entry and refreshes
				// its title. The negative button only closes the dialog, yet both buttons show the
				// same toast asking for a restart.
				val alertDialog = AlertDialog.Builder(requireActivity())
				alertDialog.setMessage(
					resources.getString(R.string.dialog_dsgvo_restart),
				)
				alertDialog
					.setPositiveButton(resources.getString(R.string.restart)) { _: DialogInterface?, _: Int ->
						mPreferencesHelper.isDeveloperMode = false
						developerMode.isVisible = false
						updateDeveloperModeTitle()
						Toast
							.makeText(
								context,
								"App muss neu gestartet werden, damit Änderungen aktiv werden.",
								Toast.LENGTH_LONG,
							).show()
					}.setNegativeButton(R.string.cancel) { dialog: DialogInterface, _: Int ->
						dialog.dismiss()
						Toast
							.makeText(
								context,
								"App muss neu gestartet werden, damit Änderungen aktiv werden.",
								Toast.LENGTH_LONG,
							).show()
					}
				alertDialog.show()
				true
			}

		// automatic delete on / off switch
		deletion.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->
				gc.a_2.a.a("preferences: automaticdelete enabled: " + newValue)
				// The switch value is compared through its string form, so only a Boolean true, or
				// anything whose toString is "true", counts as enabling.
				if (newValue.toString() == "true") {
					mPreferencesHelper.isAutomaticDeletionEnabled = true
					if (activity != null) {
						// Enqueueing as unique work with REPLACE means turning the switch on
						// repeatedly leaves a single periodic request under this name instead of
						// stacking them.
						WorkManager
							.getInstance(requireActivity())
							.enqueueUniquePeriodicWork(
								"StartAutomaticDeletionWorker",
								ExistingPeriodicWorkPolicy.REPLACE,
								StartAutomaticDeletionWorker.buildPeriodicRequest(),
							)
					}
				} else {
					mPreferencesHelper.isAutomaticDeletionEnabled = false
					if (activity != null) {
						// Cancellation goes by tag, not by unique work name, so it only reaches
						// requests whose builder added this same string as a tag.
						WorkManager
							.getInstance(requireActivity())
							.cancelAllWorkByTag(
								"StartAutomaticDeletionWorker",
							)
					}
				}
				// Runs on both enable and disable, so the stored last-gate value is cleared
				// whenever the switch changes.
				mPreferencesHelper.removeAutomaticDeletionLastGate()
				true
			}

		// automatic delete issue count
		deletionNumber.onPreferenceChangeListener =
			Preference.OnPreferenceChangeListener {
					preference: Preference?,
					newValue: Any?,
				->
				try {
					gc.a_2.a.a("preferences: automaticdelete number of issues: " + newValue)
					// Same pattern as the download size: a non-Int value is printed and rejected
					// by returning false.
					mPreferencesHelper.automaticDeletionNumber = (newValue as Int)
					return@OnPreferenceChangeListener true
				} catch (e: Exception) {
					e.printStackTrace()
				}
				false
			}
	}

	/**
	 * Skips null and empty URLs, so an unset privacy URL opens nothing.
	 */
	private fun openUrlIfNotEmpty(url: String?) {
		if (url != null && !url.isEmpty()) {
			mUrlHelper.openExternalUrl(requireActivity(), url)
		}
	}

	/**
	 * NumberPickerDialogPreference has no dialog support in the library, so the fragment shows its
	 * own NumberPickerDialogFragment for it; every other preference type falls through to the
	 * default dialog handling.
	 */
	override fun onDisplayPreferenceDialog(preference: Preference) {
		val f =
			if (preference is NumberPickerDialogPreference) {
				NumberPickerDialogFragment.newInstance(preference.getKey())
			} else {
				null
			}
		if (f != null) {
			// The target fragment is set so the picker dialog can reach back to this fragment and
			// the preference whose key it received.
			f.setTargetFragment(this, 0)
			f.show(
				requireFragmentManager(),
				"androidx.preferenc.PreferenceFragment.DIALOG",
			)
		} else {
			super.onDisplayPreferenceDialog(preference)
		}
	}

	override fun onStart() {
		super.onStart()
		// The title is set on every onStart, so it is restored after returning from another screen
		// that changed the activity title.
		requireActivity().setTitle(R.string.prefs_title)
	}

	/**
	 * Every lookup ends in !!, so a key missing from R.xml.preferences throws NullPointerException
	 * during onCreate. All later removePreference and listener calls rely on these fields being
	 * set.
	 */
	private fun bindViews() {
		// DISPLAY
		categoryDisplay =
			findPreference(resources.getString(R.string.prefs_category_display))!!

		// use accessibility mode on tablets
		useAccessibilityMode =
			findPreference(
				resources.getString(R.string.prefs_category_display_use_accessibility_mode),
			)!!

		// scale ePaper
		viewerHeightOptimized =
			findPreference(
				resources.getString(R.string.prefs_category_display_height_optimized),
			)!!

		// preferred viewer
		viewerPreferredReader =
			findPreference(
				resources.getString(R.string.prefs_category_display_preferredviewer),
			)!!

		// lock html opening and reading
		lockArticleReader =
			findPreference(
				resources.getString(R.string.prefs_category_display_lockhtml),
			)!!

		// lock screen while reading
		disableScreenLockInReader =
			findPreference(
				resources.getString(R.string.prefs_category_display_lockscreen),
			)!!

		// PRIVACY
		categoryPrivacy =
			findPreference(resources.getString(R.string.prefs_category_privacy))!!

		// firebase analytics
		statisticsFirebaseAnalyticsTracking =
			findPreference(
				resources.getString(R.string.prefs_category_privacy_firebase_switch),
			)!!

		// mapp
		statisticsMappTracking =
			findPreference(
				resources.getString(R.string.prefs_category_privacy_mapp_switch),
			)!!

		// alteTra
		statisticsAlteTraTracking =
			findPreference(
				resources.getString(R.string.prefs_category_privacy_altetra_switch),
			)!!

		// oewa
		statisticsOewaTracking =
			findPreference(
				resources.getString(R.string.prefs_category_privacy_oewa_switch),
			)!!

		// mps-analytics
		statisticsMpsAnalyticsTracking =
			findPreference(
				resources.getString(R.string.prefs_category_privacy_mps_analytics_switch),
			)!!

		// crashlytics
		crashlyticsTracking =
			findPreference(
				resources.getString(R.string.prefs_category_privacy_crashlytics_switch),
			)!!

		// privacy info
		privacyInfo =
			findPreference(resources.getString(R.string.prefs_category_privacy_info))!!

		// provider privacy policy
		privacyInfoApa =
			findPreference(resources.getString(R.string.prefs_apaprivacy))!!

		// licenses
		licenses =
			findPreference(resources.getString(R.string.prefs_category_privacy_licenses))!!

		// DOWNLOADWARNING
		categoryDownloadWarning =
			findPreference(resources.getString(R.string.prefs_category_downloadwarning))!!

		// downloadwarning switch
		downloadWarning =
			findPreference(
				resources.getString(R.string.prefs_category_downloadwarning_switch),
			)!!

		// downloadwarning size
		downloadWarningSize =
			findPreference(resources.getString(R.string.prefs_category_downloadwarning_size))!!

		// SUBSCRIPTION
		categorySubscription =
			findPreference(resources.getString(R.string.prefs_category_subscription))!!

		// renew subscription
		subscriptionRenew =
			findPreference(
				resources.getString(R.string.prefs_category_subscription_renew),
			)!!

		// manage abo
		manageAbo =
			findPreference(
				resources.getString(R.string.prefs_category_subscription_manage_abo),
			)!!

		// PUBLISHER
		categoryPublisher =
			findPreference(resources.getString(R.string.prefs_category_publisher))!!

		// login user name
		publisherLoggedInUser =
			findPreference(
				resources.getString(R.string.prefs_category_publisher_logged_in_user),
			)!!

		// manage login
		publisherManageLogin =
			findPreference(resources.getString(R.string.prefs_category_publisher_manage_login))!!

		// test login
		publisherTestAbo =
			findPreference(resources.getString(R.string.prefs_category_publisher_test_abo))!!

		// bookmarksync
		publisherBookmarkSync =
			findPreference(
				resources.getString(R.string.prefs_category_publisher_bookmark_sync),
			)!!

		// AUTOMATIC DELETE
		categoryAutomaticDelete =
			findPreference(resources.getString(R.string.prefs_category_automatic_delete_title))!!

		// automatic delete on / off
		deletion =
			findPreference(
				resources.getString(R.string.prefs_category_automatic_delete_switch),
			)!!

		// automatic delete number of issues
		deletionNumber =
			findPreference(
				resources.getString(R.string.prefs_category_automatic_delete_issuecount),
			)!!

		// INFORMATION
		categoryInformation =
			findPreference(resources.getString(R.string.prefs_category_information))!!

		// information about notifications (open settings)
		infoNotification =
			findPreference(resources.getString(R.string.prefs_category_information_push_title))!!

		// reset quadavan
		quadaVan =
			findPreference(resources.getString(R.string.prefs_category_quadavan))!!

		// client deviceid
		infoDeviceId =
			findPreference(resources.getString(R.string.prefs_category_information_deviceid))!!

		// client region name and shortcut
		infoRegion =
			findPreference(resources.getString(R.string.prefs_category_information_region))!!

		// client versionname and Code
		infoVersion =
			findPreference(resources.getString(R.string.prefs_category_information_version))!!

		// client version
		infoClientVersion =
			findPreference(resources.getString(R.string.prefs_category_information_clientversion))!!

		// mps version
		infoMpsVersion =
			findPreference(resources.getString(R.string.prefs_category_information_mpsversion))!!

		// developer mode
		developerMode =
			findPreference(resources.getString(R.string.prefs_developer_mode))!!

		// DEBUG-INFORMATION
		categoryDebugInformation =
			findPreference(resources.getString(R.string.prefs_category_debuginformation))!!

		// show used server
		debugInfoServer =
			findPreference(resources.getString(R.string.prefs_category_debuginformation_server))!!

		// debugInformation show blocks in reader
		debugInfoShowBlocks =
			findPreference(
				resources.getString(R.string.prefs_category_debuginformation_showblocks),
			)!!

		// debugInformation show ids version
		debugInfoShowIdsVersion =
			findPreference(
				resources.getString(R.string.prefs_category_debuginformation_showIdsVersion),
			)!!

		// client isadmin
		infoIsAdmin =
			findPreference(resources.getString(R.string.prefs_category_information_isadmin))!!

		// reset all settings
		reset =
			findPreference(resources.getString(R.string.prefs_reset))!!

		// logo
		apaLogo =
			findPreference(resources.getString(R.string.prefs_apalogo))!!
	}

	private fun updatePreferenceStates() {
		// hideCategory starts true and is cleared by any display option that stays visible. If
		// none does, the whole display category is removed, even though disableScreenLockInReader
		// sits inside it.
		var hideCategory = true
		// Handle accessibilityModeCheckbox
		if (!mAssetsHelper.isAccessibilityMode() || !mDeviceHelper.isTablet(getContext())) {
			useAccessibilityMode.isVisible = false
		} else {
			hideCategory = false

			val active = mPreferencesHelper.isAccessibilityModeActive
			useAccessibilityMode.isChecked = active

			viewerHeightOptimized.isVisible = !active
			viewerPreferredReader.isVisible = !active
			lockArticleReader.isVisible = !active
		}

		// On phones the height option is removed unless two-page landscape is configured; the
		// stored value falls back to the landscape scale-to-width configuration default.
		if (mDeviceHelper.isPhone() && !mAssetsHelper.isEpaperTwoPagesOnPhoneLandscape) {
			categoryDisplay.removePreference(viewerHeightOptimized)
		} else {
			hideCategory = false

			val scaleToWidth = mPreferencesHelper.isEpaperScaleToWidth(mAssetsHelper.isEpaperLandscapeScaleToWidth)
			viewerHeightOptimized.isChecked = scaleToWidth
		}

		// preferred viewer
		if (mAssetsHelper.isSettingsPreferredViewerEnabled) {
			hideCategory = false

			// If the stored type matches neither the PDF nor the HTML constant, the switch keeps
			// the state it was inflated with.
			val preferredViewerType =
				mPreferencesHelper.getPreferredViewerType(mAssetsHelper.isSettingsPreferredViewerEnabled)
			if (preferredViewerType == mPreferencesHelper.preferredViewerTypePdf) {
				viewerPreferredReader.isChecked = false
			} else if (preferredViewerType == mPreferencesHelper.preferredViewerTypeHtml) {
				viewerPreferredReader.isChecked = true
			}
		} else {
			categoryDisplay.removePreference(viewerPreferredReader)
		}

		// lock article reader
		if (!mAssetsHelper.isSettingsShowLockArticleReader) {
			categoryDisplay.removePreference(lockArticleReader)
		} else {
			hideCategory = false

			lockArticleReader.isChecked = mPreferencesHelper.isLockHtmlOpening
		}

		// This switch is filled in every case, but it does not clear hideCategory.
		disableScreenLockInReader.isChecked = mPreferencesHelper.isDisableScreenLockInReader
		// if no cat shown, remove whole cat
		if (hideCategory) {
			preferenceScreen.removePreference(categoryDisplay)
		}

		// Handle privacy preferences
		if (mAssetsHelper.isLoggingFirebaseAnalyticsActive) {
			// Each tracking switch is shown only when its tracker is active in the configuration;
			// otherwise it is removed from the privacy category, so its listener can never fire.
			statisticsFirebaseAnalyticsTracking.isChecked = mPreferencesHelper.isFirebaseLoggingEnabled
		} else {
			categoryPrivacy.removePreference(statisticsFirebaseAnalyticsTracking)
		}

		if (mAssetsHelper.isLoggingMappActive) {
			statisticsMappTracking.isChecked = mPreferencesHelper.isMappLoggingEnabled
		} else {
			categoryPrivacy.removePreference(statisticsMappTracking)
		}

		if (mAssetsHelper.isLoggingAltetraActive) {
			statisticsAlteTraTracking.isChecked = mPreferencesHelper.isAltetraLoggingEnabled
		} else {
			categoryPrivacy.removePreference(statisticsAlteTraTracking)
		}

		if (mAssetsHelper.isLoggingOewaActive) {
			statisticsOewaTracking.isChecked = mPreferencesHelper.isOewaLoggingEnabled
			// An active tracker can still be removed from the screen by a separate configuration
			// flag; its checked state is set anyway.
			if (mAssetsHelper.isSettingsHideOewaSwitchInPrivacyGroup) {
				categoryPrivacy.removePreference(statisticsOewaTracking)
			}
		} else {
			categoryPrivacy.removePreference(statisticsOewaTracking)
		}

		if (mAssetsHelper.isLoggingMpsAnalyticsActive) {
			statisticsMpsAnalyticsTracking.isChecked = mPreferencesHelper.isMpsAnalyticsLoggingEnabled
		} else {
			categoryPrivacy.removePreference(statisticsMpsAnalyticsTracking)
		}

		if (!mAssetsHelper.isSettingsShowApaPrivacyPolicy) {
			categoryPrivacy.removePreference(privacyInfoApa)
		}

		// The crashlytics switch is never removed and always reflects the stored value.
		crashlyticsTracking.isChecked = mPreferencesHelper.isCrashlyticsLoggingEnabled

		// downloadwarning
		downloadWarning.isChecked = mPreferencesHelper.isDownloadSizeOption
		// Mirrors the download warning listener: the size picker exists only while the warning is
		// on, and its summary is the stored size followed by the megabyte string.
		if (!mPreferencesHelper.isDownloadSizeOption) {
			categoryDownloadWarning.removePreference(downloadWarningSize)
		} else {
			downloadWarningSize.summary =
				mPreferencesHelper.getDownloadSize(20).toString() +
				" " + resources.getString(R.string.filesize_megabyte)
		}

		// Handle subscription
		if (!mAssetsHelper.isSettingsShowRestorePurchases) {
			categorySubscription.removePreference(subscriptionRenew)
		} else {
			// The button stays disabled unless the subscription query returns a result whose purchase list
			// is non-empty.
			subscriptionRenew.isEnabled = false
			// Starting disabled and enabling only on a non-empty purchase list means that a failed
			// or empty query leaves the renew entry disabled.
			CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
				val purchasesResult = mBillingManager.querySubscriptionPurchasesAsync()
				if (purchasesResult.purchasesList.isNotEmpty()) {
					subscriptionRenew.isEnabled = true
				}
			}
		}

		// Handle publications
		hideCategory = true
		// Publisher entries depend on whether a username is stored; hideCategory is reset here so
		// the publisher category is judged on its own.
		val aboNumber = mLoginHelper.storedUsername
		if (aboNumber.isNotEmpty()) {
			val username = mLoginHelper.storedUsername
			val uid = mPreferencesHelper.aboUserId
			val displayName = mPreferencesHelper.aboUserDisplayName

			// The summary is built line by line: an "id" line if the user id is not blank, the
			// username line, and a display-name line if that is not blank. With only a username
			// set it is a single line.
			var infoString = ""
			if (!uid.isNullOrBlank()) {
				infoString += getString(R.string.prefs_category_publisher_logged_in_user_id, uid)
				infoString += "\n"
			}

			infoString += getString(R.string.prefs_category_publisher_logged_in_user_name, username)

			// display name only if set
			if (!displayName.isNullOrBlank()) {
				infoString += "\n"
				infoString += getString(R.string.prefs_category_publisher_logged_in_user_display_name, displayName)
			}

			// Show information
			publisherLoggedInUser.isVisible = true
			publisherLoggedInUser.summary = infoString
			hideCategory = false
		} else {
			publisherLoggedInUser.isVisible = false
		}

		// The test entry is shown only while logged out and the manage entry only while logged in,
		// so at most one of the two is visible.
		if (mLoginHelper.storedUsername.isEmpty() && !mAssetsHelper.publisherTestAboUrl.isEmpty()) {
			publisherTestAbo.isVisible = true
			hideCategory = false
		} else {
			publisherTestAbo.isVisible = false
		}

		if (mLoginHelper.storedUsername.isNotEmpty() && !mAssetsHelper.publisherManageLoginUrl.isEmpty()) {
			publisherManageLogin.isVisible = true
			hideCategory = false
		} else {
			publisherManageLogin.isVisible = false
		}

		// bookmarkSync
		if (mLoginHelper.storedUsername.isNotEmpty()) {
			publisherBookmarkSync.isVisible = true
			publisherBookmarkSync.isChecked = mPreferencesHelper.isBookmarksSyncEnabledByUser
			hideCategory = false
		} else {
			publisherBookmarkSync.isVisible = false
		}

		// Removes the publisher category when no entry in it ended up visible, for example when
		// logged out with no test URL configured.
		if (hideCategory) {
			preferenceScreen.removePreference(categoryPublisher)
		}

		// Handle information preferences
		if (mAssetsHelper.isRegionsAvailable) {
			val region: Region? = mDataManager.bookmarkRepository.region
			// With a null region the string concatenation yields "null (null)" instead of failing.
			infoRegion.summary = "" + region?.name + " (" + region?.shortCut + ")"
		} else {
			categoryInformation.removePreference(infoRegion)
		}

		// Shows the version name and then the version code in brackets.
		infoVersion.summary = "Version: " + DeviceUtils.getVersionName(getContext()) + " (" + DeviceUtils.getVersionCode(getContext()) + ")"

		infoClientVersion.summary = "" + mDevice.clientVersion
		// The client version and the config version are shown as plain, non-clickable rows.
		infoClientVersion.setSelectable(false)

		infoMpsVersion.summary = "" + mAssetsHelper.version
		infoMpsVersion.setSelectable(false)

		infoDeviceId.summary = "" + mDevice.id + ""

		if (mDeviceHelper.isAdminDevice) {
			infoIsAdmin.setSummary(R.string.yes)
		} else {
			infoIsAdmin.setSummary(R.string.no)
		}

		// The version row is made selectable for admin devices and developer mode; its click
		// listener drives the seven-tap counter.
		if (mDeviceHelper.isAdminDevice || mPreferencesHelper.isDeveloperMode) {
			infoVersion.isSelectable = true
		}

		// Handle debug information preferences
		if (!mDeviceHelper.isAdminDevice && !APAWlApp.isMpsDevVersion() && !mPreferencesHelper.isDeveloperMode) {
			preferenceScreen.removePreference(categoryDebugInformation)
		} else {
			// The debug category stays only for admin devices, dev builds or developer mode.
			// Inside it, the server label is chosen by substring: the test marker gives TEST,
			// either development marker gives ENTW, and anything else gives PROD.
			val server: String = "https://server.example"

			if (server.contains("test-service.example")) {
				debugInfoServer.summary = "TEST"
			} else if (server.contains("entw") || server.contains("es1.cs")) {
				debugInfoServer.summary = "ENTW"
			} else {
				debugInfoServer.summary = "PROD"
			}

			// Handle reset
			reset.onPreferenceClickListener =
				Preference.OnPreferenceClickListener {
					// The reset listener is attached only inside this branch, so without the debug
					// category the reset entry has no click handler. Yes calls clearAll on the
					// stored preferences; No does nothing.
					val alertDialog = AlertDialog.Builder(requireActivity())
					alertDialog.setTitle(R.string.prefs_dialog_reset_title)
					alertDialog.setMessage(R.string.prefs_dialog_reset_message)
					alertDialog.setPositiveButton(R.string.yes) { _: DialogInterface?, _: Int ->
						mPreferencesHelper.clearAll()
					}
					alertDialog.setNegativeButton(R.string.no) { _: DialogInterface?, _: Int -> }
					alertDialog.show()
					true
				}
		}

		// logo only if enabled in the assets
		if (!mAssetsHelper.isSettingsShowPoweredBy) {
			// The logo row is removed from the screen root instead of from a category.
			preferenceScreen.removePreference(apaLogo)
		}

		updateDeveloperModeTitle()

		// The developer mode entry is visible only while developer mode is on; it is the only way
		// to switch the mode off again.
		if (mPreferencesHelper.isDeveloperMode) {
			developerMode.isVisible = true
		} else {
			developerMode.isVisible = false
		}

		// sync values from automatic delete with spinner number of issues settings
		deletionNumber.value = mPreferencesHelper.automaticDeletionNumber

		// sync values from automatic delete with switch of deletion
		val isAutomaticDeletionEnabled: Boolean = mPreferencesHelper.isAutomaticDeletionEnabled
		// The deletion switch and issue count are loaded from storage on every call. Loading does
		// not enqueue or cancel work; only the listener does that.
		deletion.isChecked = isAutomaticDeletionEnabled
	}

	/**
	 * Chooses the on or off title and summary strings from the stored mode. Callers run it after
	 * every change to the mode so the entry text follows.
	 */
	private fun updateDeveloperModeTitle() {
		val activated = mPreferencesHelper.isDeveloperMode
		if (activated) {
			developerMode.title = resources.getString(R.string.prefs_developer_mode_on)
			developerMode.summary =
				resources.getString(R.string.prefs_developer_mode_on_subscription)
		} else {
			developerMode.title = resources.getString(R.string.prefs_developer_mode_off)
			developerMode.summary =
				resources.getString(R.string.prefs_developer_mode_off_subscription)
		}
	}

	/**
	 * Builds a password dialog whose EditText is wrapped in a FrameLayout so side margins can be
	 * applied.
	 */
	private fun showDeveloperPasswordDialog(context: Context) {
		val alertDialog = AlertDialog.Builder(context)

		// Create an EditText for input
		val input = EditText(context)
		// The password input variation masks the typed characters.
		input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
		val container = FrameLayout(requireActivity())
		val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.WRAP_CONTENT)
		// The 50 is in raw pixels, not dp, so the visible inset changes with screen density.
		params.leftMargin = 50
		params.rightMargin = 50
		input.layoutParams = params
		container.addView(input)

		alertDialog.setView(container)

		alertDialog.setTitle(resources.getString(R.string.prefs_developer_mode_title))
		alertDialog.setMessage(resources.getString(R.string.prefs_developer_mode_password))
		// The entry is compared with a fixed string; only an exact match turns developer mode on.
		// AlertDialog buttons close the dialog by default, so a wrong or empty entry closes it
		// too, after the matching toast.
		alertDialog
			.setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
				if (input.text.toString() == "DEVELOPER_MODE_PASSWORD") {
					Toast.makeText(
						context,
						"Developer Modus eingeschaltet. Um Logging zu aktivieren, App neu starten.",
						Toast.LENGTH_LONG,
					).show()
					mPreferencesHelper.isDeveloperMode = true
					developerMode.isVisible = true
					updateDeveloperModeTitle()
					dialog.dismiss()
				} else {
					if (input.text.toString().isEmpty()) {
						Toast.makeText(context, "Tippen Sie ein Passwort ein", Toast.LENGTH_SHORT).show()
					} else {
						Toast.makeText(context, "Falsches Passwort!", Toast.LENGTH_SHORT).show()
					}
				}
			}.setNegativeButton(R.string.cancel) { dialog: DialogInterface, _: Int ->
				dialog.dismiss()
			}
		// create() and then show() display the dialog; the builder is not reused.
		val dialog: Dialog = alertDialog.create()
		dialog.show()
	}

	override fun onResume() {
		super.onResume()

		// Tracked on every resume, so coming back from a dialog-launched screen counts as another
		// opening.
		mStatisticManager.trackEventWithActivity(StatisticEvent.OpenPreferences, getActivity())
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		gc.a_2.a.j("Preferences -> onSaveInstanceState %s", PreferenceFragment::class.java.getSimpleName())

		// Saving the id is what lets onCreate find the same componentMap entry after recreation.
		outState.putLong(this.FRAGMENT_ID_KEY, id)
	}

	override fun onDestroy() {
		// During a configuration change the component is kept for the next instance; otherwise its
		// map entry is removed so it does not outlive the screen.
		if (!requireActivity().isChangingConfigurations) {
			gc.a_2.a.j("Preferences -> Clearing ConfigPersistentComponent id=%d", id)

			componentMap.remove(
				id,
			)
		}

		// d() runs on mCompositeDisposable before detachView, and both come before
		// super.onDestroy.
		mCompositeDisposable.d()

		// Drop our reference to the Presenter.
		mPreferenceFragmentPresenter.detachView()

		super.onDestroy()
	}

	private fun restartApp() {
		// FLAG_ACTIVITY_NEW_TASK starts the splash screen as a new task before the current process
		// is ended.
		var intent = Intent(getActivity(), SplashActivity::class.java)
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		requireActivity().startActivity(intent)

		// The current activity is finished before the exit call.
		if (getActivity() is Activity) {
			(getActivity() as Activity).finish()
		}
		// Runtime.exit(0) ends the whole process, so every static and injected state is rebuilt
		// when the splash screen starts fresh.
		Runtime.getRuntime().exit(0)
	}

	@Inject
	lateinit var mDataManager: DataManager

	@Inject
	lateinit var mPreferenceFragmentPresenter: PreferenceFragmentPresenter

	@Inject
	lateinit var mPreferencesHelper: PreferencesHelper

	@Inject
	lateinit var mDeviceHelper: DeviceHelper

	@Inject
	lateinit var mUrlHelper: UrlHelper

	@Inject
	lateinit var mLoginHelper: LoginHelper

	// categories
	private lateinit var categoryDisplay: CustomPreferenceCategory
	/**
	 * The categories are kept so single entries can be removed from them; a removed entry stays
	 * referenced by its field but is no longer shown.
	 */
	private lateinit var categoryPrivacy: CustomPreferenceCategory
	private lateinit var categoryAutomaticDelete: CustomPreferenceCategory
	private lateinit var categoryInformation: CustomPreferenceCategory
	private lateinit var categoryPublisher: CustomPreferenceCategory
	private lateinit var categoryDownloadWarning: CustomPreferenceCategory
	private lateinit var categoryDebugInformation: CustomPreferenceCategory
	private lateinit var categorySubscription: CustomPreferenceCategory
	private lateinit var subscriptionRenew: Preference

	// display
	private lateinit var useAccessibilityMode: SwitchPreferenceCompat
	private lateinit var viewerHeightOptimized: SwitchPreferenceCompat
	private lateinit var viewerPreferredReader: SwitchPreferenceCompat
	private lateinit var lockArticleReader: SwitchPreferenceCompat
	private lateinit var disableScreenLockInReader: SwitchPreferenceCompat

	// privacy
	private lateinit var statisticsFirebaseAnalyticsTracking: SwitchPreferenceCompat
	private lateinit var statisticsMappTracking: SwitchPreferenceCompat
	private lateinit var statisticsAlteTraTracking: SwitchPreferenceCompat
	private lateinit var statisticsOewaTracking: SwitchPreferenceCompat
	private lateinit var statisticsMpsAnalyticsTracking: SwitchPreferenceCompat

	private lateinit var crashlyticsTracking: SwitchPreferenceCompat
	private lateinit var privacyInfo: Preference
	private lateinit var privacyInfoApa: Preference
	private lateinit var licenses: Preference

	// downloadwarning
	private lateinit var downloadWarning: SwitchPreferenceCompat
	/**
	 * Added to or removed from categoryDownloadWarning at runtime according to the download
	 * warning switch.
	 */
	private lateinit var downloadWarningSize: NumberPickerDialogPreference

	private lateinit var manageAbo: Preference

	// publications
	private lateinit var publisherLoggedInUser: Preference
	private lateinit var publisherTestAbo: Preference
	private lateinit var publisherManageLogin: Preference
	private lateinit var publisherBookmarkSync: SwitchPreferenceCompat

	// automatic delete
	private lateinit var deletion: SwitchPreferenceCompat
	private lateinit var deletionNumber: NumberPickerDialogPreference

	// information
	private lateinit var infoNotification: Preference
	private lateinit var quadaVan: Preference
	/**
	 * Read once in onCreate from the bookmark repository; it supplies the client version and
	 * device id summaries.
	 */
	private lateinit var mDevice: Device
	private lateinit var infoDeviceId: Preference

	@Inject
	lateinit var mAssetsHelper: AppConfig
	private lateinit var infoRegion: Preference
	private lateinit var infoVersion: Preference
	private lateinit var infoClientVersion: Preference
	private lateinit var infoMpsVersion: Preference
	private lateinit var developerMode: Preference

	// debug-information
	private lateinit var debugInfoServer: Preference
	private lateinit var debugInfoShowBlocks: SwitchPreferenceCompat
	private lateinit var debugInfoShowIdsVersion: SwitchPreferenceCompat
	private lateinit var infoIsAdmin: Preference

	// reset-button
	private lateinit var reset: Preference
	private lateinit var apaLogo: Preference

	@Inject
	lateinit var mRxStringMessageBus: RxStringMessageBus

	/**
	 * Keyed by fragment id; it holds the ComponentFactory reused across recreation and loses its
	 * entry in onDestroy unless the activity is changing configurations.
	 */
	private lateinit var componentMap: MutableMap<Long, ComponentFactory>

	// id of the fragment
	private var id = 0L

	// key to save the fragment
	private val FRAGMENT_ID_KEY = "KEY_FRAGMENT_ID"

	/**
	 * getAndIncrement on this counter hands out ids to fragments that start without saved state.
	 */
	private val idCounter = AtomicLong(0)

	/**
	 * Assigned in onCreate with w8.b_2(), and d() is called on it in onDestroy.
	 */
	private lateinit var mCompositeDisposable: w8.b_2

	/**
	 * componentMap is assigned here because a lateinit property must be set before onCreate reads
	 * it.
	 */
	init {
		this.componentMap = HashMap()
	}

	@Inject
	lateinit var mBillingManager: BillingManager
	@Inject
	lateinit var mStatisticManager: StatisticManager

	@Inject
	lateinit var firebaseUtil: FirebaseManager

	// MessageView: the settings screen has no progress view, so loading states show nothing.
	override fun showLoading() {}

	override fun hideLoading() {}

	/**
	 * Every MessageView method sends its message through ToastUtils with the activity, which may
	 * be null once the fragment is detached.
	 */
	override fun showToastText(msg: String) = ToastUtils.showToastText(activity, msg)

	override fun showMessageText(msg: String) = ToastUtils.showMessageText(activity, msg)

	override fun showToastRes(msgId: Int) = ToastUtils.showToastRes(activity, msgId)

	override fun showAlert(msg: String) = ToastUtils.showAlert(activity, msg)

	/**
	 * Routes to the same toast helper as showToastRes, so message resources appear as toasts.
	 */
	override fun showMessageRes(msgId: Int) = ToastUtils.showToastRes(activity, msgId)

	/**
	 * Returns the hosting activity instead of the fragment context, and null when the fragment is
	 * not attached.
	 */
	override fun getContext2(): Context? = activity
}
