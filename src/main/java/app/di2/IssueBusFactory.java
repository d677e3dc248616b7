/*
 * Supplies an IssueBus from ModuleFactories.provideIssueBus, which constructs a new IssueBus on
 * each call. get() calls it every time and keeps nothing.
 */
package app.di2;

import app.bus2.IssueBus;

public final class IssueBusFactory implements v9.a_2<IssueBus> {
  private final ModuleFactories module;

  public IssueBusFactory(ModuleFactories module) {
    this.module = module;
  }

  @Override
  public IssueBus get() {
    return proxyProvideIssueBus(module);
  }

  public static IssueBusFactory create(ModuleFactories module) {
    return new IssueBusFactory(module);
  }

  public static IssueBus proxyProvideIssueBus(ModuleFactories instance) {
    return m7.b_2.c(instance.provideIssueBus());
  }
}
