/*
 * Builds a FirebaseManager through ServiceModule.createRetryPolicy from a Context, DataManager,
 * DeviceHelper, AppPreferences, AppConfig and LoginHelper. The module and six suppliers are stored
 * at construction. Each get() reads all six and passes them, in that order, to the static
 * provideNavigator, which forwards them unchanged to the module.
 */
package app.di2;

import android.content.Context;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.LoginHelper;
import app.data.DataManager;
import app.util.DeviceHelper;
import app.util.FirebaseManager;

/**
 * Factory for the {@link FirebaseManager}.
 */
public final class NavigatorFactory implements v9.a_2<FirebaseManager> {
  private final ServiceModule component;

  private final v9.a_2<Context> contextProvider;

  /**
   * Supplies the DataManager; RepositoryFactory produces one through AppModule.provideDataManager.
   */
  private final v9.a_2<DataManager> routerProvider;

  /**
   * Supplies the DeviceHelper, the third argument.
   */
  private final v9.a_2<DeviceHelper> syncProvider;

  private final v9.a_2<AppPreferences> storeProvider;

  private final v9.a_2<AppConfig> authProvider;

  /**
   * Supplies the LoginHelper, the last argument.
   */
  private final v9.a_2<LoginHelper> historyProvider;

  public NavigatorFactory(
      ServiceModule component,
      v9.a_2<Context> contextProvider,
      v9.a_2<DataManager> routerProvider,
      v9.a_2<DeviceHelper> syncProvider,
      v9.a_2<AppPreferences> storeProvider,
      v9.a_2<AppConfig> authProvider,
      v9.a_2<LoginHelper> historyProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.syncProvider = syncProvider;
    this.storeProvider = storeProvider;
    this.authProvider = authProvider;
    this.historyProvider = historyProvider;
  }

  @Override
  public FirebaseManager get() {
    // All six suppliers are read on each call, so this factory never reuses values from an earlier
    // call.
    return provideNavigator(component, contextProvider.get(), routerProvider.get(), syncProvider.get(), storeProvider.get(), authProvider.get(), historyProvider.get());
  }

  public static NavigatorFactory create(
      ServiceModule component,
      v9.a_2<Context> contextProvider,
      v9.a_2<DataManager> routerProvider,
      v9.a_2<DeviceHelper> syncProvider,
      v9.a_2<AppPreferences> storeProvider,
      v9.a_2<AppConfig> authProvider,
      v9.a_2<LoginHelper> historyProvider) {
    return new NavigatorFactory(component, contextProvider, routerProvider, syncProvider, storeProvider, authProvider, historyProvider);
  }

  /**
   * Static entry for callers with resolved dependencies; keep its parameter order equal to
   * createRetryPolicy's.
   */
  public static FirebaseManager provideNavigator(ServiceModule instance, Context context, DataManager dataManager, DeviceHelper deviceHelper, AppPreferences appPreferences, AppConfig appConfig, LoginHelper loginHelper) {
    return m7.b_2.c(
        instance.createRetryPolicy(context, dataManager, deviceHelper, appPreferences, appConfig, loginHelper));
  }
}
