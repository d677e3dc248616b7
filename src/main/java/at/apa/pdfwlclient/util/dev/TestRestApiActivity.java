/*
 * A developer screen that fires REST calls through DataManager: device registration, application
 * settings (also after overwriting the stored auth token) and regions. Each call follows the same
 * pattern. It disposes the previous subscription of that kind, subscribes on the io scheduler,
 * observes on the main thread, logs a success, and on a RetrofitException shows a toast built from
 * deviceRepository.getErrorMessage. A successful registration keeps the returned device id in a
 * field and saves it through store.
 */
package at.apa.pdfwlclient.util.dev;

import android.os.Bundle;
import android.view.View;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.databinding.DevTestRestapiBinding;
import logging.Logger2;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.Disposables;
import app.util.DeviceUtils;

import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceResponse;
import at.apa.pdfwlclient.data.remote.RetrofitException;
import at.apa.pdfwlclient.ui.BaseActivity;

import app.state.DeviceInfo2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TestRestApiActivity extends BaseActivity {

	AppConfig repository;
	DeviceInfo2 deviceRepository;
	DataManager api;
	AppPreferences settings;
	DeviceHelper store;
	StatisticsTracker registry;
	DateFormatter errorLogger;

	DevTestRestapiBinding binding;

	/**
	 * One disposable per request kind, so a repeated click cancels the earlier request of the same
	 * kind; settingsSubscription holds the regions call.
	 */
	private Disposable settingsSubscription, settingsLoadSubscription, registerDeviceSubscription;
	/**
	 * Last device id returned by a successful registration.
	 */
	String deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getPersistentComponent().injectTestRestApiActivity(this);

		binding = DevTestRestapiBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		binding.btnRegisterdevice.setOnClickListener(this::registerNormalDevice);
		binding.btnRegisterdeviceError.setOnClickListener(this::registerUnnamedDevice);

		binding.btnGetSettings.setOnClickListener(this::onLoadSettingsClick);
		binding.btnGetSettingsBadtoken.setOnClickListener(this::testInvalidToken);
		binding.btnGetRegions.setOnClickListener(this::onLoadRegionsClick);

		binding.btnGetMultishelfRowConfig.setOnClickListener(TestRestApiActivity::onNoopClick1);
		binding.btnGetMultishelfIssues.setOnClickListener(TestRestApiActivity::onNoopClick2);
	}

	private static void logApplicationSettings(ApplicationSettings applicationSettings) throws Exception {
		Logger2.debug("getApplicationSettings: %s", applicationSettings);
	}

	/**
	 * Errors other than RetrofitException are only logged, with no toast.
	 */
	private void onApplicationSettingsError(Throwable error) throws Exception {
		Logger2.error(error, "There was an error: getApplicationSettings");

		if (error instanceof RetrofitException) {
			RetrofitException rex = (RetrofitException) error;
			showToastText("There was an error: getApplicationSettings: " + deviceRepository.getErrorMessage(rex));
		}
	}

	private static void logRegions(List regions) throws Exception {
		Logger2.debug("getRegions: %s", regions);
	}

	private void onRegionsError(Throwable error) throws Exception {
		Logger2.error(error, "There was an error: getRegions");

		if (error instanceof RetrofitException) {
			RetrofitException rex = (RetrofitException) error;
			showToastText("There was an error: getRegions: " + deviceRepository.getErrorMessage(rex));
		}
	}

	/**
	 * Each click builds a new udid from the fixed prefix and a random id, so every request
	 * registers a different device.
	 */
	private void registerNormalDevice(View v) {
		RegisterDeviceRequest registerDeviceRequest = new RegisterDeviceRequest();
		registerDeviceRequest.setDeviceType("AndroidNormal");
		registerDeviceRequest.setUdid("mps6_test_" + DeviceUtils.generateRandomId());
		sendRegisterDevice(registerDeviceRequest);
	}

	/**
	 * Differs from registerNormalDevice only in leaving the device type unset.
	 */
	private void registerUnnamedDevice(View v) {
		RegisterDeviceRequest registerDeviceRequest = new RegisterDeviceRequest();
		registerDeviceRequest.setUdid("mps6_test_" + DeviceUtils.generateRandomId());
		sendRegisterDevice(registerDeviceRequest);
	}

	private void onRegisterDeviceSuccess(RegisterDeviceResponse registerDeviceResponse) throws Exception {
		Logger2.debug("registerDevice: device-id %s", registerDeviceResponse);
		// The id is kept both in this field and, below, in store.
		this.deviceId = registerDeviceResponse.getDeviceId();

		store.saveDeviceId(registerDeviceResponse.getDeviceId());
	}

	private void onRegisterDeviceError(Throwable error) throws Exception {
		Logger2.error(error, "There was an error: registerDevice");

		if (error instanceof RetrofitException) {
			RetrofitException rex = (RetrofitException) error;
			showToastText("There was an error: registerDevice: \n" + deviceRepository.getErrorMessage(rex));
		}
	}

	public void loadApplicationSettings() {
		// Cancels any earlier settings request so that only the latest one reports back.
		Disposables.dispose(settingsLoadSubscription);

		settingsLoadSubscription = api
				.getApplicationSettings(null)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(Schedulers.io())

				.subscribe(TestRestApiActivity::logApplicationSettings,
						this::onApplicationSettingsError);

		// Kept in subscriptions as well as in the field.
		subscriptions.add(settingsLoadSubscription);
	}

	public void loadRegions() {
		// Regions use settingsSubscription, separate from settingsLoadSubscription.
		Disposables.dispose(settingsSubscription);

		settingsSubscription = api
				.getRegions()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(Schedulers.io())

				.subscribe(TestRestApiActivity::logRegions, this::onRegionsError);

		subscriptions.add(settingsSubscription);
	}

	public void sendRegisterDevice(RegisterDeviceRequest registerDeviceRequest) {
		Disposables.dispose(registerDeviceSubscription);

		registerDeviceSubscription = api
				.registerDevice(registerDeviceRequest)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(Schedulers.io())

				.subscribe(this::onRegisterDeviceSuccess, this::onRegisterDeviceError);
		subscriptions.add(registerDeviceSubscription);
	}

	private void onLoadSettingsClick(View v) {
		loadApplicationSettings();
	}

	private void onLoadRegionsClick(View v) {
		loadRegions();
	}

	private void testInvalidToken(View v) {
		// Replaces the token held in settings with a fixed string before loading, so the error
		// path and its toast can be exercised; nothing here restores the previous token.
		settings.setBackendAuthToken("1234-token-ungueltig");
		loadApplicationSettings();
	}

	private static void onNoopClick1(final View view) {
	}

	private static void onNoopClick2(final View view) {
	}
}
