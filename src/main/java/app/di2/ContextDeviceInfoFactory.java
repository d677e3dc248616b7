/*
 * Wraps AppModule.createDeviceInfo, which builds a new DeviceInfo2 around the given Context on
 * each call; get() reads the Context supplier first and then delegates to provideDeviceInfo.
 */
package app.di2;

import android.content.Context;

import app.state.DeviceInfo2;

/**
 * Supplies DeviceInfo2 via AppModule.createDeviceInfo, using whatever Context the provider returns
 * when get() runs.
 */
@SuppressWarnings("all")
public final class ContextDeviceInfoFactory implements v9.a_2<DeviceInfo2> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public ContextDeviceInfoFactory(AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceInfo2 get() {
    return provideDeviceInfo(module, contextProvider.get());
  }

  public static ContextDeviceInfoFactory create(AppModule module,
      v9.a_2<Context> contextProvider) {
    return new ContextDeviceInfoFactory(module, contextProvider);
  }

  /**
   * Lets a caller that already has a Context get a DeviceInfo2 without a factory instance; with
   * the Context from AppModule.provideContext, that Context is the Application.
   */
  public static DeviceInfo2 provideDeviceInfo(AppModule instance, Context context) {
    return m7.b_2.c(instance.createDeviceInfo(context));
  }
}
