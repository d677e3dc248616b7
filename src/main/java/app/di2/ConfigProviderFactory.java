/*
 * Supplies the RxSetIssueActiveStatusBus from ModuleFactories.provideRxSetIssueActiveStatusBus.
 * get() needs no dependencies, asks the module on every call and returns the value that b_2.c
 * gives back.
 */
package app.di2;

import app.bus2.RxSetIssueActiveStatusBus;
import m7.b_2;
import v9.a_2;

public final class ConfigProviderFactory implements a_2<RxSetIssueActiveStatusBus> {

   private final ModuleFactories module;

   public ConfigProviderFactory(ModuleFactories module) {
      this.module = module;
   }

   public static ConfigProviderFactory create(ModuleFactories module) {
      return new ConfigProviderFactory(module);
   }

   public static RxSetIssueActiveStatusBus newRxSetIssueActiveStatusBus(ModuleFactories module) {
      return b_2.c(module.provideRxSetIssueActiveStatusBus());
   }

   @Override
   public RxSetIssueActiveStatusBus get() {
      return newRxSetIssueActiveStatusBus(module);
   }
}
