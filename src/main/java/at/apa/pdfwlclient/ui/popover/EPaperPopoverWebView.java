/*
 * A WebView that builds its own popover layout. It inflates a layout with a close button and a
 * fullscreen area, adds itself into the main content area, and exposes the outer container through
 * getLayout. The context must be an Activity; the close button further casts it to
 * EPaperPopoverActivity. A chrome client swaps the page for an HTML5 fullscreen view in the
 * fullscreen area and back again. A web view client hands link navigation to the injected URL
 * handler. The customView field is the shared state: it is non-null while a fullscreen view is
 * shown and is read by back-key handling here and in the activity.
 */
package at.apa.pdfwlclient.ui.popover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.util.DeviceUtils;
import app.util.UrlHelper;

import logging.Logger2;

import java.lang.ref.WeakReference;

public class EPaperPopoverWebView extends WebView {

    /**
     * Package-private so EPaperPopoverWebViewInjector can set it; it must be set before initialize
     * builds the web view client, which keeps the reference it receives.
     */
    UrlHelper urlHandler;

    private Context context;
    private Activity activity;
    private FrameLayout container;
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private PopoverChromeClient chromeClient;
    /**
     * One shared instance, used to make the inflated layout fill the container.
     */
    static private final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    public EPaperPopoverWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public EPaperPopoverWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public EPaperPopoverWebView(Context context) {
        super(context);
        initialize(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initialize(Context context) {
        this.context = context;
        // Throws ClassCastException if the view is created with a non-Activity context.
        activity = (Activity) context;

        // Injection must come before the web view client is created below, or the client gets a
        // null handler.
        APAWlApp.get(context).getAppComponent().injectWebView(this);

        container = new FrameLayout(context);

        final LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent; it is attached to the container further down.
        FrameLayout mainContainer = (FrameLayout) inflater.inflate(R.layout.ereader_popover_ad, null);
        final FrameLayout mainContent = (FrameLayout) mainContainer.findViewById(R.id.main_content);
        fullscreenContainer = (FrameLayout) mainContainer.findViewById(R.id.fullscreen_custom_content);

        ImageButton close = (ImageButton) mainContainer.findViewById(R.id.jpg_viewer_dialog_close_button);
        close.setVisibility(VISIBLE);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EPaperPopoverActivity) activity).closePopover();
            }
        });

        // Configure the view we want to be displayed
        container.addView(mainContainer, FULL_SCREEN_PARAMS);

        chromeClient = new PopoverChromeClient();
        setWebChromeClient(chromeClient);

        PopoverWebViewClient webViewClient = new PopoverWebViewClient(urlHandler);
        setWebViewClient(webViewClient);

        DeviceUtils.applyWebSettings(getSettings());
        getSettings().setAllowFileAccess(true);
        // The view puts itself inside its own layout, so callers display getLayout() rather than
        // this view.
        mainContent.addView(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // History navigation is skipped while a fullscreen view is shown; the activity handles
            // that case by hiding the view.
            if (customView == null && canGoBack()) {
                goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public FrameLayout getLayout() {
        return container;
    }

    /**
     * Routes through the chrome client so state and callback cleanup match a WebView-initiated
     * exit.
     */
    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    /**
     * Static, so it holds no reference to the outer view.
     */
    private static class PopoverWebViewClient extends WebViewClient {

        private UrlHelper urlHandler;

        private PopoverWebViewClient(UrlHelper urlHandler) {
            this.urlHandler = urlHandler;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger2.d("####HTML5: shouldOverrideUrlLoading: %s", url);
            // True means the handler consumed the URL and the WebView will not load it; false lets
            // the WebView load it. An empty weak reference is passed.
            return urlHandler.handleUrlAction(view.getContext(), new WeakReference<>(null), url);
        }
    }


    private class PopoverChromeClient extends WebChromeClient {

        private View loadingView;
        private Bitmap defaultVideoPoster;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Decoded once on first request and cached for later calls.
            if (defaultVideoPoster == null) {
                defaultVideoPoster = BitmapFactory.decodeResource(getResources(), R.drawable.ic_play_circle_outline_24dp);
            }
            return defaultVideoPoster;
        }

        @Override
        public View getVideoLoadingProgressView() {

            // Inflated once and reused for later requests.
            if (loadingView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                loadingView = inflater.inflate(R.layout.view_video_loadingprogress, null);
            }
            return loadingView;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            Logger2.d("####HTML5: here in on ShowCustomView");
            EPaperPopoverWebView.this.setVisibility(View.GONE);
            // Only one custom view at a time: a second request is ended at once through its own
            // callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            fullscreenContainer.addView(view);
            // View and callback are kept so onHideCustomView can remove the view and notify the
            // WebView.
            customView = view;
            customViewCallback = callback;
            fullscreenContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {

            // Does nothing when no custom view is shown, so repeated calls have no effect.
            if (customView == null)
                return;

            // Hide the custom view.
            customView.setVisibility(GONE);
            // Remove the custom view from its container.
            fullscreenContainer.removeView(customView);
            // Cleared before the callback runs, so isCustomViewShowing already reports false.
            customView = null;
            fullscreenContainer.setVisibility(GONE);
            // Show the content view.
            customViewCallback.onCustomViewHidden();
            // Resolves to the outer web view, since WebChromeClient has no setVisibility; this
            // undoes the GONE set in onShowCustomView.
            setVisibility(VISIBLE);

        }

        /**
         * Scales 0–100 to the window's 0–10000 progress range, e.g. 50 becomes 5000.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ((Activity) context).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            ((Activity) context).setTitle(title);
        }

    }

}
