package app.di2;

import android.content.Context;

import app.data.dao.NewsItemDao;
import m7.b_2;
import v9.a_2;

/**
 * Supplies a NewsItemDao from AppModule.provideNewsItemDao. Only the context is needed, and it is
 * fetched from its provider on every get().
 */
public final class ManagerFactory implements a_2<NewsItemDao> {

   private final AppModule module;
   private final a_2<Context> contextProvider;

   public ManagerFactory(AppModule module, a_2<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   public static ManagerFactory create(AppModule module, a_2<Context> contextProvider) {
      return new ManagerFactory(module, contextProvider);
   }

   public static NewsItemDao provideDocumentDao(AppModule module, Context context) {
      return b_2.c(module.provideNewsItemDao(context));
   }

   @Override
   public NewsItemDao get() {
      return provideDocumentDao(module, contextProvider.get());
   }
}
