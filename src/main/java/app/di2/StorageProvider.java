package app.di2;

import android.content.Context;

import dao.RegionDao;

import m7.b_2;

import v9.a_2;

/**
 * Supplies the RegionDao from provideLocalPageDao, passing a Context taken from its provider on each
 * get(). The provider passed in must not be null.
 */
public final class StorageProvider implements a_2<RegionDao> {
  private final AppModule component;

  private final a_2<Context> contextProvider;

  public StorageProvider(AppModule component, a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static StorageProvider create(AppModule component, a_2<Context> contextProvider) {
    return new StorageProvider(component, contextProvider);
  }

  public static RegionDao provideStorage(AppModule component, Context context) {
    return b_2.c(component.provideLocalPageDao(context));
  }

  @Override
  public RegionDao get() {
    return provideStorage(component, contextProvider.get());
  }
}
