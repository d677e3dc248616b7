/*
 * Drives the WebView of one dashboard web widget. bindWidget stores the WebView and widget, then
 * asks UrlHelper for the widget's URL and loads it. Until onPageFinished sets pageLoaded,
 * navigations load normally; after that, link taps go to the widget view for a paid-content check.
 * A failed host lookup flags errorOccurred and notifies the listener.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebView;

import app.util.LogKt;
import app.util.UrlHelper;

import app.main.MainView2;

import dashboard.DashboardWidgetListener;

import app.statistics.StatisticsTracker;

import java.lang.ref.WeakReference;

public class DashboardWidgetWebClient extends WebViewClient {
  private UrlHelper dataManager;
  private StatisticsTracker analytics;
  private Context context;
  private WebView webView;
  private DashboardWidget widget;
  /**
   * Set only by a host-lookup error or by setErrorOccurred; nothing here clears it after a later
   * successful load.
   */
  private boolean errorOccurred = false;
  private String pendingUrl;

  /**
   * Held weakly so the client does not keep the listener, widget view or callback alive; each use
   * checks for null.
   */
  private WeakReference<DashboardWidgetListener> errorListenerRef;
  private WeakReference<WidgetViewWebView> widgetViewRef;
  private WeakReference<MainView2> widgetCallbackRef;

  /**
   * False while a page loads and true after onPageFinished. It decides whether
   * shouldOverrideUrlLoading treats a URL as a user link.
   */
  boolean pageLoaded = false;

  public DashboardWidgetWebClient(Context context, UrlHelper dataManager, StatisticsTracker analytics, DashboardWidgetListener listener, WidgetViewWebView viewListener) {
    this.context = context;
    this.dataManager = dataManager;
    this.analytics = analytics;
    this.errorListenerRef = new WeakReference<>(listener);
    this.widgetViewRef = new WeakReference<>(viewListener);
  }

  /**
   * Must be called before any other load, since loadWidgetUrl and the error handlers read widget
   * and webView.
   */
  public void bindWidget(WebView webView, DashboardWidget widget, WeakReference<MainView2> callbackRef) {
    this.widgetCallbackRef = callbackRef;
    this.webView = webView;
    webView.setBackgroundColor(0);
    this.widget = widget;
    this.loadWidgetUrl();
  }

  @SuppressLint("CheckResult")
  public void loadWidgetUrl() {
    // The URL arrives through the subscription and is loaded in the success callback; a failure
    // loads nothing.
    dataManager.getDashboardWebWidgetUrl(this.widget).subscribeOn(s9.a_2.b()).observeOn(v8.a_2.a()).unsubscribeOn(s9.a_2.b()).subscribe((url) -> {
          loadUrlInternal(url);
       }, (throwable) -> {
          gc.a_2.m("## loadWidgetUrl failed: %s", throwable.getMessage());
       }
    );
  }


  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);

    gc.a_2.k(LogKt.callerTag()).a("## onPageFinished: %s", url);
    view.setVisibility(View.VISIBLE);
    pageLoaded = true;
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    super.onReceivedError(view, request, error);
    gc.a_2.m("## onReceivedError: %s, %s, %s", this.widget.getName(), error.getErrorCode(), error.getDescription());

    // Only ERROR_HOST_LOOKUP changes state; other error codes, like the HTTP errors below, do not.
    switch (error.getErrorCode()) {
      case WebViewClient.ERROR_HOST_LOOKUP:
        errorOccurred = true;
        DashboardWidgetListener listener = errorListenerRef.get();
        if (listener != null) listener.onDashboardRefresh();
        break;
    }
  }

  @Override
  public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    super.onReceivedHttpError(view, request, errorResponse);
    gc.a_2.m("## onReceivedHttpError: %s, reasonPhrase=%s, statusCode=%s, request=%s", this.widget.getName(), errorResponse.getReasonPhrase(), errorResponse.getStatusCode(), request.getUrl());
  }

  /**
   * pageLoaded is cleared before loading so navigations during this load, such as redirects, load
   * in the WebView instead of counting as clicks.
   */
  private void loadUrlInternal(String url) throws Exception {
    // remember url until page finished
    pageLoaded = false;
    this.pendingUrl = url;
    this.webView.loadUrl(url);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    boolean isUrlHandled = false;

    gc.a_2.k(LogKt.callerTag()).a("shouldOverrideUrlLoading: %s", url);

    if (url.toLowerCase().startsWith("MPS.reload://".toLowerCase())) {
      MainView2 callback = widgetCallbackRef.get();
      if (callback != null) callback.refresh();
      return true;
    }

    // if a link is clicked
    if (pageLoaded) {
      WidgetViewWebView view2 = widgetViewRef.get();
      if (view2 != null) {
        view2.setUrlActionToBeOpened(url);
        view2.checkPaidContent(view2.getWidget().getPaidContentType());
      }
      // Returning true keeps the WebView from navigating; the URL is only handed to the widget
      // view.
      return true;
    }

    // Before the first page finishes, false lets the WebView load the URL itself.
    return isUrlHandled;
  }

  public boolean getErrorOccurred() {
    return this.errorOccurred;
  }

  public void setErrorOccurred(boolean value) {
    this.errorOccurred = value;
  }
}
