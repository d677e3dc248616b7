package at.apa.pdfwlclient.util.articlereader;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * JavaScript bridge that returns the value of a script call to the caller: the script's result is
 * handed back through setValueFor, and getJSValue waits for it (at most a short timeout).
 */
public class SynchronousJavascriptInterface {

    private static final long TIMEOUT_MS = 2000;

    private final String interfaceName = "SynchronousJavascriptInterface";

    private CountDownLatch latch;
    private String returnValue;
    private int requestId;

    public String getInterfaceName() {
        return interfaceName;
    }

    /**
     * Runs the script expression in the web view and returns its value as text, or null when the
     * page does not answer in time.
     */
    public String getJSValue(WebView webView, String expression) {
        final CountDownLatch current;
        final int id;
        synchronized (this) {
            id = ++requestId;
            latch = new CountDownLatch(1);
            current = latch;
            returnValue = null;
        }
        webView.loadUrl("javascript:window." + interfaceName + ".setValueFor(\"" + id + "\",(function(){try{return " + expression
                + "+\"\";}catch(e){return null;}})());");
        try {
            current.await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return returnValue;
    }

    @JavascriptInterface
    public synchronized void setValueFor(String id, String value) {
        if (latch != null && String.valueOf(requestId).equals(id)) {
            returnValue = value;
            latch.countDown();
        }
    }

    @JavascriptInterface
    public void setValue(String value) {
        returnValue = value;
        if (latch != null) {
            latch.countDown();
        }
    }
}
