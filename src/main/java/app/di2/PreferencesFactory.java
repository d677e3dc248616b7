package app.di2;

import android.content.Context;

import app.data.dao.SectionDao;

/**
 * Factory for the {@link SectionDao}.
 */
public final class PreferencesFactory implements v9.a_2<SectionDao> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public PreferencesFactory(
      AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SectionDao get() {
    return providePreferences(module, contextProvider.get());
  }

  public static PreferencesFactory create(
      AppModule module, v9.a_2<Context> contextProvider) {
    return new PreferencesFactory(module, contextProvider);
  }

  /**
   * Builds the SectionDao through AppModule.provideSectionDao for the given context. Nothing is kept
   * here, so each get() calls the module again.
   */
  public static SectionDao providePreferences(AppModule instance, Context context) {
    return m7.b_2.c(
        instance.provideSectionDao(context));
  }
}
