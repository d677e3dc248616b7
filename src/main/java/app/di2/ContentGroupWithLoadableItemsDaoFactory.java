/*
 * Supplies a ContentGroupWithLoadableItemsDao. The constructor or create stores an AppModule and a
 * Context source. Each get() then resolves the Context and calls the static proxy, which forwards
 * it to the module method and returns what m7.b_2.c gives back.
 */
package app.di2;

import android.content.Context;
import dao.ContentGroupWithLoadableItemsDao;

public final class ContentGroupWithLoadableItemsDaoFactory implements v9.a_2<ContentGroupWithLoadableItemsDao> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public ContentGroupWithLoadableItemsDaoFactory(AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentGroupWithLoadableItemsDao get() {
    // The Context is read from the source on every call, so a source that changes its answer
    // changes which Context the module sees.
    return proxyProvideContentGroupWithLoadableItemsDao(module, contextProvider.get());
  }

  public static ContentGroupWithLoadableItemsDaoFactory create(AppModule module, v9.a_2<Context> contextProvider) {
    return new ContentGroupWithLoadableItemsDaoFactory(module, contextProvider);
  }

  public static ContentGroupWithLoadableItemsDao proxyProvideContentGroupWithLoadableItemsDao(AppModule instance,
      Context context) {
    // This DAO comes from AppModule.provideContentGroupWithLoadableItemsDao. Code outside a provider graph can call this
    // static method directly with a Context.
    return m7.b_2.c(instance.provideContentGroupWithLoadableItemsDao(context));
  }
}
