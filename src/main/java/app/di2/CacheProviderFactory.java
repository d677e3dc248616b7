/*
 * Supplies a VoucherAdapter from FragmentModule.providePresenterA, built from a context and a
 * DateFormatter that get() resolves on every call.
 */
package app.di2;

import android.content.Context;

import app.talvazo.VoucherAdapter;
import app.util.DateFormatter;
import m7.b_2;
import v9.a_2;

public final class CacheProviderFactory implements a_2<VoucherAdapter> {

   private final FragmentModule module;
   private final a_2<Context> contextProvider;
   private final a_2<DateFormatter> dateFormatterProvider;

   public CacheProviderFactory(FragmentModule module,
       a_2<Context> contextProvider, a_2<DateFormatter> dateFormatterProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.dateFormatterProvider = dateFormatterProvider;
   }

   public static CacheProviderFactory create(FragmentModule module,
       a_2<Context> contextProvider, a_2<DateFormatter> dateFormatterProvider) {
      return new CacheProviderFactory(module, contextProvider, dateFormatterProvider);
   }

   /**
    * Forwards the context and the dateFormatter in that order and returns the module's result
    * after b_2.c, with no factory instance needed.
    */
   public static VoucherAdapter providePresenterA(FragmentModule module, Context context,
       DateFormatter dateFormatter) {
      return b_2.c(module.providePresenterA(context, dateFormatter));
   }

   @Override
   public VoucherAdapter get() {
      // Java evaluates arguments left to right, so the context provider is asked before the
      // DateFormatter provider.
      return providePresenterA(module, contextProvider.get(), dateFormatterProvider.get());
   }
}
