/*
 * Supplies an IssueReadableBus through ModuleFactories.provideIssueReadableBus, which takes no
 * arguments and constructs a new instance per call. This factory keeps only the module and holds
 * no bus of its own.
 */
package app.di2;

import app.bus.IssueReadableBus;

public final class IssueReadableBusFactory implements v9.a_2<IssueReadableBus> {
  private final ModuleFactories module;

  public IssueReadableBusFactory(ModuleFactories module) {
    this.module = module;
  }

  @Override
  public IssueReadableBus get() {
    return proxyProvideIssueReadableBus(module);
  }

  public static IssueReadableBusFactory create(ModuleFactories module) {
    return new IssueReadableBusFactory(module);
  }

  public static IssueReadableBus proxyProvideIssueReadableBus(ModuleFactories instance) {
    return m7.b_2.c(instance.provideIssueReadableBus());
  }
}
