/*
 * Builds the article-reader ContentDrawerMenu through ActivityModule.newContentDrawerMenu. The
 * stored module and four suppliers are read on each get(), and their results go, in order, to the
 * static provideContentDrawerMenu. The module constructs a new menu on every call.
 */
package app.di2;

import android.content.Context;

import app.config.AppPreferences;
import app.statistics.StatisticsTracker;
import app.util.ViewHelper;
import at.apa.pdfwlclient.ui.articlereader.ContentDrawerMenu;

/**
 * Factory for the article-reader {@link ContentDrawerMenu}.
 */
public final class ContentDrawerMenuFactory implements v9.a_2<ContentDrawerMenu> {
  private final ActivityModule module;

  private final v9.a_2<Context> contextProvider;

  /**
   * Supplies the ViewHelper, the second argument after the context.
   */
  private final v9.a_2<ViewHelper> pageProvider;

  /**
   * Supplies the StatisticsTracker, which newContentDrawerMenu takes under its parameter
   * settingsManager.
   */
  private final v9.a_2<StatisticsTracker> settingsProvider;

  private final v9.a_2<AppPreferences> storeProvider;

  public ContentDrawerMenuFactory(
      ActivityModule module,
      v9.a_2<Context> contextProvider,
      v9.a_2<ViewHelper> pageProvider,
      v9.a_2<StatisticsTracker> settingsProvider,
      v9.a_2<AppPreferences> storeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pageProvider = pageProvider;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public ContentDrawerMenu get() {
    return provideContentDrawerMenu(module, contextProvider.get(), pageProvider.get(), settingsProvider.get(), storeProvider.get());
  }

  public static ContentDrawerMenuFactory create(
      ActivityModule module,
      v9.a_2<Context> contextProvider,
      v9.a_2<ViewHelper> pageProvider,
      v9.a_2<StatisticsTracker> settingsProvider,
      v9.a_2<AppPreferences> storeProvider) {
    return new ContentDrawerMenuFactory(module, contextProvider, pageProvider, settingsProvider, storeProvider);
  }

  /**
   * Argument order must match newContentDrawerMenu: context, view helper, statistics tracker,
   * preferences, the same order in which get() reads the suppliers.
   */
  public static ContentDrawerMenu provideContentDrawerMenu(ActivityModule instance, Context context, ViewHelper viewHelper, StatisticsTracker statisticsTracker, AppPreferences appPreferences) {
    return m7.b_2.c(
        instance.newContentDrawerMenu(context, viewHelper, statisticsTracker, appPreferences));
  }
}
