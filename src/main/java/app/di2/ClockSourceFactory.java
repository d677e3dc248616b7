/*
 * Supplies a ClockSource from ModuleFactories.provideClockSource, which builds a new ClockSource
 * with no arguments. Each get() goes through proxyProvideClockSource, so every call reaches the
 * module and nothing is cached here.
 */
package app.di2;

import app.bus2.ClockSource;

public final class ClockSourceFactory implements v9.a_2<ClockSource> {
  private final ModuleFactories module;

  public ClockSourceFactory(ModuleFactories module) {
    this.module = module;
  }

  @Override
  public ClockSource get() {
    return proxyProvideClockSource(module);
  }

  public static ClockSourceFactory create(ModuleFactories module) {
    return new ClockSourceFactory(module);
  }

  public static ClockSource proxyProvideClockSource(ModuleFactories instance) {
    return m7.b_2.c(instance.provideClockSource());
  }
}
