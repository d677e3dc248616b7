/*
 * Supplies a BookmarkAdapter by calling FragmentModule.provideSettingsB with no inputs. Each get()
 * asks the module again and returns its result after b_2.c.
 */
package app.di2;

import app.bookmarks.BookmarkAdapter;
import m7.b_2;
import v9.a_2;

public final class ClockProviderFactory implements a_2<BookmarkAdapter> {

   private final FragmentModule module;

   public ClockProviderFactory(FragmentModule module) {
      this.module = module;
   }

   public static ClockProviderFactory create(FragmentModule module) {
      return new ClockProviderFactory(module);
   }

   public static BookmarkAdapter provideSettingsB(FragmentModule module) {
      return b_2.c(module.provideSettingsB());
   }

   @Override
   public BookmarkAdapter get() {
      return provideSettingsB(module);
   }
}
