/*
 * Supplies the ModelStore from ModuleFactories.provideModelStore; get() and the static
 * provideModel share one path, through m7.b_2.c. AppModule.provideDataManager takes a ModelStore.
 */
package app.di2;

import app.bus2.ModelStore;

@SuppressWarnings("all")
public final class ModelFactory implements v9.a_2<ModelStore> {
  private final ModuleFactories component;

  public ModelFactory(ModuleFactories component) {
    this.component = component;
  }

  @Override
  public ModelStore get() {
    return provideModel(component);
  }

  public static ModelFactory create(ModuleFactories component) {
    return new ModelFactory(component);
  }

  public static ModelStore provideModel(ModuleFactories instance) {
    return m7.b_2.c(instance.provideModelStore());
  }
}
