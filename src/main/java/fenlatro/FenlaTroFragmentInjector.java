/*
 * Static setters that each assign one package-visible dependency field of a FenlaTroFragment, ten
 * in all, with no checks or other effects. Several method names differ from the field they set.
 * injectRepository fills issueRepository, injectSession fills fetchTimeStore, injectPresenter
 * fills presenter2 and injectAnalytics fills analyticsTracker, so look at the body, not the name,
 * to know which field changes.
 */
package fenlatro;

import app.bus2.RxIssueResponseBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.UrlHelper;
import app.util.ViewHelper;

public final class FenlaTroFragmentInjector {
    public static void injectFeatureFlags(FenlaTroFragment instance, AppConfig featureFlags) {
        instance.featureFlags = featureFlags;
    }

    public static void injectRepository(FenlaTroFragment instance,
          DateFormatter issueRepository) {
        instance.issueRepository = issueRepository;
    }

    public static void injectStateStore(FenlaTroFragment instance, DeviceHelper stateStore) {
        instance.stateStore = stateStore;
    }

    public static void injectAdapter(FenlaTroFragment instance, IssueGridAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(FenlaTroFragment instance,
          EventParams presenter2) {
        instance.presenter2 = presenter2;
    }

    public static void injectSession(FenlaTroFragment instance, AppPreferences fetchTimeStore) {
        instance.fetchTimeStore = fetchTimeStore;
    }

    public static void injectDebugLog(FenlaTroFragment instance, RxIssueResponseBus debugLog) {
        instance.debugLog = debugLog;
    }

    public static void injectAnalytics(FenlaTroFragment instance,
          StatisticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void injectRouter(FenlaTroFragment instance, UrlHelper router) {
        instance.router = router;
    }

    public static void injectNoContentHelper(FenlaTroFragment instance,
          ViewHelper noContentHelper) {
        instance.noContentHelper = noContentHelper;
    }
}
