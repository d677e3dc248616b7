/*
 * Pairs a ModuleFactories with the a_2 interface so callers can get the RxIssueResponseBus on
 * demand.
 */
package app.di2;

import app.bus2.RxIssueResponseBus;

import m7.b_2;

import v9.a_2;

/**
 * Supplies the RxIssueResponseBus from provideRxIssueResponseBus; the static method
 * builds it without a provider instance.
 */
public final class RepositoryProvider implements a_2<RxIssueResponseBus> {
  private final ModuleFactories component;

  public RepositoryProvider(ModuleFactories component) {
    this.component = component;
  }

  public static RepositoryProvider create(ModuleFactories component) {
    return new RepositoryProvider(component);
  }

  /**
   * Passes the module's result through b_2.c; get() delegates here, so each call asks the module
   * again.
   */
  public static RxIssueResponseBus provideRepository(ModuleFactories component) {
    return b_2.c(component.provideRxIssueResponseBus());
  }

  @Override
  public RxIssueResponseBus get() {
    return provideRepository(component);
  }
}
