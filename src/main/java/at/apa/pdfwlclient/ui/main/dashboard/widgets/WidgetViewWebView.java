/*
 * Hosts a dashboard widget that shows web content in a FullScreenVideoWebView driven by a
 * DashboardWidgetWebClient. initWidget configures the WebView; a posted runnable then binds the
 * client to the widget and subscribes to a refresh bus that reloads the widget URL. The client
 * receives this view in two parameter positions. Callbacks such as showMessageDialog, openUri and
 * navigateTo forward to the dashboard callback only while its weak reference is still set.
 * Connectivity changes act only after the client has flagged an error, switching between the
 * WebView and an offline overlay.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.views.fullscreenvideowebview.FullScreenVideoWebView;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.bus2.StateMessage;

import app.config.AppPreferences;

import dashboard.DashboardWidgetListener;
import app.dashboard.DashboardWidgetWebClient;

import app.databinding.WebViewWidgetBinding;

import java.lang.ref.WeakReference;

import app.main.MainView2;

import app.statistics.AnalyticsParam;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;

import app.util.Disposables;
import app.util.AnalyticsParams;
import app.util.LogKt;
import app.util.OptionalValue;
import app.util.UrlHelper;
import app.util.ViewHelper;

import io.reactivex.disposables.Disposable;

@SuppressLint("LogNotTimber")
public class WidgetViewWebView extends WidgetView implements DashboardWidgetListener, MainView2 {

    /**
     * None of these collaborators is assigned in this class; initWidget, the refresh subscription
     * and performUrlAction use them.
     */
    UrlHelper rssRepository;
    StatisticsTracker analyticsTracker;
    StateMessage refreshBus;
    ViewHelper dimensionConverter;
    AppPreferences featureToggles;

    /**
     * Found in initWidget, so it stays null in editor preview; refresh and the connectivity
     * handlers dereference it.
     */
    private FullScreenVideoWebView webView;
    /**
     * Holds the errorOccurred flag that both connectivity handlers read and onInternetConnected
     * clears.
     */
    private DashboardWidgetWebClient webViewClient;
    private Disposable reloadSubscription;
    /**
     * Set through setUrlActionToBeOpened and read by performUrlAction, which does not reset it.
     */
    private String urlToOpen;

    int measuredWidth;
    int measuredHeight;
    WebViewWidgetBinding binding;

    public WidgetViewWebView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetViewWebView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Disposes any earlier subscription before subscribing again. Any present value resets the bus
     * before it is matched. REFRESH always reloads the widget URL; LOCATION_UPDATE reloads it only
     * for widgets that need location; other values are dropped after the reset.
     */
    private void registerForReload(DashboardWidget widget) {
        gc.a_2.d("## registerForReload %s", widget.getName());

        Disposables.dispose(reloadSubscription);
        reloadSubscription = refreshBus.observe()
            .subscribeOn(s9.a_2.b())
            .unsubscribeOn(s9.a_2.b())
            .observeOn(v8.a_2.a())
            .subscribeWith(new u9.a_2<OptionalValue<String>>() {
                @Override
                public void onNext(OptionalValue<String> optional) {
                    if (optional.isPresent()) {
                        refreshBus.reset();
                        if (optional.get().equals(StateMessage.REFRESH)) {
                            gc.a_2.d("## RxRefreshDashboardWebViewWidgetsBus: %s for %s", optional.get(), widget.getName());
                            webViewClient.loadWidgetUrl();
                        } else if (optional.get().equals(StateMessage.LOCATION_UPDATE)) {
                            gc.a_2.d("## RxRefreshDashboardWebViewWidgetsBus: %s for %s", optional.get(), widget.getName());
                            if (widget.isNeedsLocation()) {
                                webViewClient.loadWidgetUrl();
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });

        disposables.a(reloadSubscription);
    }

    /**
     * The weak reference is checked and then read again, so the dialog reaches the dashboard only
     * while it is still referenced; otherwise the call is dropped.
     */
    @Override
    public void showMessageDialog(String message, String uuid) {
        if (dashboardCallbackRef.get() != null) {
            dashboardCallbackRef.get().showMessageDialog(message, uuid);
        }
    }

    @Override
    public void showIssueProgress(int progress, String message, boolean cancelable) {
        if (dashboardCallbackRef.get() != null) {
            dashboardCallbackRef.get().showIssueProgress(progress, message, cancelable);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        if (dashboardCallbackRef.get() != null) {
            dashboardCallbackRef.get().showErrorMessage(message);
        }
    }

    @Override
    public void openUri(Uri uri) {
        if (dashboardCallbackRef.get() != null) {
            dashboardCallbackRef.get().openUri(uri);
        }
    }

    @Override
    public void openArticle(String articleId) {
        if (dashboardCallbackRef.get() != null) {
            dashboardCallbackRef.get().openArticle(articleId);
        }
    }

    /**
     * Skips all setup in editor preview. Otherwise it enables JavaScript and DOM storage, turns
     * zoom off and uses the default cache mode. Safe browsing is switched off only on API 26 and
     * later, where that setting exists.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initWidget(DashboardWidget widget) {
        super.initWidget(widget);

        if (isInEditMode()) {
            return;
        }

        this.webViewClient = new DashboardWidgetWebClient(getContext(), rssRepository, analyticsTracker, this, this);
        this.webView = this.findViewById(R.id.webview);
        webView.setWebViewClient(webViewClient);

        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.webView.getSettings().setDomStorageEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(false);
        }

        // register
        post(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // Binding the client is deferred to the posted runnable and receives this view
                // through a weak reference. Until the runnable runs, refresh messages have no
                // subscription to reach.
                webViewClient.bindWidget(webView, widget, new WeakReference<>(WidgetViewWebView.this));
                registerForReload(widget);
                Log.d(TAG, "onMeasure POST WidgetViewWebView(" + WidgetViewWebView.this.widget.getName() + "): w=" + measuredWidth + ", h=" + measuredHeight);
                if (APAWlApp.isMpsDevVersion() || featureToggles.isDeveloperMode()) {
                    FrameLayout deviceMeasurement = findViewById(R.id.measurement);
                    deviceMeasurement.setVisibility(VISIBLE);
                    TextView textView = findViewById(R.id.tv_measurement);
                    textView.setText(measuredWidth + "x" + measuredHeight);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        binding = WebViewWidgetBinding.bind(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Reloads whatever URL the WebView currently shows, bypassing the client's loadWidgetUrl.
     */
    @Override
    public void refresh() {
        gc.a_2.k(LogKt.callerTag()).a("reload() from MPS.reload - reloading page %s", webView.getUrl());
        webView.reload();
    }

    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();
        // Acts only after the client has flagged an error. It hides the WebView, clears the flag,
        // reloads the widget URL and hides the offline overlay after 500 ms.
        if (this.webViewClient.getErrorOccurred()) {
            webView.setVisibility(INVISIBLE);
            webViewClient.setErrorOccurred(false);
            webViewClient.loadWidgetUrl();
            dimensionConverter.setViewVisibleDelayed(binding.noConnection.container, false, 500);
        }
    }

    @Override
    public void navigateTo(String navigateUrl) {
        if (dashboardCallbackRef.get() != null) {
            dashboardCallbackRef.get().navigateTo(navigateUrl);
        }
    }

    @Override
    public void closeScreen() {
        if (dashboardCallbackRef.get() != null) {
            dashboardCallbackRef.get().closeScreen();
        }
    }

    @Override
    protected void onNoInternetConnection() {
        super.onNoInternetConnection();
        // The overlay replaces the WebView only when the client has flagged an error; a working
        // page stays visible while offline.
        if (this.webViewClient.getErrorOccurred()) {
            binding.noConnection.container.setVisibility(VISIBLE);
            webView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Without a URL it returns early. If handleInAppUrl rejects the URL, the link is tracked and
     * opened in the in-app browser with the final flag false. If it accepts the URL, a web-widget
     * URL-action event is sent, and open-link URLs track the target taken from their url query
     * parameter.
     */
    @Override
    public void performUrlAction() {
        if (this.urlToOpen == null) {
            gc.a_2.m("openPaidContent - Url to be opened must be set before by calling #setUrlActionToBeOpened");
            return;
        }

        if (!rssRepository.handleInAppUrl(getContext(), dashboardCallbackRef, this.urlToOpen)) {
            gc.a_2.m("openPaidContent: action not valid! %s", this.urlToOpen);
            rssRepository.trackOpenLink(this.urlToOpen, getWidget().getName());
            rssRepository.openInternalUrlInAppBrowser(getContext(), this.urlToOpen, false);
        } else {
            analyticsTracker.sendEventWithParams(StatisticEvent2.DashboardWebWidgetPerformURLAction,
                    AnalyticsParams.of(AnalyticsParam.widgetName, getWidget().getName(), AnalyticsParam.website, this.urlToOpen));
            if (rssRepository.isOpenLinkUrl(this.urlToOpen)) {
                rssRepository.trackOpenLink(Uri.parse(this.urlToOpen).getQueryParameter("url"), getWidget().getName());
            }
        }
    }

    /**
     * Must be called before performUrlAction, which otherwise logs and returns without acting.
     */
    public void setUrlActionToBeOpened(String url) {
        this.urlToOpen = url;
    }

    /**
     * Reuses the offline handler, so a dashboard refresh shows the overlay and hides the WebView
     * only when the client has flagged an error.
     */
    @Override
    public void onDashboardRefresh() {
        onNoInternetConnection();
    }

    @Override
    public void showAccountForm(String token, String firstname, String lastname, String email, String identifier, int message) {
        if (dashboardCallbackRef.get() != null) {
            dashboardCallbackRef.get().showAccountForm(token, firstname, lastname, email, identifier, message);
        }
    }

    @Override
    public void showMessage(String message) {
        if (dashboardCallbackRef.get() != null) {
            dashboardCallbackRef.get().showMessage(message);
        }
    }
}
