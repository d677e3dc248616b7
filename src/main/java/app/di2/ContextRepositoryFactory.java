/*
 * Supplies the AboSettingsDao despite the Repository in its name: get() takes a Context from its
 * supplier, and AppModule.provideAboSettingsDao fetches the database with it and returns that DAO.
 */
package app.di2;

import android.content.Context;

import dao.AboSettingsDao;

@SuppressWarnings("all")
public final class ContextRepositoryFactory implements v9.a_2<AboSettingsDao> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public ContextRepositoryFactory(AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AboSettingsDao get() {
    return provideRepository(module, contextProvider.get());
  }

  public static ContextRepositoryFactory create(AppModule module,
      v9.a_2<Context> contextProvider) {
    return new ContextRepositoryFactory(module, contextProvider);
  }

  /**
   * The DAO passes through m7.b_2.c before it is returned.
   */
  public static AboSettingsDao provideRepository(AppModule instance, Context context) {
    return m7.b_2.c(instance.provideAboSettingsDao(context));
  }
}
