/*
 * Supplies a RegionGroupWithRegionsDao by passing the Context from contextProvider to
 * AppModule.provideRegionGroupWithRegionsDao through proxyProvideRegionGroupWithRegionsDao. create
 * and the constructor differ only in that one is static.
 */
package app.di2;

import android.content.Context;
import dao.RegionGroupWithRegionsDao;

public final class RegionGroupWithRegionsDaoFactory implements v9.a_2<RegionGroupWithRegionsDao> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public RegionGroupWithRegionsDaoFactory(AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RegionGroupWithRegionsDao get() {
    // get() does no work of its own beyond reading the Context, so any failure comes from the
    // source or the module method.
    return proxyProvideRegionGroupWithRegionsDao(module, contextProvider.get());
  }

  public static RegionGroupWithRegionsDaoFactory create(AppModule module, v9.a_2<Context> contextProvider) {
    return new RegionGroupWithRegionsDaoFactory(module, contextProvider);
  }

  public static RegionGroupWithRegionsDao proxyProvideRegionGroupWithRegionsDao(AppModule instance, Context context) {
    // RegionGroupWithRegionsDao is built by AppModule.provideRegionGroupWithRegionsDao. The Context is resolved
    // anew in every get(), and the result is not stored.
    return m7.b_2.c(instance.provideRegionGroupWithRegionsDao(context));
  }
}
