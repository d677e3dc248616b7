/*
 * Supplies a ContentGroupDao from AppModule.provideContentGroupDao, passing along the Context that
 * contextProvider returns; create and the constructor set up the same two fields.
 */
package app.di2;

import android.content.Context;
import dao.ContentGroupDao;

public final class ContentGroupDaoFactory implements v9.a_2<ContentGroupDao> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public ContentGroupDaoFactory(AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentGroupDao get() {
    // Each call reaches the module anew, since the factory stores no dao between calls.
    return proxyProvideContentGroupDao(module, contextProvider.get());
  }

  public static ContentGroupDaoFactory create(AppModule module, v9.a_2<Context> contextProvider) {
    return new ContentGroupDaoFactory(module, contextProvider);
  }

  public static ContentGroupDao proxyProvideContentGroupDao(AppModule instance, Context context) {
    // ContentGroupDao comes from AppModule.provideContentGroupDao. The Context is fetched from
    // the provider on each get() and passed straight through.
    return m7.b_2.c(instance.provideContentGroupDao(context));
  }
}
