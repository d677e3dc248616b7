/*
 * Shows a web page or a local file in a WebView with back, forward, refresh and open-external menu
 * actions. It is also the view for a PodcastPresenter: the presenter is attached in onCreate and
 * detached in onDestroy, and its callbacks either start other screens or post strings on a message
 * bus and finish. A custom WebViewClient intercepts every navigation and splits it among
 * internal-link handling, the UrlActionHandler and plain loading. A connection-error flag, set on
 * host lookup failures, controls when the no-connection overlay shows and whether the page is
 * reloaded once the connection returns.
 */
package at.apa.pdfwlclient.ui.inappwebview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.bus2.RxStringMessageBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.AuthViewLauncher;
import app.databinding.InAppWebViewBinding;
import logging.Logger2;
import app.main.MainView2;
import app.podcast.PodcastPresenter;
import app.podcast.PodcastView;
import app.statistics.AnalyticsParam;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;
import app.util.AnalyticsParams;
import app.util.DeviceUtils;
import app.util.LogKt;
import app.util.TextHelper;
import app.util.UrlActionHandler;
import app.util.ViewHelper;

import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.fenlatro.FenlaTroActivity;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class InAppWebViewActivity extends BaseActivity implements PodcastView, MainView2 {
    @Inject AppPreferences preferences3;
    @Inject AppConfig settingsHelper;
    @Inject StatisticsTracker analyticsTracker3;
    @Inject RxStringMessageBus resultHandler;
    @Inject PodcastPresenter eventReporter;
    @Inject ViewHelper menuHelper;
    @Inject UrlActionHandler urlActionHandler;
    @Inject AuthViewLauncher fileChooser;


    /**
     * The intent URL takes precedence over filePath both in onCreate and on menu refresh; filePath
     * is used only when the URL is empty.
     */
    private String webUrl = "";
    private String filePath = "";
    private boolean simpleMode = false;
    /**
     * Only a host lookup error sets this flag, and onInternetConnected clears it.
     */
    private boolean hasConnectionError = false;

    @Override
    public void navigateTo(String url) {
        eventReporter.loadPodcast(url);
    }

    @Override
    public void closeScreen() {
        // CLOSE is posted before finishing so that a listener on the bus can react after this
        // screen is gone.
        resultHandler.post(RxStringMessageBus.CLOSE);
        finish();
    }

    @Override
    public void showMessage(String message) {
        SearchActivity.Companion.start(this, message, null, null);
    }

    @Override
    public void showErrorMessage(String message) {
        // Null or empty messages are dropped without any toast.
        if (!TextUtils.isEmpty(message)) {
            showToastText(message);
        }
    }

    @Override
    public void showMessageDialog(String dialogMessage, String dialogTitle) {
        // The parts are joined with semicolons for a bus listener to split, e.g. title "Info" and
        // message "Done" give SHOW_DIALOG + ";Info;Done". This screen then finishes instead of
        // showing the dialog itself.
        String dialogText = RxStringMessageBus.SHOW_DIALOG + ";" + dialogTitle + ";" + dialogMessage;
        resultHandler.post(dialogText);
        finish();
    }

    @Override
    public void showIssueProgress(int rowConfigId, String title, boolean openedFromDashboard) {
        FenlaTroActivity.startWithRowConfigId(this, rowConfigId, title, openedFromDashboard, false);
    }

    @Override
    public void showAccountForm(String nextPage, String username, String password, String persNr, String reason, int statusCode) {
    }


    private boolean hasPrefixIgnoreCase(String s, String prefix) {
        return s.toLowerCase().startsWith(prefix.toLowerCase());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This fires on every resume, not just the first. It reports the start URL, not the page
        // currently shown.
        analyticsTracker3.sendEventWithParams(StatisticEvent2.OpenWebsite, AnalyticsParams.paramsOf(AnalyticsParam.website, webUrl));
    }

    @Override
    public void openUri(Uri uri) {
        // Any result from the launched auth screen arrives in authViewResultLauncher, which only
        // logs it.
        fileChooser.handleAuthUri(this, authViewResultLauncher, uri);
    }

    @Override
    public void openArticle(String content) {
        showToastText(content);
    }

    /**
     * This is registered as a field initializer, so the registration happens before the activity
     * starts, as the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> authViewResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    Logger2.log("onActivityResult (activityResultForAuthViewFromUrlAction) in " + this.getClass().getSimpleName() + "/" + super.getClass().getSimpleName() + ": " + result.getResultCode() + "," + result.getData());

                }
            });

    @Override
    public void refresh() {
        // Reloads whatever page is currently shown, unlike the refresh menu item, which goes back
        // to the start URL or file.
        Logger2.tag(LogKt.callerTag()).debug("reload() from MPS.reload - reloading page %s", binding.webView.getUrl());
        binding.webView.reload();
    }


    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();
        // Reloads only if an earlier load failed with a host lookup error. The flag is cleared
        // first so that later reconnects do not reload again.
        if (hasConnectionError) {
            hasConnectionError = false;
            binding.webView.reload();
        }
        // The overlay is hidden after a 1000 ms delay, whether or not a reload happened.
        menuHelper.setViewVisibleDelayed(binding.noConnectionLayout.container, false, 1000);
    }

    @Override
    protected void onNoInternetConnection() {
        super.onNoInternetConnection();
        // The overlay appears only if a load actually failed. onReceivedError also calls this
        // directly after setting the flag.
        if (hasConnectionError) {
            binding.noConnectionLayout.container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_inappwebview, menu);
        return true;
    }

    /**
     * Assigned in onCreate before the toolbar and WebView are set up.
     */
    private InAppWebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = InAppWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Injection has to come before attachView and setupWebView, because both use injected
        // fields.
        getPersistentComponent().inject(this);
        eventReporter.attachView(this);
        setupToolbar();
        // The WebView is configured before any URL is loaded, so the custom client already handles
        // the first navigation.
        setupWebView();

        // In simple mode onPrepareOptionsMenu hides the open-external item.
        simpleMode = getIntent().getBooleanExtra("BUNDLE_WEBVIE_SIMPLE", false);
        webUrl = getIntent().getStringExtra("WEBVIEWURL");
        webUrl = TextHelper.normalizeUrl(webUrl);
        filePath = getIntent().getStringExtra("BUNDLE_WEBVIEWFILE");

        // If both a URL and a file path are present, only the URL is loaded.
        if (!TextUtils.isEmpty(webUrl)) {
            Logger2.tag(LogKt.callerTag()).debug("# url: %s", webUrl);
            binding.webView.loadUrl(webUrl);
        }
        else if (!TextUtils.isEmpty(filePath)) {
            Logger2.tag(LogKt.callerTag()).debug("# filePath: %s", filePath);

            binding.webView.loadUrl("file:///" + filePath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventReporter.detachView();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbarInclude.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Passed to the UrlActionHandler; a weak reference lets the activity be collected even if the
     * handler keeps it.
     */
    WeakReference<MainView2> listenerRef;

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        listenerRef = new WeakReference<>(InAppWebViewActivity.this);
        WebSettings webSettings = binding.webView.getSettings();
        DeviceUtils.applyWebSettings(webSettings);
        webSettings.setDatabaseEnabled(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);

        // Third-party cookies are accepted only for this WebView instance.
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true);

        WebViewClient client = new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Each history change rebuilds the menu, so onPrepareOptionsMenu can update the
                // back and forward items.
                invalidateOptionsMenu();
                super.doUpdateVisitedHistory(view, url, isReload);
            }


            @Override
            public void onPageFinished(WebView view, String url) {

                Logger2.tag(LogKt.callerTag()).debug("## onPageFinished: %s", url);
                super.onPageFinished(view, url);


                // After each page load the view takes focus and is resumed.
                view.requestFocus();
                view.onResume();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger2.tag(LogKt.callerTag()).debug("## onPageStarted: %s", url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger2.error("## onReceivedError: %s, %s", errorCode, description);

                // Other error codes are only logged and do not show the no-connection overlay.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    hasConnectionError = true;
                    onNoInternetConnection();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.tag(LogKt.callerTag()).debug("InAppWebViewClient: shouldOverrideUrlLoading: %s", url);

                if (hasPrefixIgnoreCase(url, "MPS.openLinkInternal://?")
                        || hasPrefixIgnoreCase(url, "MPS.openLinkInternalSimple://?")) {
                    Logger2.info("InAppWebViewClient: Open internal url action - opening in same web view");
                    Uri uri = Uri.parse(url);
                    view.loadUrl(uri.getQueryParameter("url"));
                } else if (hasPrefixIgnoreCase(url, "MPS.openLinkInternal://") ||
                        hasPrefixIgnoreCase(url, "MPS.openLinkInternalSimple://")) {
                    Logger2.info("InAppWebViewClient: v5 open internal url action - ignoring");
                } else {
                    // Try to handle url action
                    if (urlActionHandler.handleUrlAction(view.getContext(), listenerRef, url)) {
                        Logger2.tag(LogKt.callerTag()).verbose("InAppWebViewClient: action valid! %s", url);
                    } else {
                        Logger2.tag(LogKt.callerTag()).debug("InAppWebViewClient redirect: %s", url);
                        // By default, just redirect
                        view.loadUrl(url);
                    }
                }

                // Always returns true, so the WebView never navigates by itself; every load comes
                // from the explicit loadUrl calls above.
                return true;
            }
        };
        binding.webView.setWebViewClient(client);

        WebChromeClient chromeClient = new WebChromeClient();
        binding.webView.setWebChromeClient(chromeClient);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Tint the menu icons
        int tintColor = R.color.toolbar_icon_tint;
        menuHelper.tintMenuIcons(this, menu, tintColor);
        // Enables or disables the back and forward items based on the WebView's history.
        menuHelper.updateBackForwardMenu(binding.webView, menu);

        // The open-external item stays visible only outside simple mode and when the config allows
        // it.
        if (simpleMode || !settingsHelper.isInAppWebviewShowsOpenExternalButton()) {
            menuHelper.setMenuItemVisible(menu.findItem(R.id.menu_showexternal), false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_back:
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack();
                }
                return true;
            case R.id.menu_forward:
                if (binding.webView.canGoForward()) {
                    binding.webView.goForward();
                }
                return true;
            case R.id.menu_refresh:
                // Reloads the start URL or file, not the current page.
                if (!TextUtils.isEmpty(webUrl)) {
                    binding.webView.loadUrl(webUrl);
                } else if (!TextUtils.isEmpty(filePath)) {
                    binding.webView.loadUrl("file:///" + filePath);
                }
                return true;
            case R.id.menu_showexternal:
                // Open URL in external activity
                urlActionHandler.openExternalUrl(this, webUrl);
                return true;
            case android.R.id.home:
                finish();
                return true;
        }

        // Items not handled above go to the base activity.
        return super.onOptionsItemSelected(item);
    }
}
