package app.di2;

import android.content.Context;

import app.data.dao.SubIssueDao;

/**
 * Factory for the {@link SubIssueDao}.
 */
public final class SyncFactory implements v9.a_2<SubIssueDao> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public SyncFactory(AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SubIssueDao get() {
    return provideSync(module, contextProvider.get());
  }

  public static SyncFactory create(
      AppModule module, v9.a_2<Context> contextProvider) {
    return new SyncFactory(module, contextProvider);
  }

  /**
   * Builds the SubIssueDao through AppModule.provideSubIssueDao. This class holds no DAO, so each
   * get() asks the module again.
   */
  public static SubIssueDao provideSync(AppModule instance, Context context) {
    return m7.b_2.c(
        instance.provideSubIssueDao(context));
  }
}
