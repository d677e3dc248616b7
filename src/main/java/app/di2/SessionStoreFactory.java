/*
 * get() resolves a context and an AppPreferences and passes both to
 * ServiceModule.createSessionStore, which constructs a new PreferenceStore from them.
 */
package app.di2;

import android.content.Context;

import app.config.AppPreferences;
import app.config.PreferenceStore;
import m7.b_2;
import v9.a_2;

public final class SessionStoreFactory implements a_2<PreferenceStore> {

   private final ServiceModule module;
   private final a_2<Context> contextProvider;
   /**
    * AppPreferences is the type that StoreProviderFactory supplies through
    * ServiceModule.createStorage.
    */
   private final a_2<AppPreferences> appPreferencesProvider;

   public SessionStoreFactory(ServiceModule module, a_2<Context> contextProvider,
       a_2<AppPreferences> appPreferencesProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.appPreferencesProvider = appPreferencesProvider;
   }

   public static SessionStoreFactory create(ServiceModule module,
       a_2<Context> contextProvider, a_2<AppPreferences> appPreferencesProvider) {
      return new SessionStoreFactory(module, contextProvider, appPreferencesProvider);
   }

   /**
    * Forwards both values in order and returns the new store after b_2.c, with no factory instance
    * needed.
    */
   public static PreferenceStore createSessionStore(ServiceModule module, Context context,
       AppPreferences appPreferences) {
      return b_2.c(module.createSessionStore(context, appPreferences));
   }

   @Override
   public PreferenceStore get() {
      // Resolves the context first and then the preferences. Because the shown module method calls
      // new, every call builds a separate PreferenceStore.
      return createSessionStore(module, contextProvider.get(), appPreferencesProvider.get());
   }
}
