/*
 * Supplies an AuthViewLauncher built by ServiceModule.createSessionManager from four dependencies:
 * an AppConfig, a UrlActionHandler and two daos. The factory holds the module and one v9.a_2
 * source for each dependency. get() reads the sources in declaration order and passes the values
 * through the static proxyProvideController, which returns what m7.b_2.c gives for the module's
 * result. Nothing built is kept.
 */
package app.di2;

import app.config.AppConfig;
import dao.AboSettingsDao;
import dao.ApplicationFeaturesDao;
import app.data.AuthViewLauncher;
import app.util.UrlActionHandler;

public final class ControllerFactory implements v9.a_2<AuthViewLauncher> {
  private final ServiceModule module;

  private final v9.a_2<AppConfig> appConfigProvider;

  private final v9.a_2<UrlActionHandler> urlActionHandlerProvider;

  private final v9.a_2<ApplicationFeaturesDao> applicationFeaturesDaoProvider;

  private final v9.a_2<AboSettingsDao> aboSettingsDaoProvider;

  public ControllerFactory(ServiceModule module, v9.a_2<AppConfig> appConfigProvider,
      v9.a_2<UrlActionHandler> urlActionHandlerProvider,
      v9.a_2<ApplicationFeaturesDao> applicationFeaturesDaoProvider,
      v9.a_2<AboSettingsDao> aboSettingsDaoProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
    this.urlActionHandlerProvider = urlActionHandlerProvider;
    this.applicationFeaturesDaoProvider = applicationFeaturesDaoProvider;
    this.aboSettingsDaoProvider = aboSettingsDaoProvider;
  }

  @Override
  public AuthViewLauncher get() {
    return proxyProvideController(module, appConfigProvider.get(), urlActionHandlerProvider.get(), applicationFeaturesDaoProvider.get(), aboSettingsDaoProvider.get());
  }

  public static ControllerFactory create(ServiceModule module,
      v9.a_2<AppConfig> appConfigProvider,
      v9.a_2<UrlActionHandler> urlActionHandlerProvider,
      v9.a_2<ApplicationFeaturesDao> applicationFeaturesDaoProvider,
      v9.a_2<AboSettingsDao> aboSettingsDaoProvider) {
    return new ControllerFactory(module, appConfigProvider, urlActionHandlerProvider, applicationFeaturesDaoProvider, aboSettingsDaoProvider);
  }

  public static AuthViewLauncher proxyProvideController(ServiceModule instance,
      AppConfig appConfig, UrlActionHandler urlActionHandler,
      ApplicationFeaturesDao applicationFeaturesDao, AboSettingsDao aboSettingsDao) {
    // The module method is createSessionManager, so changes to how an AuthViewLauncher is made
    // belong there. Its parameter order must keep matching the arguments passed here.
    return m7.b_2.c(instance.createSessionManager(appConfig, urlActionHandler, applicationFeaturesDao, aboSettingsDao));
  }
}
