/*
 * Supplies an AddOnDao: get() takes a Context from its supplier, and AppModule.provideAddOnDao
 * fetches the database with it and returns its AddOnDao. AppModule.provideLocalAddOnDao makes the
 * same call, so either route yields the same kind of DAO.
 */
package app.di2;

import android.content.Context;

import app.data.dao.AddOnDao;

@SuppressWarnings("all")
public final class RepositoryFactory2 implements v9.a_2<AddOnDao> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public RepositoryFactory2(AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AddOnDao get() {
    return provideRepository(module, contextProvider.get());
  }

  public static RepositoryFactory2 create(AppModule module, v9.a_2<Context> contextProvider) {
    return new RepositoryFactory2(module, contextProvider);
  }

  public static AddOnDao provideRepository(AppModule instance, Context context) {
    return m7.b_2.c(instance.provideAddOnDao(context));
  }
}
