/*
 * Supplies a PodcastProgressDao. Each get() passes the Context from contextProvider and the stored
 * AppModule to proxyProvideNoteDao, which calls AppModule.provideNoteDao.
 */
package app.di2;

import android.content.Context;
import dao.PodcastProgressDao;

public final class NoteDaoFactory implements v9.a_2<PodcastProgressDao> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public NoteDaoFactory(AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PodcastProgressDao get() {
    return proxyProvideNoteDao(module, contextProvider.get());
  }

  /**
   * Same as the constructor; both leave the dao unbuilt until the first get().
   */
  public static NoteDaoFactory create(AppModule module, v9.a_2<Context> contextProvider) {
    return new NoteDaoFactory(module, contextProvider);
  }

  public static PodcastProgressDao proxyProvideNoteDao(AppModule instance, Context context) {
    // PodcastProgressDao comes from AppModule.provideNoteDao. This factory stores only the module and the
    // provider, never the dao.
    return m7.b_2.c(instance.provideNoteDao(context));
  }
}
