/*
 * Supplies an AuthWebViewClient through ArticleViewModelFactory.createViewModel rather than
 * through a module method. The factory keeps an ArticleViewModelFactory plus seven providers.
 * get() resolves the providers in declaration order and passes them to the static
 * provideArticleView, which null-checks the result. The base createViewModel constructs a new
 * AuthWebViewClient on every call, so with that class each get() produces a fresh instance.
 */
package app.di2;

import android.content.Context;

import app.authentication.AuthWebViewClient;
import app.config.LoginHelper;
import app.data.DataManager;
import dao.AboSettingsDao;
import app.inject.Provider;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.UrlActionHandler;
import dagger.internal.Preconditions;

public final class ArticleViewFactory implements Provider
{
  /**
   * Used directly rather than through a Provider, so this one instance serves every get().
   */
  private final ArticleViewModelFactory factory;

  private final Provider<Context> contextProvider;

  private final Provider<DataManager> dataProvider;

  private final Provider<LoginHelper> prefsProvider;

  private final Provider<StatisticsTracker> storeProvider;

  private final Provider<DateFormatter> settingsProvider;

  private final Provider<UrlActionHandler> queueProvider;

  private final Provider<AboSettingsDao> loaderProvider;

  /**
   * Only stores its arguments; no provider is called until get().
   */
  public ArticleViewFactory( ArticleViewModelFactory factory,
                             Provider<Context> contextProvider,
                             Provider<DataManager> dataProvider, Provider<LoginHelper> prefsProvider,
                             Provider<StatisticsTracker> storeProvider,
                             Provider<DateFormatter> settingsProvider,
                             Provider<UrlActionHandler> queueProvider,
                             Provider<AboSettingsDao> loaderProvider )
  {
    this.factory = factory;
    this.contextProvider = contextProvider;
    this.dataProvider = dataProvider;
    this.prefsProvider = prefsProvider;
    this.storeProvider = storeProvider;
    this.settingsProvider = settingsProvider;
    this.queueProvider = queueProvider;
    this.loaderProvider = loaderProvider;
  }

  /**
   * Takes the same arguments as the constructor, in the same order.
   */
  public static ArticleViewFactory create( ArticleViewModelFactory viewModelFactory,
                                           Provider<Context> contextProvider,
                                           Provider<DataManager> dataProvider,
                                           Provider<LoginHelper> prefsProvider,
                                           Provider<StatisticsTracker> storeProvider,
                                           Provider<DateFormatter> settingsProvider,
                                           Provider<UrlActionHandler> queueProvider,
                                           Provider<AboSettingsDao> loaderProvider )
  {
    return new ArticleViewFactory( viewModelFactory, contextProvider, dataProvider, prefsProvider,
                                   storeProvider,
                                   settingsProvider, queueProvider, loaderProvider );
  }

  /**
   * createViewModel is package-private, and this static method can reach it only because it is in
   * the same app.di2 package.
   */
  public static AuthWebViewClient provideArticleView( ArticleViewModelFactory factory,
                                                      Context context,
                                                      DataManager dataManager,
                                                      LoginHelper loginHelper,
                                                      StatisticsTracker statisticsProvider,
                                                      DateFormatter dateFormatter,
                                                      UrlActionHandler adapter,
                                                      AboSettingsDao fetchSettingsUseCase )
  {
    // Throws NullPointerException if createViewModel returns null.
    return Preconditions.checkNotNullFromProvides(
      factory.createViewModel( context, dataManager, loginHelper, statisticsProvider, dateFormatter,
                               adapter, fetchSettingsUseCase ) );
  }

  @Override
  public AuthWebViewClient get()
  {
    // Makes seven provider lookups, evaluated left to right, before createViewModel runs. The
    // whole sequence is repeated on every call.
    return provideArticleView( factory, contextProvider.get(), dataProvider.get(),
                               prefsProvider.get(), storeProvider.get(), settingsProvider.get(),
                               queueProvider.get(), loaderProvider.get() );
  }
}
