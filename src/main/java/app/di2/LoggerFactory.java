/*
 * Holds a FragmentModule and two providers. On each get() it resolves the context first and then
 * the ViewHelper, and hands both to the static provideAdapter, which returns the module's callback
 * after b_2.c.
 */
package app.di2;

import android.content.Context;

import app.bookmarks.BookmarkActionModeCallback;
import app.util.ViewHelper;
import m7.b_2;
import v9.a_2;

/**
 * Supplies a BookmarkActionModeCallback from FragmentModule.provideListAdapter, given a context and a
 * ViewHelper. ServiceModule.createNetworkMonitor builds a ViewHelper from a context.
 */
public final class LoggerFactory implements a_2<BookmarkActionModeCallback> {

   private final FragmentModule module;
   private final a_2<Context> contextProvider;
   private final a_2<ViewHelper> viewHelperProvider;

   public LoggerFactory(FragmentModule module, a_2<Context> contextProvider,
       a_2<ViewHelper> viewHelperProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.viewHelperProvider = viewHelperProvider;
   }

   public static LoggerFactory create(FragmentModule module, a_2<Context> contextProvider,
       a_2<ViewHelper> viewHelperProvider) {
      return new LoggerFactory(module, contextProvider, viewHelperProvider);
   }

   /**
    * It calls provideListAdapter and returns a BookmarkActionModeCallback, whatever its own name
    * suggests. Callers that already hold both values can call it directly.
    */
   public static BookmarkActionModeCallback provideAdapter(FragmentModule module, Context context,
       ViewHelper viewHelper) {
      return b_2.c(module.provideListAdapter(context, viewHelper));
   }

   @Override
   public BookmarkActionModeCallback get() {
      // Both providers are asked again on every call, so this factory adds no caching of its own.
      return provideAdapter(module, contextProvider.get(), viewHelperProvider.get());
   }
}
