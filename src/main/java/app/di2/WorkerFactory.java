/*
 * Builds a DownloadJob through AppModule.provideSessionHelper from a Context and a
 * DownloadManager. Both are read from their suppliers on every get() and passed to the static
 * provideWorker.
 */
package app.di2;

import android.content.Context;

import download.DownloadJob;
import download.DownloadManager;

/**
 * Factory for the {@link DownloadJob}.
 */
public final class WorkerFactory implements v9.a_2<DownloadJob> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  /**
   * Supplies the DownloadManager, the second argument to provideSessionHelper.
   */
  private final v9.a_2<DownloadManager> workerDepsProvider;

  public WorkerFactory(
      AppModule module,
      v9.a_2<Context> contextProvider,
      v9.a_2<DownloadManager> workerDepsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.workerDepsProvider = workerDepsProvider;
  }

  @Override
  public DownloadJob get() {
    return provideWorker(module, contextProvider.get(), workerDepsProvider.get());
  }

  public static WorkerFactory create(
      AppModule module,
      v9.a_2<Context> contextProvider,
      v9.a_2<DownloadManager> workerDepsProvider) {
    return new WorkerFactory(module, contextProvider, workerDepsProvider);
  }

  /**
   * Static entry for callers that already hold both values; ViewModelFactory takes a DownloadJob
   * as one of its inputs.
   */
  public static DownloadJob provideWorker(AppModule instance, Context context, DownloadManager downloadManager) {
    return m7.b_2.c(
        instance.provideSessionHelper(context, downloadManager));
  }
}
