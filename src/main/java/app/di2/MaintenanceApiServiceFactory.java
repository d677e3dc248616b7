/*
 * Produces the MaintenanceApiService. get() pulls a RetrofitBuilder and a DbRepository from its
 * suppliers, and AppModule.provideMaintenanceApiService builds a Retrofit from them and the
 * Application, then has Retrofit implement the interface. StatusReporterFactory takes a supplier
 * of this service type.
 */
package app.di2;

import app.config.DbRepository;
import app.network4.RetrofitBuilder;

import at.apa.pdfwlclient.data.remote.MaintenanceApiService;

@SuppressWarnings("all")
public final class MaintenanceApiServiceFactory implements v9.a_2<MaintenanceApiService> {
  private final AppModule module;

  private final v9.a_2<RetrofitBuilder> retrofitBuilderProvider;

  /**
   * Named configProvider, but it supplies the DbRepository that createRetrofit receives along with
   * the Application.
   */
  private final v9.a_2<DbRepository> configProvider;

  public MaintenanceApiServiceFactory(AppModule module,
      v9.a_2<RetrofitBuilder> retrofitBuilderProvider,
      v9.a_2<DbRepository> configProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.configProvider = configProvider;
  }

  @Override
  public MaintenanceApiService get() {
    return provideMaintenanceApiService(module, retrofitBuilderProvider.get(), configProvider.get());
  }

  public static MaintenanceApiServiceFactory create(AppModule module,
      v9.a_2<RetrofitBuilder> retrofitBuilderProvider,
      v9.a_2<DbRepository> configProvider) {
    return new MaintenanceApiServiceFactory(module, retrofitBuilderProvider, configProvider);
  }

  public static MaintenanceApiService provideMaintenanceApiService(AppModule instance,
      RetrofitBuilder builder, DbRepository config) {
    return m7.b_2.c(instance.provideMaintenanceApiService(builder, config));
  }
}
