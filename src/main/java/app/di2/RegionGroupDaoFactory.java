/*
 * Supplies a RegionGroupDao. The factory keeps an AppModule and a Context source; each get()
 * resolves the Context and calls the static proxy, which asks the module for the dao.
 */
package app.di2;

import android.content.Context;
import dao.RegionGroupDao;

public final class RegionGroupDaoFactory implements v9.a_2<RegionGroupDao> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public RegionGroupDaoFactory(AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RegionGroupDao get() {
    return proxyProvideRegionGroupDao(module, contextProvider.get());
  }

  /**
   * Builds a factory without touching either argument, so a failing Context source only shows up
   * at get().
   */
  public static RegionGroupDaoFactory create(AppModule module, v9.a_2<Context> contextProvider) {
    return new RegionGroupDaoFactory(module, contextProvider);
  }

  public static RegionGroupDao proxyProvideRegionGroupDao(AppModule instance, Context context) {
    // RegionGroupDao is built by AppModule.provideRegionGroupDao. Edits to that method change what
    // every consumer of this binding receives.
    return m7.b_2.c(instance.provideRegionGroupDao(context));
  }
}
