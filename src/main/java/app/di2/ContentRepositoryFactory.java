/*
 * Assembles a LoginHelper from a Context, DataManager, StatisticsTracker, AppPreferences,
 * AppConfig, BookmarkSync, RxStringMessageBus, DeviceHelper and four message objects. The
 * constructor only stores the ServiceModule and the providers. get() resolves all twelve on each
 * call and hands them in a fixed order to provideContentRepository, which forwards them to
 * createUseCase and null-checks the result. Position is all that ties each value to its
 * createUseCase parameter, so the order must stay identical across create, the constructor,
 * provideContentRepository and get.
 */
package app.di2;

import android.content.Context;

import app.bus2.CacheMessage;
import app.bus2.JobMessage;
import app.bus2.RxStringMessageBus;
import app.bus2.SessionMessage;
import app.bus2.StateMessage;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.LoginHelper;
import app.data.DataManager;
import app.inject.Provider;
import app.network4.BookmarkSync;
import app.statistics.StatisticsTracker;
import app.util.DeviceHelper;
import dagger.internal.Preconditions;

/**
 * Supplies LoginHelper via ServiceModule.createUseCase from twelve dependencies. These include
 * JobMessage, CacheMessage, StateMessage and SessionMessage, the same types the ModuleFactories
 * factories in this package supply.
 */
public final class ContentRepositoryFactory implements Provider
{
  /**
   * The ServiceModule whose createUseCase does the actual construction.
   */
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DataManager> dataProvider;

  /**
   * The field names do not follow the types they supply: prefsProvider yields StatisticsTracker,
   * sessionProvider AppPreferences and cacheProvider DeviceHelper. Go by the generic type when
   * changing the wiring.
   */
  private final Provider<StatisticsTracker> prefsProvider;

  private final Provider<AppPreferences> sessionProvider;

  private final Provider<AppConfig> settingsProvider;

  private final Provider<BookmarkSync> clientProvider;

  private final Provider<RxStringMessageBus> storeProvider;

  private final Provider<DeviceHelper> cacheProvider;

  /**
   * The last four providers supply JobMessage, CacheMessage, StateMessage and SessionMessage.
   * These are the types returned by FileCacheFactory, ImageCacheFactory, SettingsCacheFactory and
   * ReaderCacheFactory respectively.
   */
  private final Provider<JobMessage> fileProvider;

  private final Provider<CacheMessage> imageProvider;

  private final Provider<StateMessage> downloadProvider;

  private final Provider<SessionMessage> queueProvider;

  /**
   * Stores the providers without calling any of them, so no dependency is built until get().
   */
  public ContentRepositoryFactory( ServiceModule module,
                                   Provider<Context> contextProvider,
                                   Provider<DataManager> dataProvider,
                                   Provider<StatisticsTracker> prefsProvider,
                                   Provider<AppPreferences> sessionProvider,
                                   Provider<AppConfig> settingsProvider,
                                   Provider<BookmarkSync> clientProvider,
                                   Provider<RxStringMessageBus> storeProvider,
                                   Provider<DeviceHelper> cacheProvider,
                                   Provider<JobMessage> fileProvider,
                                   Provider<CacheMessage> imageProvider,
                                   Provider<StateMessage> downloadProvider,
                                   Provider<SessionMessage> queueProvider )
  {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataProvider = dataProvider;
    this.prefsProvider = prefsProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.clientProvider = clientProvider;
    this.storeProvider = storeProvider;
    this.cacheProvider = cacheProvider;
    this.fileProvider = fileProvider;
    this.imageProvider = imageProvider;
    this.downloadProvider = downloadProvider;
    this.queueProvider = queueProvider;
  }

  /**
   * Takes the same parameters as the constructor, in the same order. It does not check for null
   * providers, so a null provider only fails later, inside get(), with a NullPointerException.
   */
  public static ContentRepositoryFactory create( ServiceModule module,
                                                 Provider<Context> contextProvider,
                                                 Provider<DataManager> dataProvider,
                                                 Provider<StatisticsTracker> prefsProvider,
                                                 Provider<AppPreferences> sessionProvider,
                                                 Provider<AppConfig> settingsProvider,
                                                 Provider<BookmarkSync> clientProvider,
                                                 Provider<RxStringMessageBus> storeProvider,
                                                 Provider<DeviceHelper> cacheProvider,
                                                 Provider<JobMessage> fileProvider,
                                                 Provider<CacheMessage> imageProvider,
                                                 Provider<StateMessage> downloadProvider,
                                                 Provider<SessionMessage> queueProvider )
  {
    return new ContentRepositoryFactory( module, contextProvider, dataProvider, prefsProvider,
                                         sessionProvider,
                                         settingsProvider, clientProvider, storeProvider, cacheProvider,
                                         fileProvider,
                                         imageProvider, downloadProvider, queueProvider );
  }

  /**
   * The parameter names repeat the factory's field names, but here they receive resolved
   * instances, not providers.
   */
  public static LoginHelper provideContentRepository( ServiceModule module,
                                                                   Context context,
                                                                   DataManager dataManager,
                                                                   StatisticsTracker statisticsProvider,
                                                                   AppPreferences sessionProvider,
                                                                   AppConfig settingsProvider,
                                                                   BookmarkSync clientProvider,
                                                                   RxStringMessageBus storeProvider,
                                                                   DeviceHelper cacheProvider,
                                                                   JobMessage fileProvider,
                                                                   CacheMessage imageProvider,
                                                                   StateMessage downloadProvider,
                                                                   SessionMessage queueProvider )
  {
    // Follows createUseCase's parameter order exactly. A null return makes
    // checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(
      module.createUseCase( context, dataManager, statisticsProvider, sessionProvider,
                            settingsProvider,
                            clientProvider, storeProvider, cacheProvider, fileProvider, imageProvider,
                            downloadProvider,
                            queueProvider ) );


  }

  @Override
  public LoginHelper get()
  {
    // Makes twelve provider calls, evaluated left to right, then one module call. All of it is
    // repeated on every get(), since nothing is stored here.
    return provideContentRepository( module, contextProvider.get(), dataProvider.get(),
                                                  prefsProvider.get(), sessionProvider.get(),
                                                  settingsProvider.get(), clientProvider.get(),
                                                  storeProvider.get(), cacheProvider.get(),
                                                  fileProvider.get(), imageProvider.get(),
                                                  downloadProvider.get(), queueProvider.get() );
  }
}
