package app.di2;

import android.content.Context;

import app.data.dao.BlockDao;
import m7.b_2;
import v9.a_2;

/**
 * Supplies a BlockDao from AppModule.provideBlockDao. The only dependency is the context, fetched
 * from its provider on every get().
 */
public final class TokenProviderFactory implements a_2<BlockDao> {

   private final AppModule module;
   private final a_2<Context> contextProvider;

   public TokenProviderFactory(AppModule module, a_2<Context> contextProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
   }

   public static TokenProviderFactory create(AppModule module, a_2<Context> contextProvider) {
      return new TokenProviderFactory(module, contextProvider);
   }

   public static BlockDao provideNoteDao(AppModule module, Context context) {
      return b_2.c(module.provideBlockDao(context));
   }

   @Override
   public BlockDao get() {
      return provideNoteDao(module, contextProvider.get());
   }
}
