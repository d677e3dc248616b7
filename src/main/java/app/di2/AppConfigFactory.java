/*
 * Supplies an AppConfig. Each get() asks the Context source for a Context and passes it to
 * ServiceModule.createConfig through the static proxyProvideAppConfig; the value m7.b_2.c gives
 * back is returned without being stored.
 */
package app.di2;

import android.content.Context;
import app.config.AppConfig;

public final class AppConfigFactory implements v9.a_2<AppConfig> {
  private final ServiceModule module;

  private final v9.a_2<Context> contextProvider;

  public AppConfigFactory(ServiceModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppConfig get() {
    return proxyProvideAppConfig(module, contextProvider.get());
  }

  public static AppConfigFactory create(ServiceModule module,
      v9.a_2<Context> contextProvider) {
    return new AppConfigFactory(module, contextProvider);
  }

  public static AppConfig proxyProvideAppConfig(ServiceModule instance, Context context) {
    return m7.b_2.c(instance.createConfig(context));
  }
}
