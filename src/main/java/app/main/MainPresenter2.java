/*
 * Drives the main screen. It reacts to string messages from a bus by showing or hiding navigation,
 * opening the personal tab or showing an error. On request it also checks storage use for the
 * automatic-deletion hint, fetches update info, tests the rating condition and saves the current
 * location. It builds a diagnostic text from device, version, user and region data and mails it
 * with the log file or shares it as plain text. Each stored subscription is added to
 * compositeDisposable so it is released with the base presenter. Several paths cast the attached
 * view to MainActivity or Activity, so the view must be one of these.
 */
package app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.model.api.Region;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

import app.bus2.RxStringMessageBus;
import app.bus2.StateMessage;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.LoginHelper;
import app.data.DataManager;
import app.quadavan.QuadaVanDialogFragment;
import app.util.DateFormatter;
import app.util.Disposables;
import app.util.DeviceUtils;
import app.util.FileUtil;
import app.util.OptionalValue;
import app.util.StringUtils;
import app.util.ToastUtils;

import common.Constants;

import geo.GeoLocation;

import io.reactivex.Single;

import java.io.File;
import java.util.Calendar;

import location.ContentGroup;

import io.reactivex.disposables.Disposable;

public class MainPresenter2 extends BasePresenter<MainNavigation> {

    private final DataManager dataManager;
    /**
     * Current message bus subscription; subscribeMessages disposes it before replacing it, so only
     * one listener is active.
     */
    private Disposable disposable;
    private RxStringMessageBus messageBus;
    private AppPreferences prefs;
    private AppConfig branding;
    private DateFormatter appUtils;
	private FileUtil storageUtils;
    private LoginHelper subscription;
    private ContentGroup locationProvider;
    private StateMessage eventBus;

    /**
     * Pairs the downloaded issue count with the app's used disk space, so the zip in
     * observeAutomaticDeletion can hand both to checkAutomaticDeletion as one value.
     */
    private static class StorageStats {
        int downloadedIssues;
        long usedDiskSpace;

        private StorageStats(int downloadedIssues, long usedDiskSpace) {
            this.downloadedIssues = downloadedIssues;
            this.usedDiskSpace = usedDiskSpace;
        }
    }

	public MainPresenter2(DataManager dataManager, RxStringMessageBus messageBus, AppPreferences prefs, AppConfig branding,
                          DateFormatter appUtils, FileUtil storageUtils, LoginHelper subscription, ContentGroup locationProvider, StateMessage eventBus) {
        this.dataManager = dataManager;
        this.messageBus = messageBus;
        this.prefs = prefs;
        this.branding = branding;
		this.appUtils = appUtils;
        this.storageUtils = storageUtils;
        this.subscription = subscription;
        this.locationProvider = locationProvider;
        this.eventBus = eventBus;
    }

    /**
     * The view must be a MainActivity, because its fragment manager and currentFragmentTag are
     * used to place the dialog; any other view type throws ClassCastException here.
     */
    private void showAutoDeleteDialog(StorageStats stats) {
        QuadaVanDialogFragment fragment = QuadaVanDialogFragment.newInstanceWithStats(QuadaVanDialogFragment.QuadaVanType.QUADAVAN_AUTOMATIC_DELETE, stats.downloadedIssues, stats.usedDiskSpace);
        fragment.showIfNotShown(((MainActivity) getView()).getSupportFragmentManager(), ((MainActivity) getView()).currentFragmentTag);
    }

    /**
     * Shows the hint only while automatic deletion is off and the issue count has reached the
     * stored gate. The gate then moves past the count in steps of 30, so the hint comes back only
     * after more downloads.
     */
    private void checkAutomaticDeletion(StorageStats stats) throws Exception {
        gc.a_2.d("AutomaticDeletion -> user guidance: downloadedIssues=%s, usedDiskSpace=%s", stats.downloadedIssues, stats.usedDiskSpace);
        if (!prefs.isAutomaticDeletionEnabled()) {
            int gate = 30;
            long lastGate = prefs.getAutomaticDeletionLastGate(gate);
            gc.a_2.d("AutomaticDeletion -> Check if automatic deletion user guidance needs to be shown: gate=%s, lastGate=%s, downloadedIssues=%s", gate, lastGate, stats.downloadedIssues);
            // Example: with lastGate 30 and 45 issues, 45 - 30 >= 0, so newGate = 45 + 30 - 15 =
            // 60. With 29 issues the test fails and nothing is shown. With exactly 60 issues the
            // next gate is 90.
            if(stats.downloadedIssues - lastGate >= 0L)
            {
                // next multiple of the gate above the current issue count
                int newGate = stats.downloadedIssues + gate - stats.downloadedIssues % gate;
                // save new gate
                prefs.setAutomaticDeletionLastGate(newGate);
                // The gate is saved before the dialog opens, so a repeat check with the same count
                // falls below the new gate and shows nothing.
                showAutoDeleteDialog(stats);
                gc.a_2.d("AutomaticDeletion -> newGate=%s", newGate);
            }
        }
    }

    /**
     * Does nothing for null info or empty info text. Otherwise the positive button opens the
     * update URL, and cancel only dismisses the dialog.
     */
    private void showUpdateInfo(final ClientUpdateInfo updateInfo) throws Exception {
        if(updateInfo != null && !StringUtils.isEmpty(updateInfo.getInfoText())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getView().getActivity());
            builder.setTitle(R.string.update_version_info_dialog_header);
            builder.setMessage(updateInfo.getInfoText());
            builder.setPositiveButton(R.string.update_version_info_dialog_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // If no update URL is given, it opens the store details page built from this
                    // app's package name.
                    if (!StringUtils.isEmpty(updateInfo.getUpdateUrl())) {
                        getView().getActivity().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUpdateUrl())));
                    } else {
                        getView().getActivity().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + DeviceUtils.getPackageName(getView().getActivity()))));
                    }
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Routes bus messages to the view. It compares each value with the bus constants, and only the
     * first matching branch runs. Unknown messages are still cleared.
     */
    public void subscribeMessages() {
        Disposables.dispose(disposable);
        disposable = messageBus.observeMessages()
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribeWith(new u9.a_2<OptionalValue<String>>() {
                    @Override
                    public void onNext(OptionalValue<String> value) {
                        // Empty values, and any message that arrives while no view is attached,
                        // are skipped and not cleared from the bus.
                        if (value.isPresent() && isViewAttached()) {
                            gc.a_2.d("mRxStringMessageBus: %s", value.get());
                                    if (value.get().equals(RxStringMessageBus.DRAWER_ENABLE_MESSAGE)) {
                                        getView().setNavigationVisible(true);
                                    } else if (value.get().equals(RxStringMessageBus.DRAWER_DISABLE_MESSAGE)) {
                                        getView().setNavigationVisible(false);
                                    } else if (value.get().equals(RxStringMessageBus.DRAWER_HIDDEN_MESSAGE)) {
                                        getView().setNavigationVisible(false);
                                        } else if (value.get().equals(RxStringMessageBus.OPEN_LOGIN_SCREEN)){
                                            getView().openTab("MAIN_PERSONAL");
                                        } else if (value.get().startsWith(RxStringMessageBus.ERROR_MESSAGE_PREFIX)) {
                                            String[] parts = value.get().split(";");
                                            if (parts.length == 3) {
                                                getView().showErrorMessage(parts[1], parts[2]);
                                            }
                                        }
                                    // Clears the handled value so the bus does not deliver it
                                    // again.
                                    messageBus.clearCurrentMessage();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        compositeDisposable.a(disposable);
    }

    @SuppressLint("CheckResult")
    public void observeAutomaticDeletion() {
		// Combines the downloaded-issue count and the app size into one StorageStats once both
		// have emitted. The result is then passed to checkAutomaticDeletion.
		Disposable tmpDisposable = Single.zip(dataManager.getIssueDatabaseHelper().observeDownloadedIssuesCount(), Single.fromCallable(() -> getAppSize()),
				MainPresenter2::createStats
		)
		.subscribeOn(s9.a_2.b())
		.observeOn(v8.a_2.a())
		.unsubscribeOn(s9.a_2.b())
		.subscribe(stats -> checkAutomaticDeletion(stats));

		compositeDisposable.a(tmpDisposable);
    }


    /**
     * Three conditions must hold. Branding must enable the feature. The last timestamp must be 0
     * (never set) or older than the configured months times MONTH_IN_MILLIS; for example, 6 months
     * means 6 * MONTH_IN_MILLIS. The downloaded-issue counter must also reach the branding
     * threshold. If all hold, the time is stored and the view's navigation is reset.
     */
    public void maybeShowRatingDialog() {
        gc.a_2.d("checkForRatingDialog()");
        if (branding.isRatingDialogEnabled()) {
            gc.a_2.d("checkForRatingDialog() - Is enabled in branding");
            if (prefs.getShelfShowRatingDialogLastTimestamp() == 0 ||
                    System.currentTimeMillis() - prefs.getShelfShowRatingDialogLastTimestamp() > branding.getRatingDialogDoNotShowIntervalMonths() * Constants.MONTH_IN_MILLIS
                    ) {
                gc.a_2.d("checkForRatingDialog() - Enough time passed");
                if (prefs.getRatingDialogDownloadedIssuesCount() >= branding.getRatingDialogShowAfterIssues()) {
                    gc.a_2.d("checkForRatingDialog() - Enough issue loaded");
                    MainNavigation view = getView();
                    // The timestamp is written only with an attached view, so a call without a
                    // view leaves the condition open for a later try.
                    if (view != null) {
                        prefs.setShelfShowRatingDialogLastTimestamp(System.currentTimeMillis());
                        view.resetNavigation();
                    }
                }
            }
        }
    }


	@SuppressLint("CheckResult")
	public void checkForUpdate() {
		// Loads the info through fetchUpdateInfo inside the stream and passes it to
		// showUpdateInfo. A failure is only logged.
		Single.fromCallable(this::fetchUpdateInfo)
				.subscribeOn(s9.a_2.b())
				.observeOn(v8.a_2.a())
				.unsubscribeOn(s9.a_2.b())
				.subscribe(updateInfo -> showUpdateInfo(updateInfo),
						throwable -> gc.a_2.e("Update -> Failed fetching update info: %s", throwable.getMessage()));
	}

	/**
	 * Builds a plain-text report of date, device, memory, versions, user, region and flags. Only
	 * the fields each block's condition allows are included.
	 */
	public void sendFeedbackMail(boolean withLog) {
		Resources res = getView().getActivity().getResources();
		StringBuilder bodyBuilder = new StringBuilder();
		String nl = System.getProperty("line.separator");
		Device device = dataManager.getBookmarkRepository().getDevice();
		ApplicationSettings applicationSettings = dataManager.getBookmarkRepository().getApplicationSettings();
		ActivityManager actManager = (ActivityManager) getView().getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		actManager.getMemoryInfo(memInfo);
		bodyBuilder.append(nl).append(nl).append(res.getString(R.string.feedback_mail_pre_text));
		bodyBuilder.append(nl).append(nl).append(nl);
		bodyBuilder.append("Datum: " + appUtils.formatDate(Calendar.getInstance().getTime()) + nl);
		bodyBuilder.append(nl);
		bodyBuilder.append("Gerät:" + nl);
		bodyBuilder.append("Device-Type: " + device.getDeviceType() + nl);
		bodyBuilder.append("Device: " + device.getDeviceModel() + nl);
		// Bytes are divided by 1048576 (2^20). For example, totalMem 4294967296 gives 4096 MB; the
		// integer division drops any remainder.
		bodyBuilder.append("RAM: " + (memInfo.totalMem / 1048576L) + " MB" + nl);
		bodyBuilder.append("Verfügbarer Speicher: " + (memInfo.availMem / 1048576L) + " MB" + nl);
		bodyBuilder.append("OS-Version: " + device.getOsVersion() + nl);
		bodyBuilder.append("OS-Version Incremental: " + Build.VERSION.INCREMENTAL + nl);
		bodyBuilder.append("Device-Id: " + device.getId() + nl);
			// The statistics ID line appears only when that preference is set.
			if (prefs.getApaStatisticsUuid() != null) {
				bodyBuilder.append("MPSA-ID: " + prefs.getApaStatisticsUuid() + nl);
			}
		bodyBuilder.append("Push-Token: " + device.getPushToken() + nl);
        bodyBuilder.append("Freier Speicherplatz: " + DeviceUtils.formatSize(storageUtils.getFreeSpace(), false) + nl);
		bodyBuilder.append("Lokale Ausgaben: " + dataManager.getIssueDatabaseHelper().getLocalIssueCount() + nl);
        bodyBuilder.append("Rooted: " + (CommonUtils.isRooted()) + nl);
		bodyBuilder.append("WebView-UserAgent: " + android.webkit.WebSettings.getDefaultUserAgent(getView().getActivity()) + nl);
        bodyBuilder.append("App-Standby-Bucket: " + DeviceUtils.getAppStandbyBucket(getView().getActivity()) + nl);
        bodyBuilder.append(nl);
		bodyBuilder.append("Version:" + nl);
		bodyBuilder.append("Store-Version: " + DeviceUtils.getStoreVersion(getView().getActivity())
				+ " / Versioncode: "+ DeviceUtils.getVersionCode(getView().getActivity())	+ nl);
		bodyBuilder.append("Client-Version: " + device.getClientVersion() + nl);
		bodyBuilder.append("Server-Version: " + applicationSettings.getServerVersion() + nl);
		bodyBuilder.append("MPS-Version: " + branding.getVersion() + nl);
        bodyBuilder.append("GIT-Revision: " + DeviceUtils.getGitRevision() + nl);
        bodyBuilder.append("Build-Datum: 2022-12-28-1321" + nl);
        bodyBuilder.append(nl);

		bodyBuilder.append("User-Info:" + nl);

		// User lines appear only when a username is stored. The user ID and display name are each
		// left out when empty.
		if (subscription.hasStoredUsername()) {
			String userID = prefs.getAboUserId();
			String userDisplayName = prefs.getAboUserDisplayName();
				if (!StringUtils.isEmpty(userID)) {
					bodyBuilder.append("User-ID: " + userID + nl);
				}
			bodyBuilder.append("Abo-Nummer: " + subscription.getStoredUsername() + nl);
				if (!StringUtils.isEmpty(userDisplayName)) {
					bodyBuilder.append("Display-Name: " + userDisplayName + nl);
				}
		}

		if (branding.isRegionsAvailable()) {
			Region activeRegion = dataManager.getBookmarkRepository().getRegion();
			if (activeRegion != null) {
			bodyBuilder.append("Region: " + activeRegion.getName() + " (" + activeRegion.getShortCut() + ")" + nl);
			}
		}

		// Shown only when the device carries a set free-days expiry time.
		if (appUtils.isDateSet(device.getFreedaysExpiredTime())) {
			bodyBuilder.append("Freedays bis: "
			+ appUtils.formatTimestamp(device.getFreedaysExpiredTime()) + nl);
		}

		if (device.isAdminDevice()) {
			bodyBuilder.append("Ist Admingerät" + nl);
		}

		if (device.isAlwaysAuthorized()) {
			bodyBuilder.append("Ist Always Authorised" + nl);
		}


		bodyBuilder.append(nl).append(nl);


		// The mail path addresses the branding feedback address, adds a subject and attaches the
		// log file if it exists. The other path shares only the text.
		if (withLog) {
			Activity activity = (Activity) getView();
			File fileLocation = new File(storageUtils.getLogFilePath(activity));
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { branding.getFeedbackEmail() });
			String subject = String.format(res.getString(R.string.feedback_mail_subject), DeviceUtils.getPackageName(getView().getActivity()));
			// A non-empty subscription root is appended to the subject with its label.
			if (!TextUtils.isEmpty(prefs.getAboRoot())) {
				subject = subject + " - "	+ res.getString(R.string.feedbackmail_abo_aboroot) + ": " + prefs.getAboRoot();
			}
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(Intent.EXTRA_TEXT, bodyBuilder.toString());
			// The log goes out as a content URI from the app's FileProvider, with authority
			// packageName + ".provider". It is set as both ClipData and EXTRA_STREAM, and the
			// read-permission flag lets the receiving app open it.
			if (fileLocation.exists()) {
				Uri contentUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider",fileLocation);
				emailIntent.setClipData(ClipData.newRawUri(null, contentUri));
				emailIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			((Activity) getView()).startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} else {
			// Sends only the report text, with no recipient or subject, directly to any matching
			// share target.
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, bodyBuilder.toString());
			shareIntent.setType("text/plain");
			((Activity) getView()).startActivity(shareIntent);
		}
	}

	/**
	 * Builds the region label, which stays empty when regions are off or none is active. It then
	 * opens the feedback menu with device and version lines.
	 */
	public void initMenu() {
		String regionName = "";
		if (branding.isRegionsAvailable()) {
			Region activeRegion = dataManager.getBookmarkRepository().getRegion();
			if (activeRegion != null) {
				regionName = activeRegion.getName() + " (" + activeRegion.getShortCut() + ")";
			}
		}

		Toolbar.OnMenuItemClickListener menuClickListener = new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Only the share item reacts, by sharing the report without the log. Returning
				// false reports the click as not consumed.
				if (item.getItemId() == R.id.menu_share) {
					sendFeedbackMail(false);
				}
				return false;
			}
		};

		Device device = dataManager.getBookmarkRepository().getDevice();
		ToastUtils.showFeedbackMenu(getView().getActivity(), menuClickListener,
				device.getDeviceModel() + " - "	+ device.getOsVersion(), "Device-id: " + device.getId(),
				"ClientVersion: " + device.getClientVersion(),
				"Version: "	+ DeviceUtils.getStoreVersion(getView().getActivity())
						+ " - Versionscode: " + DeviceUtils.getVersionCode(getView().getActivity()),
                "Git-revision: " + DeviceUtils.getGitRevision(),
                "App-size: " + DeviceUtils.formatSize(storageUtils.getAppSize(), true),
				"Region: " + regionName,
                "DeviceType: " + device.getDeviceType());
	}


	/**
	 * Requests one location and handles the result through onLocationReceived or onLocationError.
	 * The subscription is tracked so it ends with the presenter.
	 */
	@SuppressLint("MissingPermission")
	public void saveCurrentLocation() {
		gc.a_2.d("Location -> getAndSaveCurrentLocation()");
		Disposable locationDisposable = locationProvider.getCurrentLocation()
				.subscribeOn(v8.a_2.a())
				.observeOn(v8.a_2.a())
				.unsubscribeOn(s9.a_2.b())
				.subscribe(geoLocation -> onLocationReceived(geoLocation), MainPresenter2::onLocationError);
		compositeDisposable.a(locationDisposable);
	}

	/**
	 * Stores the coordinates first and then posts LOCATION_UPDATED, so listeners that read the
	 * preferences see the new values.
	 */
	private void onLocationReceived(GeoLocation geoLocation) throws Exception {
		gc.a_2.d("Location -> Received location: %s", geoLocation);
		prefs.setLastLocationCoordinates(geoLocation.getLatitude(), geoLocation.getLongitude());
		eventBus.post(StateMessage.LOCATION_UPDATED);
	}

	/**
	 * Errors are only logged, and no coordinates are stored.
	 */
	private static void onLocationError(Throwable throwable) throws Exception {
		gc.a_2.e("Location -> Failed receiving location: %s", throwable.getMessage());
	}

    /**
     * Wrapper so the app size can be read through Single.fromCallable inside the zip.
     */
    private Long getAppSize() throws Exception {
        return storageUtils.getAppSize();
    }

	/**
	 * Converts the issue count with intValue, so a count above the int range would wrap.
	 */
	private static StorageStats createStats(Long downloadedIssues, Long usedDiskSpace) throws Exception {
		return new StorageStats(downloadedIssues.intValue(), usedDiskSpace.longValue());
	}

	/**
	 * Wrapper so fetching update info runs inside the checkForUpdate stream, where a thrown error
	 * reaches its error handler.
	 */
	private ClientUpdateInfo fetchUpdateInfo() throws Exception {
		return dataManager.getBookmarkRepository().getClientUpdateInfo();
	}

}
