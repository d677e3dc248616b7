/*
 * Keeps an AppModule and a context provider. get() resolves the context and passes it to
 * provideBookmarkDao, which forwards to provideApplicationSettingsDao and returns the result after
 * b_2.c.
 */
package app.di2;

import android.content.Context;

import dao.ApplicationSettingsDao;
import m7.b_2;
import v9.a_2;

/**
 * Supplies an ApplicationSettingsDao. AppModule.provideApplicationSettingsDao is the
 * source, and the context is resolved on each get().
 */
public final class ServiceFactory implements a_2<ApplicationSettingsDao> {

   private final AppModule module;
   private final a_2<Context> contextProvider;

   public ServiceFactory(AppModule module, a_2<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   public static ServiceFactory create(AppModule module, a_2<Context> contextProvider) {
      return new ServiceFactory(module, contextProvider);
   }

   /**
    * It returns an ApplicationSettingsDao whatever its name suggests, needs no factory instance
    * and adds no caching.
    */
   public static ApplicationSettingsDao provideBookmarkDao(AppModule module, Context context) {
      return b_2.c(module.provideApplicationSettingsDao(context));
   }

   @Override
   public ApplicationSettingsDao get() {
      return provideBookmarkDao(module, contextProvider.get());
   }
}
