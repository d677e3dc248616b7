/*
 * Wraps a ModuleFactories instance so the RxStringMessageBus can be requested through get().
 * create and the constructor are interchangeable.
 */
package app.di2;

import app.bus2.RxStringMessageBus;
import m7.b_2;
import v9.a_2;

/**
 * Supplies a RxStringMessageBus from ModuleFactories.provideRxStringMessageBus. get() has no
 * dependencies and forwards straight to the module.
 */
public final class PreferencesProviderFactory implements a_2<RxStringMessageBus> {

   private final ModuleFactories module;

   public PreferencesProviderFactory(ModuleFactories module) {
      this.module = module;
   }

   public static PreferencesProviderFactory create(ModuleFactories module) {
      return new PreferencesProviderFactory(module);
   }

   /**
    * Returns whatever the module gives after b_2.c, and no value is cached here.
    */
   public static RxStringMessageBus newRxStringMessageBus(ModuleFactories module) {
      return b_2.c(module.provideRxStringMessageBus());
   }

   @Override
   public RxStringMessageBus get() {
      return newRxStringMessageBus(module);
   }
}
