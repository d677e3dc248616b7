/*
 * Holds an AppModule and a context provider. get() passes the resolved context to the static
 * provideIssueDao, which calls provideLocalIssueDao and returns its MultishelfRowConfigDao after
 * b_2.c.
 */
package app.di2;

import android.content.Context;

import dao.MultishelfRowConfigDao;
import m7.b_2;
import v9.a_2;

/**
 * Supplies an MultishelfRowConfigDao from AppModule.provideLocalIssueDao. get() fetches a fresh context from its
 * provider each time.
 */
public final class RepositoryFactory3 implements a_2<MultishelfRowConfigDao> {

   private final AppModule module;
   private final a_2<Context> contextProvider;

   public RepositoryFactory3(AppModule module, a_2<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   public static RepositoryFactory3 create(AppModule module, a_2<Context> contextProvider) {
      return new RepositoryFactory3(module, contextProvider);
   }

   /**
    * Callable without a factory instance. Its name matches neither the module method it calls nor
    * the type it returns.
    */
   public static MultishelfRowConfigDao provideIssueDao(AppModule module, Context context) {
      return b_2.c(module.provideLocalIssueDao(context));
   }

   @Override
   public MultishelfRowConfigDao get() {
      return provideIssueDao(module, contextProvider.get());
   }
}
