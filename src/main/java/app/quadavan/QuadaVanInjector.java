/*
 * Static setters that write each dependency straight into a QuadaVanDialogFragment's
 * package-private fields. They live in the same package because the fields have no wider access.
 * Each call replaces whatever value the field held.
 */
package app.quadavan;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.util.FileUtil;
import app.util.UrlActionHandler;
import app.util.ViewHelper;

public final class QuadaVanInjector {
  public static void setAppConfig(QuadaVanDialogFragment instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void setReadingState(QuadaVanDialogFragment instance, FileUtil readingState) {
    instance.readingState = readingState;
  }

  public static void setUserSettings(QuadaVanDialogFragment instance, AppPreferences userSettings) {
    instance.userSettings = userSettings;
  }

  public static void setNavigator(QuadaVanDialogFragment instance, UrlActionHandler navigator) {
    instance.navigator = navigator;
  }

  public static void setDocumentManager(QuadaVanDialogFragment instance, ViewHelper documentManager) {
    instance.documentManager = documentManager;
  }
}
