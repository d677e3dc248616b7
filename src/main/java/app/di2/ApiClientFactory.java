/*
 * Pairs a stored AppModule with a context provider. get() hands the fresh context to the static
 * provideMetaDao, which calls the module and returns its ApplicationFeaturesDao after b_2.c.
 */
package app.di2;

import android.content.Context;

import dao.ApplicationFeaturesDao;
import m7.b_2;
import v9.a_2;

/**
 * Supplies an ApplicationFeaturesDao from AppModule.provideApplicationFeaturesDao. The context provider is
 * resolved again on every get().
 */
public final class ApiClientFactory implements a_2<ApplicationFeaturesDao> {

   private final AppModule module;
   private final a_2<Context> contextProvider;

   public ApiClientFactory(AppModule module, a_2<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   public static ApiClientFactory create(AppModule module, a_2<Context> contextProvider) {
      return new ApiClientFactory(module, contextProvider);
   }

   /**
    * It forwards to provideApplicationFeaturesDao rather than to a method of its own name, and it
    * is usable without a factory instance.
    */
   public static ApplicationFeaturesDao provideMetaDao(AppModule module, Context context) {
      return b_2.c(module.provideApplicationFeaturesDao(context));
   }

   @Override
   public ApplicationFeaturesDao get() {
      return provideMetaDao(module, contextProvider.get());
   }
}
