/*
 * Runs the splash start-up sequence: it checks whether the device is registered, registers or
 * patches the device, then fetches device data, application settings, regions when configured,
 * shelf row configs and dashboard widget configs in one parallel request, stores them, runs
 * preference migrations and sends the view to the shelf. Every network step subscribes on the io
 * scheduler and delivers on the main thread. Each of the five Disposable fields is disposed when
 * its method starts again, then reassigned and added to the presenter's subscriptions. The
 * initial-start flag is set only by a successful init call, and it decides whether later failures
 * fall back to the shelf or show an alert. The class also compares the installed version with the
 * last stored user agent, stores tracker defaults before onboarding, queues deletion of marked
 * issues and removes legacy directories until the first start completes.
 */
package splash

import android.app.Activity
import android.text.TextUtils

import androidx.appcompat.app.AlertDialog
import androidx.work.WorkManager

import at.apa.pdfwlclient.data.model.UpdateVersion
import at.apa.pdfwlclient.data.model.api.ApiErrorResponse
import at.apa.pdfwlclient.data.model.api.ApplicationSettings
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroup
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest
import at.apa.pdfwlclient.data.model.api.RegisterDeviceResponse
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.vrm_zentralhessen.R

import app.config.AppConfig
import app.config.AppPreferences
import app.config.LoginHelper
import app.config.SharedPreferencesMigrationHelper
import app.data.DataManager
import app.data.StatusReporter
import app.state.DeviceInfo2
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.util.DateFormatter
import app.util.DeviceHelper
import app.util.DeviceUtils
import app.util.Disposables
import app.util.FileUtil
import app.util.StringUtils
import app.util.UrlActionHandler
import app.util.logVerbose

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function4
import io.reactivex.functions.Function5
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * Presenter for SplashView. doAllNecessaryInitCalls2, patchDeviceCall and doDeviceRegisterCall
 * call checkViewAttached before building their requests. Their handlers reach the view only
 * through null-safe calls, so a view detached while a request runs gets no callbacks.
 */
class SplashPresenter(
    private val dataManager: DataManager,
    private val preferencesHelper: AppPreferences,
    private val assetsHelper: AppConfig,
    private val deviceHelper: DeviceHelper,
    private val statisticManager: StatisticsTracker,
    private val fileUtil: FileUtil,
    private val apaExceptionHandler: DeviceInfo2,
    private val sharedPreferencesMigrationHelper: SharedPreferencesMigrationHelper,
    private val workManager: WorkManager,
    private val urlHelper: UrlActionHandler,
    private val dateUtil: DateFormatter,
    private val loginHelper: LoginHelper
) : BasePresenter<SplashView>() {
    /**
     * Holds the latest register request. Before a new request is made, the previous one is
     * disposed, so two register responses cannot both reach the view.
     */
    private var registerDeviceDisposable: Disposable? =
        null
    private var patchDeviceDisposable: Disposable? =
        null
    /**
     * Disposing this drops a pending zipped init result, so neither its success handler nor its
     * error handler runs.
     */
    private var initCallsDisposable: Disposable? =
        null
    /**
     * Assigned only in runMigrations, which is reached only from the success handler of the init
     * calls.
     */
    private var migrationDisposable: Disposable? =
        null
    /**
     * Holds the lookup of issue ids marked for deletion. It is replaced on each call to
     * loadIssuesMarkedForDeletion.
     */
    private var issuesDisposable: Disposable? =
        null

    // deletes old directories that are not needed anymore, only before the initial app start is completed
    fun deleteLegacyDirectories() {
        // The flag is set only after the init calls succeed, so the deletion is attempted on every
        // launch until that has happened once.
        if (preferencesHelper.isInitialAppStartCompleted) return
        Timber.d("deleteLegacyDirectories()")
        // Fire-and-forget. The Disposable is neither stored nor added to subscriptions, so
        // detaching the view does not cancel the deletion.
        Completable.fromAction {
            fileUtil.deleteDirectory(assetsHelper.deleteOldDirsPath)
        }.subscribeOn(
            Schedulers.io()
        ).observeOn(
            Schedulers.io()
        ).unsubscribeOn(Schedulers.io()).subscribe()
    }

    fun resetCurrentlyOpenIssueId() {
        // Clears the stored open-issue id by overwriting it with an empty string rather than
        // removing the key.
        preferencesHelper.setCurrentlyOpenIssueId("")
    }

    /**
     * Fetches all start-up data in one zipped request and stores it inside the combiner. On
     * success it marks the initial start as completed and continues with runMigrations. On failure
     * it picks between the update dialog, an alert and the shelf.
     */
    fun doAllNecessaryInitCalls2() {
        Timber.d("SplashPresenter: doAllNecessaryInitCalls")
        Disposables.dispose(initCallsDisposable)
        checkViewAttached()
        var single: Single<Boolean>
        // Without regions in the config the regions request is left out of the zip, updateRegions
        // never runs and the stored regions stay untouched.
        if (assetsHelper.isRegionsAvailable) {
            // Single.zip subscribes to every source and calls the combiner only after all of them
            // succeeded. The first failure skips the combiner and goes to the error handler, so
            // nothing is stored from a partial result.
            single = Single.zip<Device, ApplicationSettings, List<Region>, List<MultishelfRowConfig>, List<DashboardWidgetConfig>, Boolean>(
                dataManager.device, dataManager.getApplicationSettings(
                    assetsHelper.aboDevMode
                ), dataManager.regions, dataManager.multiShelfRowConfigs, dataManager.dashboardWidgetConfig,
                Function5<Device, ApplicationSettings, List<Region>, List<MultishelfRowConfig>, List<DashboardWidgetConfig>, Boolean> { device: Device, applicationSettings: ApplicationSettings, regions: List<Region>, multishelfRowConfigs: List<MultishelfRowConfig>, dashboardWidgetConfigs: List<DashboardWidgetConfig> ->
                    updateDevice(
                        device
                    )
                    updateApplicationSettings(
                        applicationSettings
                    )
                    updateRegions(
                        regions
                    )
                    updateMultishelfRowConfig(
                        multishelfRowConfigs
                    )
                    updateDashboardWidgetConfig(
                        dashboardWidgetConfigs
                    )
                    // The Boolean only marks completion. The subscriber ignores its value.
                    true
                })
        } else {
            single = Single.zip<Device, ApplicationSettings, List<MultishelfRowConfig>, List<DashboardWidgetConfig>, Boolean>(
                dataManager.device, dataManager.getApplicationSettings(
                    assetsHelper.aboDevMode
                ), dataManager.multiShelfRowConfigs, dataManager.dashboardWidgetConfig,
                Function4<Device, ApplicationSettings, List<MultishelfRowConfig>, List<DashboardWidgetConfig>, Boolean> { device: Device, applicationSettings: ApplicationSettings, multishelfRowConfigs: List<MultishelfRowConfig>, dashboardWidgetConfigs: List<DashboardWidgetConfig> ->
                    updateDevice(
                        device
                    )
                    updateApplicationSettings(
                        applicationSettings
                    )
                    updateMultishelfRowConfig(
                        multishelfRowConfigs
                    )
                    updateDashboardWidgetConfig(
                        dashboardWidgetConfigs
                    )
                    true
                })
        }
        // Handlers run on the main thread because of observeOn, so they may call the view
        // directly.
        initCallsDisposable = single.subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).unsubscribeOn(Schedulers.io()).subscribe({ aBoolean: Boolean ->
            Timber.d(
                "SplashPresenter: onComplete doAllNecessaryInitCalls"
            )
            // The first-start flag is set only after every update above has run. It stops
            // deleteLegacyDirectories from running again and allows later failures to fall back
            // to the shelf.
            preferencesHelper.setInitialAppStartCompleted(true)
            // Migrations are reached only from this success path. After a failed init they wait
            // for the next successful launch, and their own flags decide whether they still need
            // to run.
            runMigrations()
        }) { throwable: Throwable ->
            Timber.e(
                throwable,
                "SplashPresenter: There was an error: doAllNecessaryInitCalls"
            )
            // Only a RetrofitException is inspected further. Any other throwable is only logged.
            if (throwable is RetrofitException) {
                // A 403 is checked before the maintenance and first-start branches, so it never
                // falls back to the shelf, even after the first start.
                if (throwable.response != null && throwable.response.code() == 403) {
                    val error =
                        throwable.convertErrorBody(ApiErrorResponse::class.java)
                    // Example: a 403 whose body has error "invalid_client_version" opens the
                    // blocking update dialog. Any other 403 body shows the generic init-call
                    // alert.
                    if (error.error == "invalid_client_version") {
                        showClientVersionExpiredDialog(error)
                    } else {
                        view?.let { it.showAlert(it.getContext2().getString(R.string.error_initcalls)) }
                    }
                    view?.hideProgress()
                } else if (isMaintenanceError(throwable)) {
                    // Maintenance opens the shelf even on the very first start, before the
                    // initial-start flag has ever been set.
                    view?.navigateToShelf()
                } else if (preferencesHelper.isInitialAppStartCompleted) {
                    // After a completed first start, other failures still open the shelf with the
                    // data stored on an earlier launch. On the first start the else branch shows
                    // an alert and hides progress instead.
                    Timber.v(
                        throwable,
                        "doAllNecessaryInitCalls() call failed. Still go to shelf because it is not first start"
                    )
                    view?.navigateToShelf()
                } else {
                    view?.let {
                        it.showAlert(it.getContext2().getString(R.string.error_initcalls))
                        it.hideProgress()
                    }
                }
            }
        }

        // Besides the field, the subscription is also registered in the presenter's subscriptions
        // container.
        initCallsDisposable?.let { subscriptions.add(it) }
    }

    /**
     * Runs the v5 and v6 preference migrations in that order and then opens the shelf.
     */
    private fun runMigrations() {
        Disposables.dispose(migrationDisposable)
        // createPreV5Migration performs the v5 step while this chain is being assembled, on the
        // calling thread, not on the io scheduler. The returned Flowable only signals whether the
        // step ran.
        migrationDisposable = createPreV5Migration().doOnError { throwable: Throwable ->
            Timber.e(
                throwable,
                "migrate -> There was an error: doPreV6Migrations: %s",
                throwable.message
            )
            view?.navigateToShelf()
        }.doOnComplete {
            // doOnComplete fires both for the empty Flowable (no v5 step) and after the single
            // true item, so the v6 step is decided by its own flag whatever happened with v5.
            if (!preferencesHelper.isMigrationV6Finished) {
                removeSharedPreferencesPre6()
                // The flag is set right after removal, so later launches take the else branch and
                // the key list is not processed again.
                preferencesHelper.setMigrationV6Finished(true)
            } else {
                Timber.d("migrate -> No sharedPreferences migration (v6) needed.")
            }
            Timber.d("migrate -> onComplete doPreV6Migrations")
            // The shelf is opened whether or not any migration ran. doOnError above also opens it.
            view?.navigateToShelf()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe()
        migrationDisposable?.let { subscriptions.add(it) }
    }

    /**
     * Returns an empty Flowable when no v5 migration is needed. Otherwise it calls migrateV5
     * synchronously and returns a single true item. Both versions complete, which is what drives
     * the v6 step in runMigrations.
     */
    private fun createPreV5Migration(): Flowable<Boolean> {
        return if (!preferencesHelper.shouldUpdateSharedPreferences()) {
            Timber.d("migrate -> No sharedPreferences migration (v5) needed.")
            Flowable.empty()
        } else {
            Timber.d("migrate -> migrateSharedPreferencesPreV5")
            sharedPreferencesMigrationHelper.migrateV5()
            Flowable.just(true)
        }
    }

    /**
     * Deletes preference keys from older app versions, each by its exact name. runMigrations calls
     * it only while the v6 flag is unset and sets the flag immediately afterwards.
     */
    private fun removeSharedPreferencesPre6() {
        Timber.d("migrate -> removeSharedPreferencesPre6")
        preferencesHelper.removeKey("admin")
        preferencesHelper.removeKey("SERVER_VERSION")
        preferencesHelper.removeKey("REMAININGFREEDAYS")
        preferencesHelper.removeKey("ABO_PASSWORD_AES")
        preferencesHelper.removeKey("AVAILABLE_SINCE")
        preferencesHelper.removeKey("SEARCH_AVAILABLE_SINCE")
        preferencesHelper.removeKey("waitTimeStartScreen")
        preferencesHelper.removeKey("furtherWaitTimeStartScreen")
        preferencesHelper.removeKey("SEARCH_SHOW_ARCHIVE_SWITCH")
        preferencesHelper.removeKey("IS_VOUCHER_AVAILABLE")
        preferencesHelper.removeKey("DEVICE_LOG_USERNAME")
        preferencesHelper.removeKey("DEVICE_LOG_URL")
        preferencesHelper.removeKey("DEVICE_LOG_PASSWORD")
        preferencesHelper.removeKey("ARCHIVE_PERIOD")

        preferencesHelper.removeKey("SERVER_VERSION")
        preferencesHelper.removeKey("DASHBOARD_VERSION")
        preferencesHelper.removeKey("LAST_DASHBOARD_LOADED_IN_MILLIS")
        preferencesHelper.removeKey("ABO_PASSWORD_AES")
        preferencesHelper.removeKey("SHELF_AUTOMATIC_DELETION_LAST_TIMESTAMP")
        preferencesHelper.removeKey("SHELF_ARCHIVE_SAVED_DATE")
        preferencesHelper.removeKey("LAST_SHELF_REFRESH_IN_MILLIS")
        preferencesHelper.removeKey("SHELF_FILTER_SMALLEST_TIMEPERIOD")

        preferencesHelper.removeKey("KEY_SETTINGS_TOOGLE_DELETE")
        preferencesHelper.removeKey("KEY_SETTINGS_TOOGLE_DELETE_WITH_BOOKMARKS")
        preferencesHelper.removeKey("settings_delete_number")
        preferencesHelper.removeKey("FIRST_START_APP")

        preferencesHelper.removeKey("settings_toogle_number")
        preferencesHelper.removeKey("settings_toogle_days")
        preferencesHelper.removeKey("PUSHALERT")
        preferencesHelper.removeKey("PUSHLIVECONTENT")
        preferencesHelper.removeKey("LOCK_ORIENTATION_CHANGE")
        preferencesHelper.removeKey("LOCKED_IN_ORIENTATION_PORTRAIT")
        preferencesHelper.removeKey("LOCKED_IN_ORIENTATION_LANDSCAPE")

        preferencesHelper.removeKey("LOCKED_IN_ORIENTATION")
        preferencesHelper.removeKey("KEY_SETTINGS_RECEIVEPUSH")
        preferencesHelper.removeKey("KEY_SETTINGS_RECEIVEBACKGROUNDPUSH")
        preferencesHelper.removeKey("KEY_SETTINGS_RECEIVEPUSH_IMMEDIATELY")
        preferencesHelper.removeKey("KEY_SETTINGS_RECEIVEPUSH_FROM")
        preferencesHelper.removeKey("KEY_SETTINGS_RECEIVEPUSH_TO")

        preferencesHelper.removeKey("LOCK_ISSUE_OPENING")
        preferencesHelper.removeKey("appKey")
        preferencesHelper.removeKey("lastIssueId")
        preferencesHelper.removeKey("aboConfirmed")

        preferencesHelper.removeKey("LOCATION_CHANGE_SETTINGS_DENIED")

        preferencesHelper.removeKey("ISSUE_PUSH_PENDING")
        preferencesHelper.removeKey("APPSESSIONOPEN")
        preferencesHelper.removeKey("FIRST_START_SHELF")
        preferencesHelper.removeKey("LAST_NEWSITEM_ID_PER_ISSUE_issueId")
        preferencesHelper.removeKey("sentTokenToServer")

        // settings preferences stored under their display titles
        preferencesHelper.removeKey("Maximale Größe der Ausgaben")
        preferencesHelper.removeKey("Vorlese-Geschwindigkeit")
        preferencesHelper.removeKey("Benachrichtigungen erhalten")
        preferencesHelper.removeKey("Maximale Ausgaben auf dem Gerät")
        preferencesHelper.removeKey("Warnung bei Downloads im mobilen Netz")
        preferencesHelper.removeKey("Verwendung von Benutzungsdaten mit Google Analytics")
        preferencesHelper.removeKey("Automatisches Löschen aktivieren")
        preferencesHelper.removeKey("Im Querformat auf Breite optimieren")
        preferencesHelper.removeKey("Sofort empfangen")
        preferencesHelper.removeKey("aboMd5Salt")

        // filter type entries with their name and shortcut keys
        val size = preferencesHelper.preferences.getInt("FilterType_size", 2)
        // Example: with FilterType_size 2 and FilterType_0 = "A", the first pass removes A_NAME,
        // A_SHORTCUT and FilterType_0. The count key is removed only after the loop, because the
        // loop bound was read from it.
        for (i in 0 until size) {
            val shortcut = preferencesHelper.preferences.getString("FilterType_$i", "")
            preferencesHelper.removeKey("${shortcut}_NAME")
            preferencesHelper.removeKey("${shortcut}_SHORTCUT")
            preferencesHelper.removeKey("FilterType_$i")
        }
        preferencesHelper.removeKey("FilterType_size")
    }

    /**
     * shows a dialog with an update link; cancelling it finishes the activity in order
     * to block access to the client
     */
    private fun showClientVersionExpiredDialog(error: ApiErrorResponse) {
        // Both texts start from string resources. The server details below can replace them.
        var message = view?.getContext2()?.getString(R.string.error_clientversion_expired) ?: ""
        var url = view?.getContext2()?.getString(R.string.error_clientversion_expired_url) ?: ""
        // Server details override the defaults by key: client_version_update_url replaces the link
        // and client_version_update_message replaces the text. Entries with an empty key or
        // message are skipped, and for a repeated key the last entry wins.
        if (!DeviceUtils.isEmpty(error.details)) {
            for (errorResponseDetail in error.details!!) {
                val key = errorResponseDetail.key
                val msg = errorResponseDetail.message.orEmpty()
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(msg)) {
                    if (key == "client_version_update_url") {
                        url = msg
                    } else if (key == "client_version_update_message") {
                        message = msg
                    }
                }
            }
        }
        view?.let { mvpView ->
            val finalUrl = url
            // setCancelable(false) leaves only the two buttons to close the dialog. The cancel
            // button casts the view to Activity and finishes it together with its task, so the
            // view must be an Activity here.
            AlertDialog
                    .Builder(mvpView.getContext2(),
                            R.style.AppCompatAlertDialogStyle)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.buttontext_update_client) { dialog, which ->
                        if (!TextUtils.isEmpty(finalUrl)) {
                            // Opens the link only when it is non-empty. Unlike the cancel button,
                            // this button does not finish the activity.
                            urlHelper.openExternalUrl(mvpView.getContext2(), finalUrl)
                        }
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.cancel) { dialog, which ->
                        dialog.cancel()
                        (mvpView as Activity).finishAndRemoveTask()
                    }
                    .create()
                    .show()
        }
    }

    /**
     * Stores the server's application settings and their nested parts, then updates the tracker
     * base url and key and the remote-logging state.
     */
    private fun updateApplicationSettings(applicationSettings: ApplicationSettings) {
        Timber.logVerbose("updateApplicationSettings: %s", applicationSettings)

        // The settings and their nested parts get the fixed id 0 before saving, so every launch
        // stores them under the same ids.
        applicationSettings.id = 0L
        val applicationFeatures = applicationSettings.features
        val aboSettings = applicationSettings.aboSettings

        applicationFeatures?.parentId = 0L
        // When the server sends abo settings they are saved. When it sends none, any stored abo
        // settings are deleted so stale ones do not remain.
        if (aboSettings != null) {
            aboSettings.aboSettingsId = 0L
            dataManager.bookmarkRepository
                    .saveAboSettings(applicationSettings.aboSettings)
        } else { // no abo settings from the server -> delete the stored ones
            val oldAboSettings = dataManager.bookmarkRepository.aboSettings
            if (oldAboSettings != null) {
                Timber.d("updateApplicationSettings: deleteAboSettings")
                dataManager.bookmarkRepository.deleteAboSettings(oldAboSettings)
            }
        }
        val statisticsTrackerSettings = applicationSettings.statisticsTrackerSettings
        if (statisticsTrackerSettings != null) {
            // The tracker base url and key are overwritten only when the server sends tracker
            // settings. Otherwise the stored values stay.
            preferencesHelper.setApaStatisticsTrackerBaseUrl(statisticsTrackerSettings.baseUrl)
            preferencesHelper.setApaStatisticsApiKey(statisticsTrackerSettings.apiKey)
        }
        // A missing update info is replaced by an empty ClientUpdateInfo with id 0, so
        // saveUpdateInfo always receives an object.
        if (applicationSettings.updateInfo == null) {
            applicationSettings.updateInfo = ClientUpdateInfo(0L, "", "", "")
        } else {
            applicationSettings.updateInfo?.updateInfoId = 0L
        }
        dataManager.bookmarkRepository
                .saveUpdateInfo(applicationSettings.updateInfo)
        dataManager.bookmarkRepository.saveFeatures(applicationSettings.features)
        dataManager.bookmarkRepository.saveSettings(applicationSettings)
        // Runs after the settings have been saved.
        statisticManager.initStatisticWorkers()
        // Remote logging counts as configured only if username, password and url are all
        // non-empty. Example: when all three arrive and the flag is off, the flag is set, the
        // remote log worker is updated and ActivateRemoteLogging is tracked once. On later
        // launches the flag is already on and nothing more happens.
        if (!StringUtils.isEmpty(applicationSettings.deviceLogUsername) && !StringUtils.isEmpty(applicationSettings.deviceLogPassword) && !StringUtils.isEmpty(applicationSettings.deviceLogUrl)) {
            if (!preferencesHelper.isDeviceLogActivated()) {
                preferencesHelper.setDeviceLogActivated(true)
                statisticManager.updateRemoteLogWorker()
                statisticManager.trackEvent(StatisticEvent2.ActivateRemoteLogging)
            }
        } else {
            if (preferencesHelper.isDeviceLogActivated()) {
                statisticManager.trackEvent(StatisticEvent2.DeactivateRemoteLogging)
            }
        }
    }

    private fun updateDashboardWidgetConfig(dashboardWidgetConfigs: List<DashboardWidgetConfig>) {
        Timber.logVerbose("updateDashboardWidgetConfig: %s", dashboardWidgetConfigs)
        // An empty list saves nothing, so the widget configs stored earlier stay in place.
        if (!DeviceUtils.isEmpty(dashboardWidgetConfigs)) {
            dataManager.bookmarkRepository.saveDashboardWidgetConfig(dashboardWidgetConfigs)
        }
    }

    /**
     * Saves the server's device record and syncs the login state with the server.
     */
    private fun updateDevice(device: Device) {
        Timber.logVerbose("updateDevcice: %s", device)
        dataManager.bookmarkRepository.saveDevice(device)
        // aboLoggedIn is compared with false, so a null value from the server never triggers the
        // local logout.
        if (device.aboLoggedIn == false && loginHelper.hasStoredUsername()) {
            Timber.d("Device logged in locally and logged out on the server side -> Logging out locally")
            loginHelper.logoutUserLocally2(true, false)
        }

        // Recorded on every successful init call, converted by dateUtil.toFreedays and sent as a
        // string.
        statisticManager.setCustomVariable("freedaysActive", dateUtil.toFreedays(device.freedaysExpiredTime).toString())
    }

    private fun updateMultishelfRowConfig(multishelfRowConfigs: List<MultishelfRowConfig>) {
        Timber.logVerbose("updateMultiShelfRowConfig: %s", multishelfRowConfigs)
        if (!DeviceUtils.isEmpty(multishelfRowConfigs)) {
            dataManager.bookmarkRepository.saveMultishelfRowConfig(multishelfRowConfigs)
            // Example: a single row with categoryId 7 stores 7, and a single row without a
            // category stores -1. Two or more rows also store -1. An empty list leaves the
            // preference unchanged.
            if (multishelfRowConfigs.size == 1) {
                // there is just one row configuration
                // => store its category id (-1 if there is none)
                preferencesHelper.setReplaceMultiShelfWithFenlaTro(
                    multishelfRowConfigs[0]
                        .categoryId ?: -1
                )
            } else {
                preferencesHelper.setReplaceMultiShelfWithFenlaTro(-1)
            }
        }
    }

    /**
     * Marks the previously selected region, assigns each region a group shortcut, collects the
     * distinct groups, and makes sure one region is the default. It then replaces the stored
     * regions and groups and records whether the region screen must be shown again.
     */
    private fun updateRegions(regions: List<Region>) {
        val regionGroups: ArrayList<RegionGroup> =
            ArrayList<RegionGroup>()
        val defaultRegionGroup =
            RegionGroup("default_rg", view?.getContext2()?.getString(R.string.region_mpsdefault))
        var preSelectedRegionShortCut: String? = ""
        var isSelectedRegionAvailable = true
        var isDefaultRegionAvailable = false

        // a selected region stored under the deprecated key REGION_SHORTCUT is taken over and the key removed
        if (preferencesHelper.getSharedPreferences().contains("REGION_SHORTCUT")) {
            // A selection stored under the legacy key takes precedence over the repository's
            // selected region, and the key is removed so this branch runs only once.
            preSelectedRegionShortCut = preferencesHelper.getSharedPreferences().getString("REGION_SHORTCUT", "")
            Timber.d("migrate -> update selected Region from old version: deprecatedRegion=%s", preSelectedRegionShortCut)
            preferencesHelper.removeKey("REGION_SHORTCUT")
        } else if (dataManager.bookmarkRepository.selectedRegion != null) {
            // The shortcut may still be null here, and TextUtils.isEmpty below treats it as no
            // selection.
            preSelectedRegionShortCut = if (dataManager.bookmarkRepository.selectedRegion != null) dataManager.bookmarkRepository.selectedRegion?.shortCut else ""
        }
        for (region: Region in regions) {
            if (region.isDefaultRegion) {
                isDefaultRegionAvailable = true
            }
            // isSelectedRegionAvailable turns false when a region matches the earlier selection.
            // The flag is true only if no match was found.
            if (!TextUtils.isEmpty(preSelectedRegionShortCut)
                    && (region.shortCut == preSelectedRegionShortCut)) {
                region.isSelected = true
                isSelectedRegionAvailable = false
            }
            // Only the first group of a region counts. Groups are deduplicated with contains,
            // which relies on RegionGroup equality.
            if (!DeviceUtils.isEmpty(region.regionGroups)) {
                region.regionGroupShortcut = region.regionGroups[0].shortcut
                if (!regionGroups.contains(region.regionGroups[0])) {
                    regionGroups.add(region.regionGroups[0])
                }
            } else { // no region group provided
                // A region without groups goes into the "default_rg" group. Its label is read from
                // a string resource and is null when no view is attached.
                region.regionGroupShortcut = defaultRegionGroup.shortcut
                if (!regionGroups.contains(defaultRegionGroup)) {
                    regionGroups.add(defaultRegionGroup)
                }
            }
        }

        // set first region as default region if there's no default region provided by the server
        if (!isDefaultRegionAvailable && !DeviceUtils.isEmpty(regions)) {
            // Example: when no region is flagged as default, regions[0] becomes the default. For
            // an empty list nothing is marked.
            regions[0].isDefaultRegion = true
        }
        // Example: the previous selection is "B" and the server list contains B, so B is marked
        // selected and false is stored. If B is gone, or there was no selection, true is stored.
        preferencesHelper.setReshowRegionsScreen(isSelectedRegionAvailable)
        Timber.logVerbose("Reshow regions screen: %s", isSelectedRegionAvailable)
        Timber.logVerbose("updateRegions regions: %s", regions)
        Timber.logVerbose("updateRegions regiongroups: %s", regionGroups)
        // Stored regions are cleared before saving, so regions the server no longer sends are
        // removed.
        dataManager.bookmarkRepository.clearRegions()
        // save to database
        dataManager.bookmarkRepository.saveRegionGroups(ArrayList(regionGroups))
        dataManager.bookmarkRepository.saveRegions(regions)
        // Reports the shortcut read before the loop, which may be empty or null.
        statisticManager.setCustomVariable("region", preSelectedRegionShortCut)
    }

    /**
     * Counts as maintenance only for an UNEXPECTED kind whose message contains the
     * StatusReporter.MaintenanceException marker text.
     */
    private fun isMaintenanceError(throwable: RetrofitException): Boolean {
        return (throwable.kind != null
                && throwable.kind === RetrofitException.ErrorKind.UNEXPECTED
                && !StringUtils.isEmpty(throwable.message)
                && (throwable.message ?: "").contains(StatusReporter.MaintenanceException))
    }

    fun checkDeviceRegistered() {
        Timber.d("SplashPresenter: check if device is registered")
        // The device counts as registered if either check succeeds. The register step is shown
        // only when both fail.
        if (!deviceHelper.isRegistered() && !deviceHelper.hasStoredDeviceId()) {
            Timber.d("SplashPresenter: device not registered")
            view?.showRegisterDevice()
        } else {
            Timber.d("SplashPresenter: device already registered")
            view?.showDeviceRegistered()
        }
    }

    /**
     * Reads the ids of issues marked for deletion and, if there are any, enqueues one
     * DeleteIssuesWorker request that covers all of them. Errors are only logged.
     */
    fun loadIssuesMarkedForDeletion() {
        Disposables.dispose(issuesDisposable)
        issuesDisposable =
            dataManager.issueDatabaseHelper.issueIdsMarkedForDeletion
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe({ ids: MutableList<String>? ->
                    if (ids!!.isNotEmpty()) {
                        Timber.d(
                            "Found %s marked for deletion issues. IDs: %s", ids.size, ids
                        )
                        // A single request carries the full id list. An empty result enqueues no
                        // work.
                        val work = DeleteIssuesWorker.buildRequest(ids)
                        workManager.enqueue(work)
                    }
                }) { throwable: Throwable ->
                    Timber.e(
                        throwable,
                        "Fetching issues marked for deletion failed"
                    )
                }
        issuesDisposable?.let { subscriptions.add(it) }
    }

    /**
     * Sends the current client version, locale, OS version, model, device type and push token to
     * the server. Failures are mapped to an invalid-id screen, the shelf or an alert.
     */
    fun patchDeviceCall() {
        Timber.d("SplashPresenter: patchDeviceCall")
        Disposables.dispose(patchDeviceDisposable)
        checkViewAttached()

        // Built with an empty id. Only the fields set below carry values.
        val device = Device("")
        device.clientVersion = assetsHelper.userAgent
        device.locale = deviceHelper.getLocale()
        device.osVersion = deviceHelper.getOsVersion()
        device.deviceModel = deviceHelper.getDeviceModel()
        // Compared case-insensitively. A device type other than the two known values leaves
        // deviceType unset.
        if (deviceHelper.getDeviceType().equals("AndroidNormal", ignoreCase = true)) {
            device.deviceType = "AndroidNormal"
        } else if (deviceHelper.getDeviceType().equals("AndroidLarge", ignoreCase = true)) {
            device.deviceType = "AndroidLarge"
        }
        // The push token is sent only when one is stored.
        val deviceToken = preferencesHelper.getPushToken()
        if (deviceToken.isNotEmpty()) {
            device.pushToken = deviceToken
        }

        // API: Patch Device Call.
        patchDeviceDisposable =
            dataManager
                .patchDevice(device)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io()).subscribe(Action {
                    Timber.d("SplashPresenter: patchDeviceCall: onComplete")
                    view?.onPatchComplete()
                }, Consumer { throwable: Throwable ->
                    Timber.e(throwable, "SplashPresenter: There was an error: patchDevice")
                    // Non-Retrofit errors are only logged.
                    if (throwable is RetrofitException) {
                        val errorMessage = apaExceptionHandler.getErrorMessage(throwable)
                        // A 400 containing "invalid_grant_deviceid" shows the invalid-id screen
                        // and returns early, skipping all shelf and alert handling.
                        if (throwable.response != null && throwable.response.code() == 400) {
                            if (errorMessage.contains("invalid_grant_deviceid")) {
                                view?.showInvalidDeviceId()
                                return@Consumer
                            }
                        }
                        var isBadCredentialsError = false
                        // A 401 containing "Bad credentials" clears the stored backend token, and
                        // the flag forces the alert branch even after the first start.
                        if (throwable.response != null && throwable.response.code() == 401) {
                            if (errorMessage.contains("Bad credentials")) {
                                isBadCredentialsError = true
                                // invalid token: reset it
                                preferencesHelper.setBackendAuthToken("")
                            }
                        }
                        if (isMaintenanceError(throwable)) {
                            view?.navigateToShelf()
                        } else if (preferencesHelper.isInitialAppStartCompleted && !isBadCredentialsError) {
                            Timber.v(
                                throwable,
                                "Patch device call failed. Still go to shelf because it is not first start"
                            )
                            view?.navigateToShelf()
                        } else {
                            view?.let {
                                it.showAlert(it.getContext2().getString(R.string.error_device_patch))
                                it.hideProgress()
                            }
                        }
                    }
                })
        patchDeviceDisposable?.let { subscriptions.add(it) }
    }

    /**
     * Registers the device with its type and udid and stores the returned device id.
     */
    fun doDeviceRegisterCall() {
        Timber.d("SplashPresenter: doDeviceRegisterCall")
        Disposables.dispose(registerDeviceDisposable)
        checkViewAttached()
        val request = RegisterDeviceRequest()
        request.deviceType = deviceHelper.getDeviceType()
        request.udid = deviceHelper.getUdid()
        Disposables.dispose(registerDeviceDisposable)

        // API: Register Device Call.
        registerDeviceDisposable =
            dataManager
                .registerDevice(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io()).subscribe({ response: RegisterDeviceResponse ->
                    Timber.logVerbose("SplashPresenter: registerDevice onComplete -> device-id %s", response)
                    // An empty device id shows the registration error, and nothing is saved.
                    if (StringUtils.isEmpty(response.deviceId)) {
                        Timber.d("SplashPresenter: registerDevice().getDeviceId() returned null")
                        view?.let {
                            val context = it.getContext2()
                            it.showMessageText(context?.getString(R.string.error_device_registration))
                            it.hideProgress()
                        }
                    } else {
                        // success
                        deviceHelper.saveDeviceId(response.deviceId)
                    }
                    // Called after both the empty-id and the saved-id case. The view gets
                    // onRegisterDeviceComplete either way.
                    view?.onRegisterDeviceComplete()
                }) { throwable: Throwable ->
                    Timber.e(throwable, "SplashPresenter: There was an error: registerDevice")
                    // For Retrofit errors the handler error message is appended to the
                    // registration error text. Other errors are only logged.
                    if (throwable is RetrofitException) {
                        val errorMessage = apaExceptionHandler.getErrorMessage(throwable)
                        view?.let {
                            it.showMessageText(
                                    it.getContext2().getString(R.string.error_device_registration) +
                                            ": " + errorMessage)
                            it.hideProgress()
                        }
                    }
                }
        registerDeviceDisposable?.let { subscriptions.add(it) }
    }

    /**
     * checks differences between current version and stored information about old version
     */
    fun getUpdateVersion2(): UpdateVersion {
        // Classifies this launch as first installation, no update, major, minor or bugfix by
        // comparing the stored user agent with the current one.
        val updateVersion = UpdateVersion()
        val oldUserAgent = preferencesHelper.getClientLastVersion()
        val newUserAgent = assetsHelper.userAgent
        val oldVersionCode: String
        val newVersionCode: String
        // An empty stored user agent means no version has been saved yet, which counts as a first
        // installation.
        if (oldUserAgent == "") {
            updateVersion.setFirstInstallation()
        } else {
            // check if the same version is up to date
            if (oldUserAgent == assetsHelper.userAgent) {
                updateVersion.setNoUpdate()
            } else {
                // The version is the part after the first "/", so both user agents must contain
                // "/" and a version of at least two characters for the substring calls to succeed.
                // Example: old ".../52" and new ".../61" differ in the first character, so the
                // update is major. ".../52" to ".../53" differs in the second character, so it is
                // minor. ".../521" to ".../522" is a bugfix.
                oldVersionCode = oldUserAgent.split("/")[1]
                newVersionCode = newUserAgent.split("/")[1]
                updateVersion.oldVersion = oldVersionCode
                val oldPatchLevel = oldVersionCode.substring(0, 1)
                val newPatchLevel = newVersionCode.substring(0, 1)
                if (oldPatchLevel != newPatchLevel) {
                    updateVersion.setMajor()
                } else {
                    val oldUpdateLevel = oldVersionCode.substring(1, 2)
                    val newUpdateLevel = newVersionCode.substring(1, 2)
                    if (oldUpdateLevel != newUpdateLevel) {
                        updateVersion.setMinor()
                    } else {
                        updateVersion.setBugfix()
                    }
                }
            }
        }
        if (updateVersion.isFirstInstallation) {
            Timber.d(
                "getUpdateVersion() firstInstallation (current version: %s)",
                newUserAgent
            )
        } else if (updateVersion.isNoUpdate) {
            Timber.d(
                "getUpdateVersion() isNoUpdate (current version: %s)",
                newUserAgent
            )
        } else if (updateVersion.isBugfix) {
            Timber.d(
                "getUpdateVersion() isBugfix (old version: %s, current version: %s)",
                updateVersion.oldVersion, newUserAgent
            )
        } else if (updateVersion.isMajor) {
            Timber.d(
                "getUpdateVersion() isMajor (old version: %s, current version: %s)",
                updateVersion.oldVersion, newUserAgent
            )
        } else if (updateVersion.isMinor) {
            Timber.d(
                "getUpdateVersion() isMinor (old version: %s, current version: %s)",
                updateVersion.oldVersion, newUserAgent
            )
        }

        // save newUserAgent as latest version
        preferencesHelper.setClientLastVersion(newUserAgent)
        // The current user agent has just been saved as the last version, so a second call in the
        // same install reports no update.
        return updateVersion
    }


    /**
     * For each active tracker that has no stored setting yet, stores the configured default switch
     * state. If any of those trackers is configured to appear in onboarding, the privacy dialog
     * and onboarding are reset so they are shown again.
     */
    fun initDefaultValuesForTrackersBeforeOnboarding() {
        Timber.logVerbose("SplashActivity: initDefaultValuesForTrackersBeforeOnboarding")
        var rebootApplication = false
        if (assetsHelper.isLoggingFirebaseAnalyticsActive && !preferencesHelper.hasFirebaseLoggingSetting()) {
            // A setting is written only the first time it is missing, so on later launches these
            // blocks are skipped.
            rebootApplication = assetsHelper.getDsgvoOnboardingShowFirebaseAnalytics()
            preferencesHelper.setFirebaseLoggingEnabled(assetsHelper.dsgvoDefaultSwitchStateFirebaseAnalytics)
        }
        if (assetsHelper.isLoggingMappActive && !preferencesHelper.hasMappLoggingSetting()) {
            // The config getter is placed before the ||, so it is evaluated in every entered block
            // and never short-circuited by an earlier true.
            rebootApplication = assetsHelper.getDsgvoOnboardingShowMapp() || rebootApplication
            preferencesHelper.setMappLoggingEnabled(assetsHelper.dsgvoDefaultSwitchStateMapp)
        }
        if (assetsHelper.isLoggingAltetraActive && !preferencesHelper.hasAltetraLoggingSetting()) {
            rebootApplication = assetsHelper.getDsgvoOnboardingShowAltetra() || rebootApplication
            preferencesHelper.setAltetraLoggingEnabled(assetsHelper.dsgvoDefaultSwitchStateAltetra)
        }
        if (assetsHelper.isLoggingOewaActive && !preferencesHelper.hasOewaLoggingSetting()) {
            rebootApplication = assetsHelper.getDsgvoOnboardingShowOewa() || rebootApplication
            preferencesHelper.setOewaLoggingEnabled(assetsHelper.dsgvoDefaultSwitchStateOewa)
        }
        if (assetsHelper.isLoggingMpsAnalyticsActive
                && !preferencesHelper.hasMpsAnalyticsSetting()) {
            rebootApplication = assetsHelper.getDsgvoOnboardingShowMpsAnalytics() || rebootApplication
            preferencesHelper.setMpsAnalyticsLoggingEnabled(assetsHelper.getDsgvoDefaultSwitchStateMpsAnalytics())
        }
        // Unlike the trackers above, this block has no active check in the config. It runs
        // whenever its setting is missing.
        if (!preferencesHelper.hasCrashlyticsLoggingSetting()) {
            rebootApplication = assetsHelper.getDsgvoOnboardingShowCrashlytics() || rebootApplication
            preferencesHelper.setCrashlyticsLoggingEnabled(assetsHelper.dsgvoDefaultSwitchStateCrashlytics)
        }
        // Resets both flags only when at least one newly defaulted tracker is configured to show
        // in onboarding.
        if (rebootApplication) {
            preferencesHelper.setPrivacyDialogShown(false)
            preferencesHelper.setOnboardingFinished(false)
        }
    }
}
