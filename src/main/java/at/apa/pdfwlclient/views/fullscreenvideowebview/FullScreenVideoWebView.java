package at.apa.pdfwlclient.views.fullscreenvideowebview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * WebView whose HTML5 videos can go full screen: the video view is laid over the whole window
 * until the page or exitFullScreen ends it. The view is tagged "FullScreenVideoWebView" and the
 * full-screen video "FullScreenVideoWebView_CustomView", so that an activity can find both.
 */
public class FullScreenVideoWebView extends WebView {

    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public FullScreenVideoWebView(Context context) {
        this(context, null);
    }

    public FullScreenVideoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTag("FullScreenVideoWebView");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                ViewGroup decor = decorView();
                // A second request while a video is shown closes the current one.
                if (customView != null || decor == null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customViewCallback = callback;
                view.setTag("FullScreenVideoWebView_CustomView");
                decor.addView(view, new FrameLayout.LayoutParams(-1, -1));
            }

            @Override
            public void onHideCustomView() {
                exitFullScreen();
            }
        });
    }

    /**
     * Removes the full-screen video, if one is shown, and tells the page.
     */
    public void exitFullScreen() {
        if (customView == null) return;
        ViewGroup decor = decorView();
        if (decor != null) decor.removeView(customView);
        customView = null;
        if (customViewCallback != null) customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    private ViewGroup decorView() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (ViewGroup) ((Activity) c).getWindow().getDecorView() : null;
    }
}
