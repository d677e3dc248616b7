/*
 * Obtains the DashboardWidgetConfigDao from AppModule.provideDashboardWidgetConfigDao for a
 * Context. get() reads the context supplier on every call and forwards the value with the module
 * to the static provideContextService.
 */
package app.di2;

import android.content.Context;

import dao.DashboardWidgetConfigDao;

/**
 * Factory for the {@link DashboardWidgetConfigDao}.
 */
public final class ContextServiceFactory implements v9.a_2<DashboardWidgetConfigDao> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public ContextServiceFactory(
      AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DashboardWidgetConfigDao get() {
    return provideContextService(module, contextProvider.get());
  }

  public static ContextServiceFactory create(
      AppModule module,
      v9.a_2<Context> contextProvider) {
    return new ContextServiceFactory(module, contextProvider);
  }

  /**
   * Holds no DAO itself, so each call asks the module again; whether the same DAO comes back is up
   * to AppModule.
   */
  public static DashboardWidgetConfigDao provideContextService(AppModule instance, Context context) {
    return m7.b_2.c(
        instance.provideDashboardWidgetConfigDao(context));
  }
}
