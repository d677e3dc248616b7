package app.di2;

import android.content.Context;

import app.util.FileUtil;

/**
 * Factory for the {@link FileUtil}.
 */
public final class TrackerFactory implements v9.a_2<FileUtil> {
  private final ServiceModule component;

  private final v9.a_2<Context> contextProvider;

  public TrackerFactory(ServiceModule component, v9.a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileUtil get() {
    return provideTracker(component, contextProvider.get());
  }

  public static TrackerFactory create(
      ServiceModule component,
      v9.a_2<Context> contextProvider) {
    return new TrackerFactory(component, contextProvider);
  }

  /**
   * Builds the FileUtil through ServiceModule.createPreferences for the given context.
   * HttpClientFactory takes a FileUtil as one of its dependencies.
   */
  public static FileUtil provideTracker(ServiceModule instance, Context context) {
    return m7.b_2.c(
        instance.createPreferences(context));
  }
}
