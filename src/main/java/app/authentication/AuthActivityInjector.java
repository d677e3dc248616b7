/*
 * Static setters that write six dependencies straight into AuthActivity's fields, one per method.
 * The fields must be reachable from this package, and each setter must run before the activity
 * first reads that field.
 */
package app.authentication;

import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;

import app.data.AuthViewLauncher;
import app.util.UrlActionHandler;
import app.bus2.RxStringMessageBus;
import app.statistics.StatisticsTracker;
import billing.BillingManager;

/**
 * Holds no state, so the calls do not depend on each other and can run in any order. Calling a
 * setter again simply overwrites the field.
 */
public final class AuthActivityInjector {

    public static void injectAuthViewManager(AuthActivity authActivity, AuthViewLauncher dependencyvalue) {
        authActivity.authViewManager = dependencyvalue;
    }

    public static void injectAuthDialogWebViewClient(AuthActivity authActivity, AuthWebViewClient dependencyvalue) {
        authActivity.mAuthDialogWebViewClient = dependencyvalue;
    }

    public static void injectBillingManager(AuthActivity authActivity, BillingManager dependencyvalue) {
        authActivity.mBillingManager = dependencyvalue;
    }

    public static void injectRxStringMessageBus(AuthActivity authActivity, RxStringMessageBus dependencyvalue) {
        authActivity.mRxStringMessageBus = dependencyvalue;
    }

    public static void injectStatisticManager(AuthActivity authActivity, StatisticsTracker dependencyvalue) {
        authActivity.mStatisticManager = dependencyvalue;
    }

    public static void injectUrlHelper(AuthActivity authActivity, UrlActionHandler dependencyvalue) {
        authActivity.mUrlHelper = dependencyvalue;
    }
}
