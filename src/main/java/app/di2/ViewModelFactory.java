/*
 * Builds an IssueDownloader through ServiceModule.createAuthenticator from a Context, DataManager,
 * StatisticsTracker, DownloadJob, IssueReadableBus and RxProgressBus. The module and six suppliers
 * are stored at construction. Each get() reads all six, and the static provideViewModel forwards
 * them, in that order, to the module.
 */
package app.di2;

import android.content.Context;

import app.bus.IssueReadableBus;
import app.bus.RxProgressBus;
import app.data.DataManager;
import app.issue.IssueDownloader;
import app.statistics.StatisticsTracker;
import download.DownloadJob;

/**
 * Factory for the {@link IssueDownloader}.
 */
public final class ViewModelFactory implements v9.a_2<IssueDownloader> {
  private final ServiceModule component;

  private final v9.a_2<Context> contextProvider;

  /**
   * Supplies the DataManager, which RepositoryFactory builds through AppModule.provideDataManager.
   */
  private final v9.a_2<DataManager> routerProvider;

  private final v9.a_2<StatisticsTracker> settingsProvider;

  /**
   * Supplies the DownloadJob; WorkerFactory produces one through AppModule.provideSessionHelper.
   */
  private final v9.a_2<DownloadJob> eventBusProvider;

  /**
   * Supplies the IssueReadableBus, the fifth argument.
   */
  private final v9.a_2<IssueReadableBus> clientProvider;

  /**
   * Supplies the RxProgressBus, read last.
   */
  private final v9.a_2<RxProgressBus> cacheProvider;

  public ViewModelFactory(
      ServiceModule component,
      v9.a_2<Context> contextProvider,
      v9.a_2<DataManager> routerProvider,
      v9.a_2<StatisticsTracker> settingsProvider,
      v9.a_2<DownloadJob> eventBusProvider,
      v9.a_2<IssueReadableBus> clientProvider,
      v9.a_2<RxProgressBus> cacheProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.settingsProvider = settingsProvider;
    this.eventBusProvider = eventBusProvider;
    this.clientProvider = clientProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public IssueDownloader get() {
    // Suppliers are resolved left to right at call time; one that throws stops the call before the
    // module is reached.
    return provideViewModel(component, contextProvider.get(), routerProvider.get(), settingsProvider.get(), eventBusProvider.get(), clientProvider.get(), cacheProvider.get());
  }

  public static ViewModelFactory create(
      ServiceModule component,
      v9.a_2<Context> contextProvider,
      v9.a_2<DataManager> routerProvider,
      v9.a_2<StatisticsTracker> settingsProvider,
      v9.a_2<DownloadJob> eventBusProvider,
      v9.a_2<IssueReadableBus> clientProvider,
      v9.a_2<RxProgressBus> cacheProvider) {
    return new ViewModelFactory(component, contextProvider, routerProvider, settingsProvider, eventBusProvider, clientProvider, cacheProvider);
  }

  /**
   * Keep the parameter order equal to createAuthenticator's and to the reads in get().
   */
  public static IssueDownloader provideViewModel(ServiceModule instance, Context context, DataManager dataManager, StatisticsTracker statisticsTracker, DownloadJob downloadJob, IssueReadableBus issueReadableBus, RxProgressBus rxProgressBus) {
    return m7.b_2.c(
        instance.createAuthenticator(context, dataManager, statisticsTracker, downloadJob, issueReadableBus, rxProgressBus));
  }
}
