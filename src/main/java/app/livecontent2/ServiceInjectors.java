/*
 * Static setters that each write one dependency into a LiveContentFragment field, with no check on
 * the value. Which field is set follows the method body: injectHost sets statisticManager, and
 * injectConfig sets viewUtil.
 */
package app.livecontent2;

import app.config.AppPreferences;
import app.statistics.StatisticsTracker;
import app.util.ViewHelper;

public final class ServiceInjectors {
  public static void injectSession(LiveContentFragment instance, LiveContentPresenter liveContentPresenter) {
    instance.liveContentPresenter = liveContentPresenter;
  }

  public static void injectCallbacks(LiveContentFragment instance,
      AppPreferences preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectHost(LiveContentFragment instance, StatisticsTracker statisticManager) {
    instance.statisticManager = statisticManager;
  }

  public static void injectConfig(LiveContentFragment instance, ViewHelper viewUtil) {
    instance.viewUtil = viewUtil;
  }
}
