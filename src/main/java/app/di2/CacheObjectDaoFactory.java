package app.di2;

import android.content.Context;
import dao.CacheObjectDao;

public final class CacheObjectDaoFactory implements v9.a_2<CacheObjectDao> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public CacheObjectDaoFactory(AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheObjectDao get() {
    return proxyProvideCacheObjectDao(module, contextProvider.get());
  }

  public static CacheObjectDaoFactory create(AppModule module, v9.a_2<Context> contextProvider) {
    return new CacheObjectDaoFactory(module, contextProvider);
  }

  public static CacheObjectDao proxyProvideCacheObjectDao(AppModule instance, Context context) {
    // CacheObjectDao is built by AppModule.provideCacheObjectDao, so that is the method to edit for this
    // binding. The Context is passed straight through.
    return m7.b_2.c(instance.provideCacheObjectDao(context));
  }
}
