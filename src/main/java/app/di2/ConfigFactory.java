/*
 * Supplies the RefreshTopArticleWidgetBus made by
 * ModuleFactories.provideRefreshTopArticleWidgetBus: get() forwards the stored component to the
 * static provideConfig, which passes the result through m7.b_2.c.
 */
package app.di2;

import app.bus2.RefreshTopArticleWidgetBus;

@SuppressWarnings("all")
public final class ConfigFactory implements v9.a_2<RefreshTopArticleWidgetBus> {
  private final ModuleFactories component;

  public ConfigFactory(ModuleFactories component) {
    this.component = component;
  }

  @Override
  public RefreshTopArticleWidgetBus get() {
    return provideConfig(component);
  }

  public static ConfigFactory create(ModuleFactories component) {
    return new ConfigFactory(component);
  }

  public static RefreshTopArticleWidgetBus provideConfig(ModuleFactories instance) {
    return m7.b_2.c(instance.provideRefreshTopArticleWidgetBus());
  }
}
