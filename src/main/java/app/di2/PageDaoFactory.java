/*
 * Supplies a PageDao by forwarding the stored AppModule and the Context from contextProvider to
 * proxyProvidePageDao on each get().
 */
package app.di2;

import android.content.Context;
import app.data.dao.PageDao;

public final class PageDaoFactory implements v9.a_2<PageDao> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public PageDaoFactory(AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PageDao get() {
    return proxyProvidePageDao(module, contextProvider.get());
  }

  /**
   * Static counterpart of the constructor. The Context source is only queried later, in get(), not
   * here.
   */
  public static PageDaoFactory create(AppModule module, v9.a_2<Context> contextProvider) {
    return new PageDaoFactory(module, contextProvider);
  }

  public static PageDao proxyProvidePageDao(AppModule instance, Context context) {
    // PageDao comes from AppModule.providePageDao with the Context resolved in get(). Nothing is
    // kept between calls.
    return m7.b_2.c(instance.providePageDao(context));
  }
}
