package app.di2;

import android.content.Context;

import dao.DeviceDao;

/**
 * Factory for the {@link DeviceDao}.
 */
public final class AuthInterceptorFactory implements v9.a_2<DeviceDao> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public AuthInterceptorFactory(AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceDao get() {
    return provideAuthInterceptor(module, contextProvider.get());
  }

  public static AuthInterceptorFactory create(
      AppModule module, v9.a_2<Context> contextProvider) {
    return new AuthInterceptorFactory(module, contextProvider);
  }

  /**
   * Builds the DeviceDao through AppModule.provideDeviceDao for the given context. UseCaseFactory
   * takes a DeviceDao among its DAOs.
   */
  public static DeviceDao provideAuthInterceptor(AppModule instance, Context context) {
    return m7.b_2.c(
        instance.provideDeviceDao(context));
  }
}
