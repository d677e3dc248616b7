/*
 * Supplies AppPreferences by handing the resolved context to ServiceModule.createStorage, which
 * constructs a new AppPreferences on each call.
 */
package app.di2;

import android.content.Context;

import app.config.AppPreferences;
import m7.b_2;
import v9.a_2;

public final class StoreProviderFactory implements a_2<AppPreferences> {

   private final ServiceModule module;
   private final a_2<Context> contextProvider;

   public StoreProviderFactory(ServiceModule module, a_2<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   public static StoreProviderFactory create(ServiceModule module,
       a_2<Context> contextProvider) {
      return new StoreProviderFactory(module, contextProvider);
   }

   /**
    * A static form of get(). The new instance passes through b_2.c before it is returned.
    */
   public static AppPreferences createStorage(ServiceModule module, Context context) {
      return b_2.c(module.createStorage(context));
   }

   @Override
   public AppPreferences get() {
      return createStorage(module, contextProvider.get());
   }
}
