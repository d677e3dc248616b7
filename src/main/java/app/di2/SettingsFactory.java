package app.di2;

import android.content.Context;

import dao.BookmarkDao;
import m7.b_2;
import v9.a_2;

/**
 * Supplies a BookmarkDao from AppModule.provideBookmarkDao. The context is its only input and is
 * fetched from its provider on every get().
 */
public final class SettingsFactory implements a_2<BookmarkDao> {

   private final AppModule module;
   private final a_2<Context> contextProvider;

   public SettingsFactory(AppModule module, a_2<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   public static SettingsFactory create(AppModule module, a_2<Context> contextProvider) {
      return new SettingsFactory(module, contextProvider);
   }

   public static BookmarkDao provideProfileDao(AppModule module, Context context) {
      return b_2.c(module.provideBookmarkDao(context));
   }

   @Override
   public BookmarkDao get() {
      return provideProfileDao(module, contextProvider.get());
   }
}
