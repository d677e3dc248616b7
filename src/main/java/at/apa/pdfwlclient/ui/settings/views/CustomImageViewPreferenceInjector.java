/*
 * Static setter for injection that stores the given handler into the preference's package-private
 * mUrlHelper field.
 */
package at.apa.pdfwlclient.ui.settings.views;

import app.util.UrlActionHandler;

public final class CustomImageViewPreferenceInjector {
  public static void setHandler(CustomImageViewPreference instance, UrlActionHandler urlHelper) {
    instance.mUrlHelper = urlHelper;
  }

}
