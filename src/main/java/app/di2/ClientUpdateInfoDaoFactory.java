/*
 * Supplies a ClientUpdateInfoDao. Each get() fetches a Context from contextProvider and passes it
 * with the stored AppModule to proxyProvideClientUpdateInfoDao, returning what m7.b_2.c gives back
 * for the module's result.
 */
package app.di2;

import android.content.Context;
import dao.ClientUpdateInfoDao;

public final class ClientUpdateInfoDaoFactory implements v9.a_2<ClientUpdateInfoDao> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public ClientUpdateInfoDaoFactory(AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ClientUpdateInfoDao get() {
    return proxyProvideClientUpdateInfoDao(module, contextProvider.get());
  }

  /**
   * Static equivalent of the constructor; it adds no checks of its own.
   */
  public static ClientUpdateInfoDaoFactory create(AppModule module, v9.a_2<Context> contextProvider) {
    return new ClientUpdateInfoDaoFactory(module, contextProvider);
  }

  public static ClientUpdateInfoDao proxyProvideClientUpdateInfoDao(AppModule instance, Context context) {
    // ClientUpdateInfoDao is built by AppModule.provideClientUpdateInfoDao. This static method lets
    // callers that already hold a Context skip the provider.
    return m7.b_2.c(instance.provideClientUpdateInfoDao(context));
  }
}
