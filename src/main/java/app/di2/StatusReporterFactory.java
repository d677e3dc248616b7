/*
 * Produces the StatusReporter that AppModule.provideDataManager passes to DataManager. get()
 * fetches a SessionStore, the AppPreferences, a MaintenanceApiService, the DbRepository and the
 * AppConfig, and ServiceModule.createMaintenanceService builds the reporter from them. The
 * MaintenanceApiService it takes is the type that MaintenanceApiServiceFactory produces, which
 * itself needs a RetrofitBuilder and a DbRepository.
 */
package app.di2;

import app.bus2.SessionStore;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.DbRepository;
import app.data.StatusReporter;

import at.apa.pdfwlclient.data.remote.MaintenanceApiService;

@SuppressWarnings("all")
public final class StatusReporterFactory implements v9.a_2<StatusReporter> {
  private final ServiceModule module;

  private final v9.a_2<SessionStore> sessionProvider;

  /**
   * Field names do not follow the types: settingsProvider gives the AppPreferences,
   * apiServiceProvider the MaintenanceApiService, configProvider the DbRepository, and
   * authConfigProvider the AppConfig.
   */
  private final v9.a_2<AppPreferences> settingsProvider;

  private final v9.a_2<MaintenanceApiService> apiServiceProvider;

  private final v9.a_2<DbRepository> configProvider;

  private final v9.a_2<AppConfig> authConfigProvider;

  public StatusReporterFactory(ServiceModule module, v9.a_2<SessionStore> sessionProvider,
      v9.a_2<AppPreferences> settingsProvider,
      v9.a_2<MaintenanceApiService> apiServiceProvider, v9.a_2<DbRepository> configProvider,
      v9.a_2<AppConfig> authConfigProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.configProvider = configProvider;
    this.authConfigProvider = authConfigProvider;
  }

  @Override
  public StatusReporter get() {
    // The suppliers are read in parameter order, the SessionStore first and the AppConfig last,
    // before createMaintenanceService runs.
    return provideStatusReporter(module, sessionProvider.get(), settingsProvider.get(), apiServiceProvider.get(), configProvider.get(), authConfigProvider.get());
  }

  public static StatusReporterFactory create(ServiceModule module,
      v9.a_2<SessionStore> sessionProvider, v9.a_2<AppPreferences> settingsProvider,
      v9.a_2<MaintenanceApiService> apiServiceProvider, v9.a_2<DbRepository> configProvider,
      v9.a_2<AppConfig> authConfigProvider) {
    return new StatusReporterFactory(module, sessionProvider, settingsProvider, apiServiceProvider, configProvider, authConfigProvider);
  }

  public static StatusReporter provideStatusReporter(ServiceModule instance,
      SessionStore session, AppPreferences settings, MaintenanceApiService apiService,
      DbRepository config, AppConfig authConfig) {
    return m7.b_2.c(instance.createMaintenanceService(session, settings, apiService, config, authConfig));
  }
}
