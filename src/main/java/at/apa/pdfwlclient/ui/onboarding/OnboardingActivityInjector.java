/*
 * Static setters that write dependencies straight into the package-private fields of an
 * OnboardingActivity, one setter per field. None checks for null, and buildPages in onCreate
 * already reads appConfig, prefs, session and apiRepository, so these must have run before it.
 */
package at.apa.pdfwlclient.ui.onboarding;

import app.config.AppConfig;
import app.config.DbRepository;
import app.config.LoginHelper;
import app.config.AppPreferences;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.FirebaseManager;
import app.util.ViewHelper;

public final class OnboardingActivityInjector {

    public static void setStartupHelper(OnboardingActivity obj, FirebaseManager startupHelper) {
        obj.startupHelper = startupHelper;
    }

    public static void setAppConfig(OnboardingActivity obj, AppConfig appConfig) {
        obj.appConfig = appConfig;
    }

    public static void setDateUtils(OnboardingActivity obj, DateFormatter dateUtils) {
        obj.dateUtils = dateUtils;
    }

    public static void setApiRepository(OnboardingActivity obj, DbRepository apiRepository) {
        obj.apiRepository = apiRepository;
    }

    public static void setSession(OnboardingActivity obj, LoginHelper session) {
        obj.session = session;
    }

    public static void setPrefs(OnboardingActivity obj, AppPreferences prefs) {
        obj.prefs = prefs;
    }

    /**
     * Fills analyticsTracker2, which the activity uses for page events and custom variables.
     */
    public static void setAnalyticsTracker(OnboardingActivity obj, StatisticsTracker analyticsTracker) {
        obj.analyticsTracker2 = analyticsTracker;
    }

    public static void setScreenUtils(OnboardingActivity obj, ViewHelper screenUtils) {
        obj.screenUtils = screenUtils;
    }

}
