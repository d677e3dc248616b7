/*
 * Static setters that place four collaborators into fields of an AppAuthFragment: an
 * AboSettingsDao into aboSettingsDao, a DateFormatter into helper, a LoginHelper into loginHelper
 * and an AppPreferences into preferencesHelper. Nothing checks for null, and each call overwrites
 * any earlier value.
 */
package app.appauth;

import app.config.AppPreferences;
import app.config.LoginHelper;
import dao.AboSettingsDao;
import app.util.DateFormatter;

import appauth.AppAuthFragment;

public final class FragmentInjector {

    public static void injectFragmentField(AppAuthFragment instance, AboSettingsDao implementation) {
        instance.aboSettingsDao = implementation;
    }

    public static void injectServiceField(AppAuthFragment instance, DateFormatter implementation) {
        instance.helper = implementation;
    }

    public static void injectPresenterField(AppAuthFragment instance, LoginHelper implementation) {
        instance.loginHelper = implementation;
    }

    public static void injectHelperField(AppAuthFragment instance, AppPreferences implementation) {
        instance.preferencesHelper = implementation;
    }
}
