/*
 * Supplies a DateFormatter built by ServiceModule.createRepository from a Context, an
 * AppPreferences and a DbRepository. Each get() asks the three sources in that order and forwards
 * the values, with the module, to proxyProvideDateFormatter. The module's result passes through
 * m7.b_2.c before it is returned.
 */
package app.di2;

import android.content.Context;
import app.config.AppPreferences;
import app.config.DbRepository;
import app.util.DateFormatter;

public final class DateFormatterFactory implements v9.a_2<DateFormatter> {
  private final ServiceModule module;

  private final v9.a_2<Context> contextProvider;

  private final v9.a_2<AppPreferences> appPreferencesProvider;

  private final v9.a_2<DbRepository> dbRepositoryProvider;

  public DateFormatterFactory(ServiceModule module, v9.a_2<Context> contextProvider,
      v9.a_2<AppPreferences> appPreferencesProvider,
      v9.a_2<DbRepository> dbRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.dbRepositoryProvider = dbRepositoryProvider;
  }

  @Override
  public DateFormatter get() {
    return proxyProvideDateFormatter(module, contextProvider.get(), appPreferencesProvider.get(), dbRepositoryProvider.get());
  }

  public static DateFormatterFactory create(ServiceModule module,
      v9.a_2<Context> contextProvider, v9.a_2<AppPreferences> appPreferencesProvider,
      v9.a_2<DbRepository> dbRepositoryProvider) {
    return new DateFormatterFactory(module, contextProvider, appPreferencesProvider, dbRepositoryProvider);
  }

  public static DateFormatter proxyProvideDateFormatter(ServiceModule instance, Context context,
      AppPreferences appPreferences, DbRepository dbRepository) {
    // The method called is createRepository even though a DateFormatter is returned. Changing how
    // a DateFormatter is built means editing that module method.
    return m7.b_2.c(instance.createRepository(context, appPreferences, dbRepository));
  }
}
