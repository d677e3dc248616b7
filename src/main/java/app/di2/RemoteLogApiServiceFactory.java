/*
 * Supplies a RemoteLogApiService built by AppModule.provideRemoteLogApiService from a
 * DeviceLogClientFactory and a DbRepository. The factory stores the module and one source per
 * dependency. get() reads them, the client factory first, and forwards both through
 * proxyProvideRemoteLogApiService. It returns what m7.b_2.c gives for the module's result.
 */
package app.di2;

import app.config.DbRepository;
import app.network4.DeviceLogClientFactory;
import at.apa.pdfwlclient.data.remote.RemoteLogApiService;

public final class RemoteLogApiServiceFactory implements v9.a_2<RemoteLogApiService> {
  private final AppModule module;

  /**
   * DeviceLogClientFactory is itself a dependency here: it is resolved from this source, not built
   * by this class.
   */
  private final v9.a_2<DeviceLogClientFactory> deviceLogClientFactoryProvider;

  private final v9.a_2<DbRepository> dbRepositoryProvider;

  public RemoteLogApiServiceFactory(AppModule module,
      v9.a_2<DeviceLogClientFactory> deviceLogClientFactoryProvider,
      v9.a_2<DbRepository> dbRepositoryProvider) {
    this.module = module;
    this.deviceLogClientFactoryProvider = deviceLogClientFactoryProvider;
    this.dbRepositoryProvider = dbRepositoryProvider;
  }

  @Override
  public RemoteLogApiService get() {
    return proxyProvideRemoteLogApiService(module, deviceLogClientFactoryProvider.get(), dbRepositoryProvider.get());
  }

  public static RemoteLogApiServiceFactory create(AppModule module,
      v9.a_2<DeviceLogClientFactory> deviceLogClientFactoryProvider,
      v9.a_2<DbRepository> dbRepositoryProvider) {
    return new RemoteLogApiServiceFactory(module, deviceLogClientFactoryProvider, dbRepositoryProvider);
  }

  public static RemoteLogApiService proxyProvideRemoteLogApiService(AppModule instance,
      DeviceLogClientFactory deviceLogClientFactory, DbRepository dbRepository) {
    return m7.b_2.c(instance.provideRemoteLogApiService(deviceLogClientFactory, dbRepository));
  }
}
