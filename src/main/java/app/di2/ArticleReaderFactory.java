/*
 * Builds an ArticleWebViewClient through ActivityModule.newArticleController. The constructor
 * stores the module and four suppliers. Each get() calls every supplier's get() at that moment and
 * passes the results, in order, to the static provideArticleController. The module constructs a
 * new client on each call.
 */
package app.di2;

import android.content.Context;

import app.article.ArticleWebViewClient;
import app.config.AppPreferences;
import app.statistics.StatisticsTracker;
import app.util.UrlActionHandler;

/**
 * Factory for the {@link ArticleWebViewClient}.
 */
public final class ArticleReaderFactory implements v9.a_2<ArticleWebViewClient> {
  private final ActivityModule module;

  private final v9.a_2<Context> contextProvider;

  private final v9.a_2<AppPreferences> storeProvider;

  private final v9.a_2<StatisticsTracker> settingsProvider;

  private final v9.a_2<UrlActionHandler> pageProvider;

  public ArticleReaderFactory(
      ActivityModule module,
      v9.a_2<Context> contextProvider,
      v9.a_2<AppPreferences> storeProvider,
      v9.a_2<StatisticsTracker> settingsProvider,
      v9.a_2<UrlActionHandler> pageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.settingsProvider = settingsProvider;
    this.pageProvider = pageProvider;
  }

  @Override
  public ArticleWebViewClient get() {
    // Suppliers are read on every call, not at construction, so the values they hand out at call
    // time are the ones used.
    return provideArticleController(module, contextProvider.get(), storeProvider.get(), settingsProvider.get(), pageProvider.get());
  }

  public static ArticleReaderFactory create(
      ActivityModule module,
      v9.a_2<Context> contextProvider,
      v9.a_2<AppPreferences> storeProvider,
      v9.a_2<StatisticsTracker> settingsProvider,
      v9.a_2<UrlActionHandler> pageProvider) {
    return new ArticleReaderFactory(module, contextProvider, storeProvider, settingsProvider, pageProvider);
  }

  /**
   * Static entry for callers that already hold the four dependencies; argument order must match
   * newArticleController: context, preferences, statistics tracker, URL action handler.
   */
  public static ArticleWebViewClient provideArticleController(ActivityModule instance, Context context, AppPreferences appPreferences, StatisticsTracker statisticsTracker, UrlActionHandler urlActionHandler) {
    return m7.b_2.c(
        instance.newArticleController(context, appPreferences, statisticsTracker, urlActionHandler));
  }
}
