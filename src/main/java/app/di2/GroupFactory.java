/*
 * Despite its name, supplies a ConfigProvider: get() passes the stored ModuleFactories to
 * provideGroup, which calls provideConfigProvider and passes the result through m7.b_2.c.
 */
package app.di2;

import app.bus.ConfigProvider;

@SuppressWarnings("all")
public final class GroupFactory implements v9.a_2<ConfigProvider> {
  private final ModuleFactories component;

  public GroupFactory(ModuleFactories component) {
    this.component = component;
  }

  @Override
  public ConfigProvider get() {
    return provideGroup(component);
  }

  public static GroupFactory create(ModuleFactories component) {
    return new GroupFactory(component);
  }

  public static ConfigProvider provideGroup(ModuleFactories instance) {
    return m7.b_2.c(instance.provideConfigProvider());
  }
}
