/*
 * Builds an IssueOpenManager through ServiceModule.createPresenter from fourteen dependencies: an
 * IssueDownloader, DataManager, AppConfig, AppPreferences, FileUtil, LoginHelper, BookmarkSync,
 * ConnectivityMonitor, StatisticsTracker, IssueBus, IssueCenterSpinnerBus, BookmarkDao,
 * WorkTagCanceller and AccessibilityAnnouncer. The constructor keeps the module and the providers
 * without resolving them. get() resolves all fourteen per call and hands them to
 * provideReaderController, which forwards them and null-checks the result. LoginHelper is the type
 * ContentRepositoryFactory supplies, and IssueOpenManager is the type SyncCoordinatorFactory takes
 * as input.
 */
package app.di2;

import app.bus.IssueCenterSpinnerBus;
import app.bus2.IssueBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.LoginHelper;
import app.data.DataManager;
import dao.BookmarkDao;
import app.inject.Provider;
import app.issue.AccessibilityAnnouncer;
import app.issue.IssueDownloader;
import app.issue.IssueOpenManager;
import app.issue.WorkTagCanceller;
import app.network.ConnectivityMonitor;
import app.network4.BookmarkSync;
import app.statistics.StatisticsTracker;
import app.util.FileUtil;
import dagger.internal.Preconditions;

public final class ReaderControllerFactory implements Provider
{
  /**
   * The ServiceModule whose createPresenter does the construction.
   */
  private final ServiceModule module;

  /**
   * The provider field names do not describe their types: clockProvider yields IssueBus,
   * loggerProvider IssueCenterSpinnerBus and helperProvider BookmarkDao. Match by generic type
   * when changing the wiring.
   */
  private final Provider<IssueDownloader> dispatcherProvider;

  private final Provider<DataManager> dataProvider;

  private final Provider<AppConfig> storeProvider;

  private final Provider<AppPreferences> settingsProvider;

  private final Provider<FileUtil> cacheProvider;

  private final Provider<LoginHelper> prefsProvider;

  private final Provider<BookmarkSync> networkProvider;

  private final Provider<ConnectivityMonitor> jsonProvider;

  private final Provider<StatisticsTracker> sessionProvider;

  private final Provider<IssueBus> clockProvider;

  private final Provider<IssueCenterSpinnerBus> loggerProvider;

  private final Provider<BookmarkDao> helperProvider;

  private final Provider<WorkTagCanceller> stateProvider;

  private final Provider<AccessibilityAnnouncer> eventProvider;

  /**
   * Stores all fourteen providers unresolved, so a provider that fails is only noticed on get().
   */
  public ReaderControllerFactory( ServiceModule module,
                                  Provider<IssueDownloader> dispatcherProvider,
                                  Provider<DataManager> dataProvider,
                                  Provider<AppConfig> storeProvider,
                                  Provider<AppPreferences> settingsProvider,
                                  Provider<FileUtil> cacheProvider,
                                  Provider<LoginHelper> prefsProvider,
                                  Provider<BookmarkSync> networkProvider,
                                  Provider<ConnectivityMonitor> jsonProvider,
                                  Provider<StatisticsTracker> sessionProvider,
                                  Provider<IssueBus> clockProvider,
                                  Provider<IssueCenterSpinnerBus> loggerProvider,
                                  Provider<BookmarkDao> helperProvider,
                                  Provider<WorkTagCanceller> stateProvider,
                                  Provider<AccessibilityAnnouncer> eventProvider )
  {
    this.module = module;
    this.dispatcherProvider = dispatcherProvider;
    this.dataProvider = dataProvider;
    this.storeProvider = storeProvider;
    this.settingsProvider = settingsProvider;
    this.cacheProvider = cacheProvider;
    this.prefsProvider = prefsProvider;
    this.networkProvider = networkProvider;
    this.jsonProvider = jsonProvider;
    this.sessionProvider = sessionProvider;
    this.clockProvider = clockProvider;
    this.loggerProvider = loggerProvider;
    this.helperProvider = helperProvider;
    this.stateProvider = stateProvider;
    this.eventProvider = eventProvider;
  }

  /**
   * The parameters mirror the constructor's one to one and in the same order.
   */
  public static ReaderControllerFactory create( ServiceModule module,
                                                Provider<IssueDownloader> dispatcherProvider,
                                                Provider<DataManager> dataProvider,
                                                Provider<AppConfig> storeProvider,
                                                Provider<AppPreferences> settingsProvider,
                                                Provider<FileUtil> cacheProvider,
                                                Provider<LoginHelper> prefsProvider,
                                                Provider<BookmarkSync> networkProvider,
                                                Provider<ConnectivityMonitor> jsonProvider,
                                                Provider<StatisticsTracker> sessionProvider,
                                                Provider<IssueBus> clockProvider,
                                                Provider<IssueCenterSpinnerBus> loggerProvider,
                                                Provider<BookmarkDao> helperProvider,
                                                Provider<WorkTagCanceller> stateProvider,
                                                Provider<AccessibilityAnnouncer> eventProvider )
  {
    return new ReaderControllerFactory( module, dispatcherProvider, dataProvider,
                                        storeProvider,
                                        settingsProvider, cacheProvider, prefsProvider, networkProvider,
                                        jsonProvider, sessionProvider, clockProvider, loggerProvider,
                                        helperProvider, stateProvider, eventProvider );
  }

  /**
   * The fourteen arguments reach createPresenter in exactly this order. Any reordering here must
   * be matched in get() and in the module method.
   */
  public static IssueOpenManager provideReaderController( ServiceModule module,
                                                          IssueDownloader dispatcher,
                                                          DataManager dataManager,
                                                          AppConfig appConfig,
                                                          AppPreferences userPrefs,
                                                          FileUtil fileUtil,
                                                          LoginHelper prefsUsecase,
                                                          BookmarkSync syncObject,
                                                          ConnectivityMonitor networkManager,
                                                          StatisticsTracker statisticsTracker,
                                                          IssueBus clock,
                                                          IssueCenterSpinnerBus logger,
                                                          BookmarkDao eventDispatcher,
                                                          WorkTagCanceller stateManager,
                                                          AccessibilityAnnouncer announcer )
  {
    // checkNotNullFromProvides throws NullPointerException if createPresenter returns null.
    return Preconditions.checkNotNullFromProvides(
      module.createPresenter( dispatcher, dataManager, appConfig, userPrefs, fileUtil, prefsUsecase,
                              syncObject, networkManager, statisticsTracker, clock, logger,
                              eventDispatcher, stateManager, announcer ) );


  }

  @Override
  public IssueOpenManager get()
  {
    // Makes fourteen provider lookups, evaluated left to right, then one module call, and repeats
    // all of it on every get(). An exception from any lookup skips the module call.
    return provideReaderController( module, dispatcherProvider.get(), dataProvider.get(),
                                    storeProvider.get(), settingsProvider.get(), cacheProvider.get(),
                                    prefsProvider.get(), networkProvider.get(), jsonProvider.get(),
                                    sessionProvider.get(), clockProvider.get(), loggerProvider.get(),
                                    helperProvider.get(), stateProvider.get(), eventProvider.get() );
  }
}
