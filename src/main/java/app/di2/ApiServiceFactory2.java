/*
 * Produces the main ApiService. get() fetches a VrmClientFactory, the AppPreferences and the
 * AppConfig from its suppliers and hands them to AppModule.provideApiService. That method builds a
 * Retrofit with createVrmRetrofit against the Application and has Retrofit implement the
 * ApiService interface.
 */
package app.di2;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.network4.VrmClientFactory;

import at.apa.pdfwlclient.data.remote.ApiService;

@SuppressWarnings("all")
public final class ApiServiceFactory2 implements v9.a_2<ApiService> {
  private final AppModule module;

  /**
   * Field names do not follow the types: builderProvider gives the VrmClientFactory,
   * configProvider the AppPreferences, and authProvider the AppConfig.
   */
  private final v9.a_2<VrmClientFactory> builderProvider;

  private final v9.a_2<AppPreferences> configProvider;

  private final v9.a_2<AppConfig> authProvider;

  public ApiServiceFactory2(AppModule module, v9.a_2<VrmClientFactory> builderProvider,
      v9.a_2<AppPreferences> configProvider, v9.a_2<AppConfig> authProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.configProvider = configProvider;
    this.authProvider = authProvider;
  }

  @Override
  public ApiService get() {
    return provideApiService(module, builderProvider.get(), configProvider.get(), authProvider.get());
  }

  public static ApiServiceFactory2 create(AppModule module,
      v9.a_2<VrmClientFactory> builderProvider, v9.a_2<AppPreferences> configProvider,
      v9.a_2<AppConfig> authProvider) {
    return new ApiServiceFactory2(module, builderProvider, configProvider, authProvider);
  }

  public static ApiService provideApiService(AppModule instance, VrmClientFactory builder,
      AppPreferences config, AppConfig auth) {
    return m7.b_2.c(instance.provideApiService(builder, config, auth));
  }
}
