/*
 * Supplies an IssueCenterSpinnerBus by calling ModuleFactories.provideIssueCenterSpinnerBus
 * through proxyProvideIssueCenterSpinnerBus. That module method constructs a new bus on each call,
 * so two get() calls run that constructor twice.
 */
package app.di2;

import app.bus.IssueCenterSpinnerBus;

public final class IssueCenterSpinnerBusFactory implements v9.a_2<IssueCenterSpinnerBus> {
  private final ModuleFactories module;

  public IssueCenterSpinnerBusFactory(ModuleFactories module) {
    this.module = module;
  }

  @Override
  public IssueCenterSpinnerBus get() {
    return proxyProvideIssueCenterSpinnerBus(module);
  }

  public static IssueCenterSpinnerBusFactory create(ModuleFactories module) {
    return new IssueCenterSpinnerBusFactory(module);
  }

  public static IssueCenterSpinnerBus proxyProvideIssueCenterSpinnerBus(ModuleFactories instance) {
    return m7.b_2.c(instance.provideIssueCenterSpinnerBus());
  }
}
