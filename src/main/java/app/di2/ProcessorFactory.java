/*
 * Despite its name, supplies a GroupProvider: get() passes the stored ModuleFactories to
 * provideProcessor, which calls provideGroupProvider. AppModule.provideNetworkHub takes a
 * GroupProvider for the app.download.DownloadManager.
 */
package app.di2;

import app.bus.GroupProvider;

@SuppressWarnings("all")
public final class ProcessorFactory implements v9.a_2<GroupProvider> {
  private final ModuleFactories component;

  public ProcessorFactory(ModuleFactories component) {
    this.component = component;
  }

  @Override
  public GroupProvider get() {
    return provideProcessor(component);
  }

  public static ProcessorFactory create(ModuleFactories component) {
    return new ProcessorFactory(component);
  }

  public static GroupProvider provideProcessor(ModuleFactories instance) {
    return m7.b_2.c(instance.provideGroupProvider());
  }
}
