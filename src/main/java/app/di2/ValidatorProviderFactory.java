package app.di2;

import app.bus2.AudioPlayerObjectBus;
import m7.b_2;
import v9.a_2;

/**
 * Supplies an AudioPlayerObjectBus from ModuleFactories.provideAudioPlayerObjectBus. get() has no
 * dependencies to resolve and forwards straight to the module.
 */
public final class ValidatorProviderFactory implements a_2<AudioPlayerObjectBus> {

   private final ModuleFactories module;

   public ValidatorProviderFactory(ModuleFactories module) {
      this.module = module;
   }

   public static ValidatorProviderFactory create(ModuleFactories module) {
      return new ValidatorProviderFactory(module);
   }

   public static AudioPlayerObjectBus newAudioPlayerObjectBus(ModuleFactories module) {
      return b_2.c(module.provideAudioPlayerObjectBus());
   }

   @Override
   public AudioPlayerObjectBus get() {
      return newAudioPlayerObjectBus(module);
   }
}
