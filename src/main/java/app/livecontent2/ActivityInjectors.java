/*
 * Static setters that each store one dependency into a LiveContentWebViewFragment field. Each
 * writes the given value directly with no null check, so the field holds exactly what the caller
 * passed, null included.
 */
package app.livecontent2;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.LoginHelper;
import app.data.AuthViewLauncher;
import app.util.UrlActionHandler;
import app.util.ViewHelper;

public final class ActivityInjectors {
  public static void injectDispatcher(LiveContentWebViewFragment instance, AppConfig appConfig2) {
    instance.appConfig2 = appConfig2;
  }

  public static void injectNavigator(LiveContentWebViewFragment instance,
      AuthViewLauncher authViewManager) {
    instance.authViewManager = authViewManager;
  }

  public static void injectReaderSession(LiveContentWebViewFragment instance,
      ReaderSession presenter3) {
    instance.presenter3 = presenter3;
  }

  /**
   * The field a method writes is given by its body, not its name: injectStore sets loginHelper,
   * and injectLogger sets viewUtil.
   */
  public static void injectStore(LiveContentWebViewFragment instance, LoginHelper loginHelper) {
    instance.loginHelper = loginHelper;
  }

  public static void injectPreferences(LiveContentWebViewFragment instance,
      AppPreferences preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectSettings(LiveContentWebViewFragment instance,
      UrlActionHandler urlHelper) {
    instance.urlHelper = urlHelper;
  }

  public static void injectLogger(LiveContentWebViewFragment instance, ViewHelper viewUtil) {
    instance.viewUtil = viewUtil;
  }
}
