package app.di2;

import app.bus2.RxIssueResponseBus;

import m7.b_2;

import v9.a_2;

/**
 * Supplies the RxIssueResponseBus from provideIssueResponseBus despite the name; the static method
 * builds it without a provider instance.
 */
public final class RepositoryProvider implements a_2<RxIssueResponseBus> {
  private final ComponentModule component;

  public RepositoryProvider(ComponentModule component) {
    this.component = component;
  }

  public static RepositoryProvider create(ComponentModule component) {
    return new RepositoryProvider(component);
  }

  public static RxIssueResponseBus provideRepository(ComponentModule component) {
    return b_2.c(component.provideIssueResponseBus());
  }

  @Override
  public RxIssueResponseBus get() {
    return provideRepository(component);
  }
}
