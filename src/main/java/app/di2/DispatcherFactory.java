package app.di2;

import app.bus.PageReadyBus;

/**
 * Factory for the {@link PageReadyBus}.
 */
public final class DispatcherFactory implements v9.a_2<PageReadyBus> {
  private final ModuleFactories component;

  public DispatcherFactory(ModuleFactories component) {
    this.component = component;
  }

  @Override
  public PageReadyBus get() {
    return provideDispatcher(component);
  }

  public static DispatcherFactory create(ModuleFactories component) {
    return new DispatcherFactory(component);
  }

  /**
   * Returns what ModuleFactories.providePageReadyBus gives. This factory holds only the module, so
   * each get() calls it again.
   */
  public static PageReadyBus provideDispatcher(ModuleFactories instance) {
    return m7.b_2.c(
        instance.providePageReadyBus());
  }
}
