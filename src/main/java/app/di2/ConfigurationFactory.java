/*
 * Obtains the VrmClientFactory from AppModule.provideVrmClientFactory. It needs no other
 * dependency, so get() only forwards the module to the static provideConfiguration, which asks the
 * module again on each call.
 */
package app.di2;

import app.network4.VrmClientFactory;

/**
 * Factory for the {@link VrmClientFactory}.
 */
public final class ConfigurationFactory implements v9.a_2<VrmClientFactory> {
  private final AppModule module;

  public ConfigurationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public VrmClientFactory get() {
    return provideConfiguration(module);
  }

  public static ConfigurationFactory create(AppModule module) {
    return new ConfigurationFactory(module);
  }

  public static VrmClientFactory provideConfiguration(AppModule instance) {
    return m7.b_2.c(
        instance.provideVrmClientFactory());
  }
}
