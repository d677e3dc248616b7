/*
 * Static setters that write each of TestRestApiActivity's seven package-private dependencies,
 * which is why they live in the same package. Each method is a single assignment without a null
 * check.
 */
package at.apa.pdfwlclient.util.dev;

import app.state.DeviceInfo2;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.DeviceHelper;

public final class TestRestApiActivityInjector {

        /**
         * deviceRepository turns RetrofitExceptions into the toast texts.
         */
        public static void injectDeviceRepository(final TestRestApiActivity testRestApiActivity, final DeviceInfo2 deviceRepository) {
                testRestApiActivity.deviceRepository = deviceRepository;
        }

        public static void injectRepository(final TestRestApiActivity testRestApiActivity, final AppConfig repository) {
                testRestApiActivity.repository = repository;
        }

        /**
         * api must be set before any button starts a request.
         */
        public static void injectApi(final TestRestApiActivity testRestApiActivity, final DataManager api) {
                testRestApiActivity.api = api;
        }

        public static void injectErrorLogger(final TestRestApiActivity testRestApiActivity, final DateFormatter errorLogger) {
                testRestApiActivity.errorLogger = errorLogger;
        }

        /**
         * store receives the device id after a successful registration.
         */
        public static void injectStore(final TestRestApiActivity testRestApiActivity, final DeviceHelper store) {
                testRestApiActivity.store = store;
        }

        /**
         * settings is where the invalid-token test writes its replacement token.
         */
        public static void injectSettings(final TestRestApiActivity testRestApiActivity, final AppPreferences settings) {
                testRestApiActivity.settings = settings;
        }

        public static void injectRegistry(final TestRestApiActivity testRestApiActivity, final StatisticsTracker registry) {
                testRestApiActivity.registry = registry;
        }
}
