package app.di2;

import app.bus.RxProgressBus;

/**
 * Factory for the {@link RxProgressBus}.
 */
public final class ExecutorFactory implements v9.a_2<RxProgressBus> {
  private final ModuleFactories component;

  public ExecutorFactory(ModuleFactories component) {
    this.component = component;
  }

  @Override
  public RxProgressBus get() {
    return provideExecutor(component);
  }

  public static ExecutorFactory create(ModuleFactories component) {
    return new ExecutorFactory(component);
  }

  /**
   * Returns what ModuleFactories.provideRxProgressBus gives. ViewModelFactory takes an RxProgressBus
   * as its last dependency.
   */
  public static RxProgressBus provideExecutor(ModuleFactories instance) {
    return m7.b_2.c(
        instance.provideRxProgressBus());
  }
}
