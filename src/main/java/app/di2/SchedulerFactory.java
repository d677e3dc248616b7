package app.di2;

import app.bus.SpinnerVisibilityBus;

/**
 * Factory for the {@link SpinnerVisibilityBus}.
 */
public final class SchedulerFactory implements v9.a_2<SpinnerVisibilityBus> {
  private final ModuleFactories component;

  public SchedulerFactory(ModuleFactories component) {
    this.component = component;
  }

  @Override
  public SpinnerVisibilityBus get() {
    return provideScheduler(component);
  }

  public static SchedulerFactory create(ModuleFactories component) {
    return new SchedulerFactory(component);
  }

  /**
   * Returns what ModuleFactories.provideSpinnerVisibilityBus gives. There is no state here, so whether
   * the bus is shared depends on the module.
   */
  public static SpinnerVisibilityBus provideScheduler(ModuleFactories instance) {
    return m7.b_2.c(
        instance.provideSpinnerVisibilityBus());
  }
}
