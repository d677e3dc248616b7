/*
 * Shows a full-screen popover web page for an issue page. If the URL starts with "http", it loads
 * that URL directly. Otherwise it loads an HTML file from the issue's storage directory, and in
 * both cases it logs a statistics event. Dependencies are injected first. The web view is then
 * built and, after recreation, restored from saved state instead of reloaded. Its surrounding
 * layout, not the web view itself, becomes the content view. A Back press first closes any
 * fullscreen custom view. onStop stops loading and onDestroy destroys the web view.
 */
package at.apa.pdfwlclient.ui.popover;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import at.apa.pdfwlclient.ui.BaseActivity;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.statistics.AnalyticsParam;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;
import app.util.AnalyticsParams;
import app.util.FileUtil;
import app.util.LogKt;

import logging.Logger2;

import java.io.File;

public class EPaperPopoverActivity extends BaseActivity {

    /**
     * Package-private so EPaperPopoverActivityInjector can assign it; the same holds for the next
     * three fields.
     */
    AppConfig popoverPresenter;

    AppPreferences navigator;

    StatisticsTracker tracker;

    FileUtil issueStorage;

    private EPaperPopoverWebView webView;
    private String popoverUrl;

    private String pageId;
    private String issueId;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before tracker or issueStorage are read further down in this method.
        getPersistentComponent().inject(this);
        // Window features must be requested before setContentView at the end of this method, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Logger2.d("PDF -> openPagePopover createActivity");

        // The launching intent must carry extras; a null bundle would throw on the next line.
        Bundle bundle = this.getIntent().getExtras();
        popoverUrl = bundle.getString("POPOVERADURL");
        pageId = bundle.getString("BUNDLE_PAGE_ID");
        issueId = bundle.getString("BUNDLE_ISSUE_ID");

        webView = new EPaperPopoverWebView(this);
        // On recreation the web view restores its history instead of reloading, so no second
        // tracking event is sent.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            //Online Popover
            if (popoverUrl != null && popoverUrl.startsWith("http")) {
                Logger2.tag(LogKt.callerTag()).debug("PDF -> openPagePopover: Show online popover with url: %s", popoverUrl);
                webView.loadUrl(popoverUrl);
                tracker.trackEventWithParams(StatisticEvent2.PageOpenAdPopover, AnalyticsParams.ofThree(AnalyticsParam.issueId, issueId, AnalyticsParam.page, pageId, AnalyticsParam.website, popoverUrl));
            }
            //Offline Popover
            else {
                Logger2.d("PDF -> openPagePopover: Open local page popover");
                String adPageDir = bundle.getString("POPOVERADPAGEDIR");
                // The path is built as issue directory / page dir / URL, e.g. issue dir "/x/42",
                // page dir "ad1", URL "index.html" gives "/x/42/ad1/index.html".
                File popoverIndexHtmlFile = new File(issueStorage.getIssueDirectory(issueId) + File.separator + adPageDir + File.separator + popoverUrl);

                if(popoverIndexHtmlFile.exists()) {
                    Logger2.tag(LogKt.callerTag()).debug("PDF -> openPagePopover: popoverIndexHtmlFile: %s", popoverIndexHtmlFile);
                    webView.loadUrl("file:///" + popoverIndexHtmlFile.getAbsolutePath());
                } else {
                    Logger2.tag(LogKt.callerTag()).warn("PDF -> openPagePopover: popoverIndexHtmlFile does not exist: %s", popoverIndexHtmlFile);
                }
                // Tracked even when the local file is missing, and without the website parameter
                // used for online popovers.
                tracker.trackEventWithParams(StatisticEvent2.PageOpenAdPopover, AnalyticsParams.ofTwo(AnalyticsParam.issueId, issueId, AnalyticsParam.page, pageId));
            }
        }

        // The container holds the web view plus the close button, so it is what gets shown.
        setContentView(webView.getLayout());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here only to leave a fullscreen custom view; otherwise default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.isCustomViewShowing()) {
                webView.hideCustomView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the web view's history so the restore branch in onCreate can use it.
        webView.saveState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        webView.stopLoading();
    }

    @Override
    protected void onDestroy() {
        // Guards the case where onCreate never reached the web view's construction.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Invoked by the close button wired up in EPaperPopoverWebView.
     */
    public void closePopover() {
        this.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
