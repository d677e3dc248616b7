/*
 * Static setter that stores the URL handler into the web view's package-private field for
 * injection.
 */
package at.apa.pdfwlclient.ui.popover;

import app.util.UrlHelper;

public final class EPaperPopoverWebViewInjector {
  public static void setUrlHandler(EPaperPopoverWebView instance, UrlHelper urlHandler) {
    instance.urlHandler = urlHandler;
  }

}
