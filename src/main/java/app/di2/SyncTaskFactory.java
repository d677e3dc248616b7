/*
 * Produces a PremiumContentChecker, not a sync task: get() fetches the AppPreferences, a
 * DataManager and a LoginHelper, and ServiceModule.createNavigator builds the checker from them.
 * Because one input is the DataManager, each get() reads the DataManager supplier before
 * createNavigator runs, and that DataManager depends on everything AppModule.provideDataManager
 * takes.
 */
package app.di2;

import app.config.AppPreferences;
import app.config.LoginHelper;
import app.data.DataManager;
import app.premium.PremiumContentChecker;

@SuppressWarnings("all")
public final class SyncTaskFactory implements v9.a_2<PremiumContentChecker> {
  private final ServiceModule module;

  private final v9.a_2<AppPreferences> settingsProvider;

  /**
   * Field names do not follow the types: sessionProvider gives the DataManager and configProvider
   * the LoginHelper.
   */
  private final v9.a_2<DataManager> sessionProvider;

  private final v9.a_2<LoginHelper> configProvider;

  public SyncTaskFactory(ServiceModule module, v9.a_2<AppPreferences> settingsProvider,
      v9.a_2<DataManager> sessionProvider, v9.a_2<LoginHelper> configProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
  }

  @Override
  public PremiumContentChecker get() {
    return provideSyncTask(module, settingsProvider.get(), sessionProvider.get(), configProvider.get());
  }

  public static SyncTaskFactory create(ServiceModule module,
      v9.a_2<AppPreferences> settingsProvider, v9.a_2<DataManager> sessionProvider,
      v9.a_2<LoginHelper> configProvider) {
    return new SyncTaskFactory(module, settingsProvider, sessionProvider, configProvider);
  }

  public static PremiumContentChecker provideSyncTask(ServiceModule instance,
      AppPreferences settings, DataManager session, LoginHelper config) {
    return m7.b_2.c(instance.createNavigator(settings, session, config));
  }
}
