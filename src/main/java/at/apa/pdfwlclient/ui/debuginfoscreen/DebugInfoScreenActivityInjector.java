/*
 * Static setters that each store one of the six dependencies of DebugInfoScreenActivity in the
 * field of the same name. Those fields are declared without a modifier in the same package, so
 * they are package-private. No setter checks for null or keeps any state. The presenter field is
 * the only one the activity calls into during onCreate.
 */
package at.apa.pdfwlclient.ui.debuginfoscreen;

import c1.DebugInfoScreenPresenter;

import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.FileUtil;

import app.config.AppConfig;
import app.config.AppPreferences;

public final class DebugInfoScreenActivityInjector {
    public static void setNavigator(DebugInfoScreenActivity target, AppConfig navigator) {
        target.navigator = navigator;
    }

    public static void setDateFormatter(DebugInfoScreenActivity target, DateFormatter dateFormatter) {
        target.dateFormatter = dateFormatter;
    }

    public static void setPresenter(DebugInfoScreenActivity target, DebugInfoScreenPresenter presenter) {
        target.presenter = presenter;
    }

    public static void setFeatureToggles(DebugInfoScreenActivity target, DeviceHelper featureToggles) {
        target.featureToggles = featureToggles;
    }

    public static void setFileStorage(DebugInfoScreenActivity target, FileUtil fileStorage) {
        target.fileStorage = fileStorage;
    }

    public static void setSettings(DebugInfoScreenActivity target, AppPreferences settings) {
        target.settings = settings;
    }
}
