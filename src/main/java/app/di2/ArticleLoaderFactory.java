/*
 * Supplies an ArticleReaderMenu built by ActivityModule.newPageLoader from a Context, ViewHelper
 * and AppConfig. get() resolves the three providers each time and passes the values through the
 * static provideArticleLoader, which rejects a null result.
 */
package app.di2;

import android.content.Context;

import app.articlereader.ArticleReaderMenu;
import app.config.AppConfig;
import app.inject.Provider;
import app.util.ViewHelper;
import dagger.internal.Preconditions;

public final class ArticleLoaderFactory implements Provider
{
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ViewHelper> settingsProvider;

  private final Provider<AppConfig> dataProvider;

  public ArticleLoaderFactory( ActivityModule module, Provider<Context> contextProvider,
                               Provider<ViewHelper> settingsProvider,
                               Provider<AppConfig> dataProvider )
  {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.dataProvider = dataProvider;
  }

  public static ArticleLoaderFactory create( ActivityModule module,
                                             Provider<Context> contextProvider,
                                             Provider<ViewHelper> settingsProvider,
                                             Provider<AppConfig> dataProvider )
  {
    return new ArticleLoaderFactory( module, contextProvider, settingsProvider, dataProvider );
  }

  /**
   * Usable with values that are already resolved, and hands them to newPageLoader unchanged.
   */
  public static ArticleReaderMenu provideArticleLoader( ActivityModule module, Context context,
                                                            ViewHelper viewHelper,
                                                            AppConfig appConfig )
  {
    // checkNotNullFromProvides throws NullPointerException if newPageLoader yields null.
    return Preconditions.checkNotNullFromProvides( module.newPageLoader( context, viewHelper, appConfig ) );
  }

  @Override
  public ArticleReaderMenu get()
  {
    // Every call repeats the provider lookups and the module call, and no result is kept.
    return provideArticleLoader( module, contextProvider.get(), settingsProvider.get(),
                                           dataProvider.get() );
  }
}
