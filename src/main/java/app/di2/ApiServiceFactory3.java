/*
 * Supplies a download.DownloadManager by handing eight dependencies to
 * AppModule.provideViewModelHub. The constructor stores the module and one v9.a_2 source per
 * dependency. Each get() asks every source for a value and passes them, with the module, to the
 * static proxyProvideApiService. That method calls the module and returns what m7.b_2.c gives back
 * for the module's result. create is a static alternative to the constructor, with the same
 * arguments in the same order. The class stores no built object, so what get() returns is decided
 * by the module and the sources.
 */
package app.di2;

import android.content.Context;
import app.bus.ConfigProvider;
import app.bus.SpinnerVisibilityBus;
import app.config.LoginHelper;
import app.data.DataManager;
import app.download.ProgressTracker;
import app.statistics.StatisticsTracker;
import download.DownloadManager;

public final class ApiServiceFactory3 implements v9.a_2<DownloadManager> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  private final v9.a_2<DataManager> dataManagerProvider;

  /**
   * This source gives app.download.DownloadManager, a different type from the
   * download.DownloadManager this class returns. The two share a simple name, so the fully
   * qualified name is what keeps them apart.
   */
  private final v9.a_2<app.download.DownloadManager> downloadManagerProvider;

  private final v9.a_2<LoginHelper> loginHelperProvider;

  private final v9.a_2<ProgressTracker> progressTrackerProvider;

  private final v9.a_2<ConfigProvider> configProvider;

  private final v9.a_2<SpinnerVisibilityBus> spinnerVisibilityBusProvider;

  private final v9.a_2<StatisticsTracker> statisticsTrackerProvider;

  public ApiServiceFactory3(AppModule module, v9.a_2<Context> contextProvider,
      v9.a_2<DataManager> dataManagerProvider,
      v9.a_2<app.download.DownloadManager> downloadManagerProvider,
      v9.a_2<LoginHelper> loginHelperProvider,
      v9.a_2<ProgressTracker> progressTrackerProvider,
      v9.a_2<ConfigProvider> configProvider,
      v9.a_2<SpinnerVisibilityBus> spinnerVisibilityBusProvider,
      v9.a_2<StatisticsTracker> statisticsTrackerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.loginHelperProvider = loginHelperProvider;
    this.progressTrackerProvider = progressTrackerProvider;
    this.configProvider = configProvider;
    this.spinnerVisibilityBusProvider = spinnerVisibilityBusProvider;
    this.statisticsTrackerProvider = statisticsTrackerProvider;
  }

  @Override
  public DownloadManager get() {
    // Java evaluates these arguments left to right, so the sources are queried in field order,
    // context first and statisticsTracker last. If one get() throws, the later sources and the
    // module method are not reached.
    return proxyProvideApiService(module, contextProvider.get(), dataManagerProvider.get(), downloadManagerProvider.get(), loginHelperProvider.get(), progressTrackerProvider.get(), configProvider.get(), spinnerVisibilityBusProvider.get(), statisticsTrackerProvider.get());
  }

  public static ApiServiceFactory3 create(AppModule module, v9.a_2<Context> contextProvider,
      v9.a_2<DataManager> dataManagerProvider,
      v9.a_2<app.download.DownloadManager> downloadManagerProvider,
      v9.a_2<LoginHelper> loginHelperProvider,
      v9.a_2<ProgressTracker> progressTrackerProvider,
      v9.a_2<ConfigProvider> configProvider,
      v9.a_2<SpinnerVisibilityBus> spinnerVisibilityBusProvider,
      v9.a_2<StatisticsTracker> statisticsTrackerProvider) {
    // Each source parameter has its own type argument, so a swapped pair fails to compile rather
    // than wiring the wrong dependency.
    return new ApiServiceFactory3(module, contextProvider, dataManagerProvider, downloadManagerProvider, loginHelperProvider, progressTrackerProvider, configProvider, spinnerVisibilityBusProvider, statisticsTrackerProvider);
  }

  public static DownloadManager proxyProvideApiService(AppModule instance, Context context,
      DataManager dataManager, app.download.DownloadManager downloadManager,
      LoginHelper loginHelper, ProgressTracker progressTracker, ConfigProvider configProvider,
      SpinnerVisibilityBus spinnerVisibilityBus, StatisticsTracker statisticsTracker) {
    // Callers that already hold all eight values can call this directly and skip the sources. The
    // argument order here matches the order passed to provideViewModelHub one to one.
    return m7.b_2.c(instance.provideViewModelHub(context, dataManager, downloadManager, loginHelper, progressTracker, configProvider, spinnerVisibilityBus, statisticsTracker));
  }
}
