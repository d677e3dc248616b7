/*
 * Base view for dashboard widgets: on construction it pulls its dependencies from the
 * MainActivity's persistent component and keeps a weak link to the dashboard fragment, and on
 * attach it subscribes to network events. Network events update internetConnected and call the
 * onInternetConnected or onNoInternetConnection hooks that subclasses override. A click that a
 * subclass routes through checkPaidContent either runs performUrlAction or binds a login callback
 * on the dashboard fragment and opens subscription or app authentication. initWidget must be
 * called before the view is attached, because it creates the disposables that the attach step adds
 * to.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.util.ToastUtils;

import app.bus2.ClockSource;

import app.premium.PremiumContentChecker;

import app.dashboard.DashboardFragment;
import app.dashboard.DashboardWidgetCallback;

import app.main.MainView2;

import app.data.AuthViewLauncher;

import java.lang.ref.WeakReference;

import kotlin.Unit;

/**
 * Base widget view. Handles connection changes, internet access checks and logs the network events.
 */
@SuppressLint("LogNotTimber")
public class WidgetView extends FrameLayout {

    public static final String TAG = WidgetView.class.getSimpleName();

    // DEPENDENCIES

    ClockSource bus;

    PremiumContentChecker dashboardActionHandler;


    AuthViewLauncher actionHandler;

    // STATE

    protected w8.b_2 disposables;

    protected boolean internetConnected = false;

    DashboardWidget widget;

    WeakReference<MainView2> dashboardCallbackRef;

    public WidgetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        registerWithActivity(context);
    }

    public WidgetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerWithActivity(context);
    }

    /**
     * Expects a theme wrapper whose base context is the MainActivity; any other base context fails
     * the cast, and a context that is not a ContextThemeWrapper leaves the view without
     * dependencies and with a null dashboardCallbackRef.
     */
    private void registerWithActivity(Context context) {

        if (isInEditMode()) {
            return; // nothing to register on 'storyboards'
        }

        if (context instanceof ContextThemeWrapper) {
            final MainActivity mainActivity = (MainActivity) ((ContextThemeWrapper) context).getBaseContext();
            // Exactly one branch runs, chosen by the concrete subclass; a subclass missing from
            // this chain gets no fields injected.
            if (this instanceof WidgetViewLatestIssuesList) {
                mainActivity.getPersistentComponent().injectLatestIssuesList((WidgetViewLatestIssuesList) this);
            } else if (this instanceof WidgetViewLatestIssuesPager) {
                mainActivity.getPersistentComponent().injectLatestIssuesPager((WidgetViewLatestIssuesPager) this);
            } else if (this instanceof WidgetViewAction) {
                mainActivity.getPersistentComponent().injectAction((WidgetViewAction) this);
            } else if (this instanceof WidgetViewWebView) {
                mainActivity.getPersistentComponent().injectWebView((WidgetViewWebView) this);
            } else if (this instanceof WidgetViewRssFeed) {
                mainActivity.getPersistentComponent().injectRssFeed((WidgetViewRssFeed) this);
            } else if (this instanceof WidgetViewPodcast) {
                mainActivity.getPersistentComponent().injectPodcast((WidgetViewPodcast) this);
            } else if (this instanceof WidgetViewOfflineAction) {
                mainActivity.getPersistentComponent().injectOfflineAction((WidgetViewOfflineAction) this);
            } else if (this instanceof WidgetViewTopArticle) {
                mainActivity.getPersistentComponent().injectTopArticle((WidgetViewTopArticle) this);
            }

            // the dashboard fragment receives the auth results started by the widgets
            final DashboardFragment dashboardCallback = (DashboardFragment) mainActivity.getSupportFragmentManager().findFragmentByTag("MAIN_DASHBOARD");
            // The fragment is null if none carries that tag; the weak reference lets the fragment
            // be collected while widgets still exist.
            dashboardCallbackRef = new WeakReference<>(dashboardCallback);
        }
    }

    private void handleNetworkEvent(ClockSource.NetworkEvent event) throws Exception {
        gc.a_2.d("NETWORK - received - %s", event);
        // Both flags are passed on, but onNetworkStatusChanged bases the stored state and the
        // choice of hook on availability alone.
        onNetworkStatusChanged(event.isNetworkAvailable(), event.isConnected());
    }

    public void initWidget(DashboardWidget widget) {
        Log.d(TAG, "## init WidgetView: = " + widget);

        // Each call replaces the container, so initWidget is meant to run once per view, before
        // attachment.
        disposables = new w8.b_2();

        this.widget = widget;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) {
            return; // nothing to subscribe on 'storyboards'
        }

        Log.d(TAG, "## onAttachedToWindow WidgetView: = " + widget);

        // Throws NullPointerException if initWidget has not run yet, since disposables is still
        // null then.
        disposables.a(bus.observeNetworkEvents().subscribe(x -> handleNetworkEvent(x)));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Log.d(TAG, "## onDetachedFromWindow WidgetView: = " + widget);

        // Covers a view that is detached without initWidget ever having created the container.
        if (disposables != null) {
            disposables.d();
        }
    }

    public DashboardWidget getWidget() {
        return widget;
    }

    public boolean isConnected() {
        return internetConnected;
    }

    /**
     * Returns null once the fragment has been collected or was never found; dashboardCallbackRef
     * itself stays null when registration skipped the lookup.
     */
    protected MainView2 getDashboardCallback() {
        return dashboardCallbackRef.get();
    }

    protected void onNetworkStatusChanged(boolean isNetWorkAvailable, boolean isConnected) {

        // For example, an event with the network available but not connected sets
        // internetConnected to true and calls onInternetConnected.
        internetConnected = isNetWorkAvailable;

        if (isNetWorkAvailable) {
            onInternetConnected();
        } else {
            onNoInternetConnection();
        }
    }

    /**
     * Called when the internet connection is available.
     */
    protected void onInternetConnected() {
        gc.a_2.h("NETWORK - onInternetConnected %s", this.getClass().getSimpleName());
    }

    /**
     * Called when there is no internet connection.
     */
    protected void onNoInternetConnection() {
        gc.a_2.h("NETWORK - onNoInternetConnection %s", this.getClass().getSimpleName());
    }

    // widgets with an url action override this
    public void performUrlAction() {
        // Reached through the premium check's first callback, so any clickable subclass must
        // override it.
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public void checkPaidContent(final String paidContentType) {
        // Hands the premium checker three callbacks: the first runs performUrlAction, the second
        // shows the not-allowed toast, and the third receives action, extension id and card bin
        // and starts authentication for this content type.
        dashboardActionHandler.checkPremiumContent(paidContentType, this::performMainAction,
                this::showPremiumError,
                (action, extensionId, cardBin) -> onDashboardAction(paidContentType, action, extensionId, cardBin));
    }

    /**
     * Returns Unit.INSTANCE because the checker takes Kotlin functions that return Unit.
     */
    private Unit performMainAction() {
        performUrlAction();
        return Unit.INSTANCE;
    }

    private Unit showPremiumError() {
        // Uses the same cast as registration, so it also needs the MainActivity to be the theme
        // wrapper's base context.
        final MainActivity mainActivity = (MainActivity) ((ContextThemeWrapper) getContext()).getBaseContext();
        ToastUtils.showToast(mainActivity, R.string.error_premiumcontent_not_allowed);
        return Unit.INSTANCE;
    }

    private Unit onDashboardAction(final String contentType, final String action, final String extension, final String cardBin) {

        performAction(action, extension, cardBin, contentType);
        return Unit.INSTANCE;
    }

    @SuppressLint("CheckResult")
    private void performAction(
            final String action,
            final String extension,
            final String cardBin,
            final String paidContentType) {

        // Binding first points the fragment's login handler at this widget and content type before
        // the auth screen opens, so the result it later receives is routed back to this widget.
        bindDashboardCallback(paidContentType);

        final MainView2 dashboardCallback = getDashboardCallback();
        if (dashboardCallback != null) {
            final DashboardFragment dashboardFragment = (DashboardFragment) dashboardCallback;
            // A non-null action starts subscription auth with the extension id and card bin, while
            // null falls back to plain app auth; both report to the fragment's
            // loginResultLauncher. If the fragment is gone, nothing happens.
            if (action != null) {
                // Premium Content auth
                actionHandler.openAboAuth(dashboardFragment.requireActivity(),
                        dashboardFragment.loginResultLauncher,
                        action,
                        extension,
                        cardBin);
            } else {
                // App auth
                actionHandler.openAppAuth(dashboardFragment.requireActivity(), dashboardFragment.loginResultLauncher);
            }
        }
    }

    /**
     * Overwrites any handler an earlier widget click left on the fragment, so only the widget
     * clicked last receives the login result.
     */
    private void bindDashboardCallback(final String paidContentType) {
        final MainView2 dashboardCallback = getDashboardCallback();
        if (dashboardCallback != null) {
            ((DashboardFragment) dashboardCallback).loginHandler = new DashboardWidgetCallback(this, paidContentType);
        }
    }

}
