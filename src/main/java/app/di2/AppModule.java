/*
 * Creates the application-wide objects from one Application: Room DAOs, Retrofit-based API
 * services, a mock API built on retrofit-mock, WorkManager, and the data, download and player
 * classes layered on top of them. Each DAO method fetches the database through
 * MpsRoomDb.Companion.getDatabase with the Context it is given. The API methods build a Retrofit
 * from a builder object and let Retrofit implement the service interface. The higher-level methods
 * only call constructors with the arguments they receive. Factory classes such as
 * ApiServiceFactory2 call these methods with their arguments already built, and no method here
 * caches what it returns.
 */
package app.di2;

import android.app.Application;
import android.content.Context;

import androidx.work.WorkManager;

import app.bus2.ModelStore;
import download2.ChainProvider;
import dao.AboSettingsDao;
import dao.ApplicationFeaturesDao;
import dao.ApplicationSettingsDao;
import dao.BookmarkDao;
import dao.CacheObjectDao;
import dao.ClientUpdateInfoDao;
import dao.ContentGroupDao;
import dao.ContentGroupWithLoadableItemsDao;
import dao.DashboardWidgetConfigDao;
import dao.DeviceDao;
import dao.LoadableItemDao;
import dao.MultishelfRowConfigDao;
import dao.RegionDao;
import dao.PodcastProgressDao;
import dao.RegionGroupDao;
import dao.RegionGroupWithRegionsDao;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.DbRepository;
import app.config.LoginHelper;
import app.config.ParsingHelper;
import app.state.DeviceInfo2;
import app.download.DownloadManager;
import app.download.ProgressTracker;
import app.data.dao.AddOnDao;
import app.data.dao.BlockDao;
import app.data.dao.IssueDao;
import app.data.dao.NewsItemDao;
import app.data.dao.PageDao;
import app.data.dao.SectionDao;
import app.data.dao.SubIssueDao;
import app.data.DataManager;
import app.data.StatusReporter;
import app.network4.DeviceLogClientFactory;
import app.network4.MockApiDelegate;
import app.network4.MockRetrofitBuilder;
import app.network4.OAuthRetrofitBuilder;
import app.network4.RetrofitBuilder;
import app.network4.VrmClientFactory;
import app.bus.ConfigProvider;
import app.bus.GroupProvider;
import app.bus.IssueReadableBus;
import app.bus.PageReadyBus;
import app.bus.RxProgressBus;
import app.bus.SpinnerVisibilityBus;
import app.bus2.ClockSource;
import app.network.ConnectivityMonitor;
import app.player.PodcastAudioPlayer;
import app.statistics.StatisticsTracker;
import app.tts.TtsPlayer;
import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.FileUtil;
import download.DownloadJob;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import at.apa.pdfwlclient.data.remote.RemoteLogApiService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.mock.BehaviorDelegate;
import retrofit2.mock.MockRetrofit;
import retrofit2.mock.NetworkBehavior;

/**
 * Holds only the Application. Methods that need a Context take it as a parameter, while the
 * Retrofit-building methods use the stored Application directly, so their Retrofit instances are
 * always tied to the Application whatever Context is passed elsewhere.
 */
public class AppModule {

    /**
     * Set once in the constructor and never reassigned here. provideContext returns it, and the
     * API and mock-Retrofit methods pass it to their builders.
     */
    private Application application;

    public AppModule(final Application app) {
        this.application = app;
    }

    /**
     * Returns the Application itself, so anything built from this Context lives as long as the
     * process rather than as long as one Activity.
     */
    Context provideContext() {
        return application;
    }

    DeviceInfo2 createDeviceInfo(Context context) {
        return new DeviceInfo2(context);
    }

    /**
     * Returns whatever getDatabase gives for this Context. The DAO methods below do not take this
     * MpsRoomDb as a parameter; each calls getDatabase again.
     */
    MpsRoomDb provideMpsRoomDb(Context context) {
        MpsRoomDb database = MpsRoomDb.Companion.getDatabase(context);
        return database;
    }

    /**
     * Like every Context-only DAO method in this class, this looks the database up with
     * getDatabase and returns one accessor from it. None of them uses the MpsRoomDb from
     * provideMpsRoomDb, so a DAO can be supplied given only a Context.
     */
    DeviceDao provideDeviceDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).deviceDao();
    }

    LoadableItemDao provideLoadableItemDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).loadableItemDao();
    }

    ApplicationSettingsDao provideApplicationSettingsDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).applicationSettingsDao();
    }

    SectionDao provideSectionDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).sectionDao();
    }

    IssueDao provideIssueDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).issueDao();
    }

    /**
     * Despite the name, this returns the MultishelfRowConfigDao; provideServiceHub takes it as its
     * localIssueDao parameter.
     */
    MultishelfRowConfigDao provideLocalIssueDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).multishelfRowConfigDao();
    }

    /**
     * Unlike the DAO methods, this takes the database and all eight DAOs as parameters and passes
     * them to the IssueModelDatabaseHelper constructor in the same order.
     */
    IssueModelDatabaseHelper provideIssueModelDatabaseHelper(final MpsRoomDb db, IssueDao issueDao, SubIssueDao subIssueDao, PageDao pageDao, NewsItemDao newsItemDao, SectionDao sectionDao, BlockDao blockDao, AddOnDao addOnDao, BookmarkDao bookmarkDao) {
        return new IssueModelDatabaseHelper(db, issueDao, subIssueDao, pageDao, newsItemDao, sectionDao, blockDao, addOnDao, bookmarkDao);
    }

    ApplicationFeaturesDao provideApplicationFeaturesDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).applicationFeaturesDao();
    }

    BookmarkDao provideBookmarkDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).bookmarkDao();
    }

    /**
     * Returns the RegionDao; provideServiceHub receives it as localPageDao.
     */
    RegionDao provideLocalPageDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).regionDao();
    }

    ContentGroupDao provideContentGroupDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).contentGroupDao();
    }

    ContentGroupWithLoadableItemsDao provideContentGroupWithLoadableItemsDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).contentGroupWithLoadableItemsDao();
    }

    /**
     * provideAddOnDao and provideLocalAddOnDao both return getDatabase(context).addOnDao(), so
     * either gives the same kind of DAO.
     */
    AddOnDao provideAddOnDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).addOnDao();
    }

    /**
     * Same call as provideAddOnDao; provideServiceHub names its AddOnDao parameter localAddOnDao.
     */
    AddOnDao provideLocalAddOnDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).addOnDao();
    }

    RegionGroupDao provideRegionGroupDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).regionGroupDao();
    }

    /**
     * Returns the PodcastProgressDao; provideServiceHub takes it as noteDao, its last parameter.
     */
    PodcastProgressDao provideNoteDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).podcastProgressDao();
    }

    BlockDao provideBlockDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).blockDao();
    }

    NewsItemDao provideNewsItemDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).newsItemDao();
    }

    RegionGroupWithRegionsDao provideRegionGroupWithRegionsDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).regionGroupWithRegionsDao();
    }

    SubIssueDao provideSubIssueDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).subIssueDao();
    }

    PageDao providePageDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).pageDao();
    }

    CacheObjectDao provideCacheObjectDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).cacheObjectDao();
    }

    AboSettingsDao provideAboSettingsDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).aboSettingsDao();
    }

    ClientUpdateInfoDao provideClientUpdateInfoDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).clientUpdateInfoDao();
    }

    DashboardWidgetConfigDao provideDashboardWidgetConfigDao(Context context) {
        return MpsRoomDb.Companion.getDatabase(context).dashboardWidgetConfigDao();
    }

    /**
     * createDeviceLogRetrofit runs on every call with the stored Application and the DbRepository,
     * and Retrofit.create then returns a proxy implementing RemoteLogApiService over that
     * Retrofit.
     */
    public RemoteLogApiService provideRemoteLogApiService(final DeviceLogClientFactory builder, DbRepository db) {
        return builder.createDeviceLogRetrofit(application, db).create(RemoteLogApiService.class);
    }

    /**
     * Same route as the log service but with the general RetrofitBuilder;
     * MaintenanceApiServiceFactory supplies the builder and the DbRepository.
     */
    public MaintenanceApiService provideMaintenanceApiService(final RetrofitBuilder builder, DbRepository db) {
        return builder.createRetrofit(application, db).create(MaintenanceApiService.class);
    }

    /**
     * The OAuth token service's builder gets only the Application, with no DbRepository.
     */
    public OAuth2TokenApiService provideOAuth2TokenApiService(final OAuthRetrofitBuilder builder) {
        return builder.createRetrofit(application).create(OAuth2TokenApiService.class);
    }

    /**
     * The main API uses createVrmRetrofit with the preferences and the AppConfig;
     * ApiServiceFactory2 calls this method.
     */
    public ApiService provideApiService(final VrmClientFactory builder, AppPreferences config, AppConfig auth) {
        return builder.createVrmRetrofit(application, config, auth).create(ApiService.class);
    }

    // Mock network with a fixed 200 ms delay and no simulated errors or failures
    public MockRetrofit provideMockRetrofit(final MockRetrofitBuilder builder) {
        // Each setting below replaces a NetworkBehavior default. Variance spreads the delay by up
        // to that percentage either way: at 40 %, a 200 ms delay could fall anywhere from 120 to
        // 280 ms, while at 0 % every mocked call waits the full 200 ms.
        NetworkBehavior behavior = NetworkBehavior.create();
        behavior.setErrorPercent(0);
        behavior.setDelay(200, TimeUnit.MILLISECONDS);
        behavior.setFailurePercent(0);
        behavior.setVariancePercent(0);

        // Every call makes another single-thread executor, which MockRetrofit uses for the mocked
        // calls. With one thread, tasks submitted to it run one at a time.
        ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
        // The Retrofit comes from MockRetrofitBuilder with the Application. MockRetrofit wraps it
        // so that service interfaces can be faked with the behavior set above.
        Retrofit retrofit = builder.createRetrofit(application);
        return new MockRetrofit.Builder(retrofit)
                .backgroundExecutor(backgroundExecutor)
                .networkBehavior(behavior)
                .build();
    }

    /**
     * mockRetrofit.create returns a BehaviorDelegate for ApiService, which MockApiDelegate holds
     * along with the Context. Responses returned through that delegate get the MockRetrofit's
     * NetworkBehavior, which is the one set in provideMockRetrofit when MockRetrofitFactory built
     * it.
     */
    public MockApiDelegate provideMockApiService(final Context context, MockRetrofit mockRetrofit) {
        final BehaviorDelegate<ApiService> delegate = mockRetrofit.create(ApiService.class);
        return new MockApiDelegate(context, delegate);
    }

    /**
     * WorkManager.getInstance returns the process-wide WorkManager for this Context's application;
     * provideDataManager passes it on to DataManager.
     */
    WorkManager provideWorkManager(Context context) {
        return WorkManager.getInstance(context);
    }

    /**
     * Each of the five builder methods from here to provideVrmClientFactory constructs a new
     * builder per call with no arguments. The Application is supplied later, when the API methods
     * call createRetrofit or one of its variants.
     */
    public DeviceLogClientFactory provideRemoteLogRetrofitBuilder() {
        return new DeviceLogClientFactory();
    }

    public RetrofitBuilder provideRetrofitBuilder() {
        return new RetrofitBuilder();
    }

    public MockRetrofitBuilder provideMockRetrofitBuilder() {
        return new MockRetrofitBuilder();
    }

    public OAuthRetrofitBuilder provideOAuthRetrofitBuilder() {
        return new OAuthRetrofitBuilder();
    }

    public VrmClientFactory provideVrmClientFactory() {
        return new VrmClientFactory();
    }

    DbRepository provideServiceHub(Context context, MultishelfRowConfigDao localIssueDao,
                                   DashboardWidgetConfigDao dashboardWidgetConfigDao,
                                   RegionDao localPageDao,
                                   RegionGroupDao regionGroupDao,
                                   RegionGroupWithRegionsDao regionGroupWithRegionsDao,
                                   ApplicationSettingsDao applicationSettingsDao,
                                   ApplicationFeaturesDao applicationFeaturesDao,
                                   AboSettingsDao aboSettingsDao,
                                   ClientUpdateInfoDao clientUpdateInfoDao,
                                   DeviceDao deviceDao,
                                   AddOnDao localAddOnDao,
                                   SectionDao sectionDao,
                                   SubIssueDao subIssueDao,
                                   NewsItemDao newsItemDao,
                                   BookmarkDao bookmarkDao,
                                   CacheObjectDao cacheObjectDao,
                                   ContentGroupDao contentGroupDao,
                                   LoadableItemDao loadableItemDao,
                                   ContentGroupWithLoadableItemsDao contentGroupWithLoadableItemsDao,
                                   PodcastProgressDao noteDao) {
        // The twenty DAOs are passed to DbRepository in the same order as they are declared above.
        return new DbRepository(localIssueDao, dashboardWidgetConfigDao, localPageDao, regionGroupDao, regionGroupWithRegionsDao,
                applicationSettingsDao, applicationFeaturesDao, aboSettingsDao, clientUpdateInfoDao, deviceDao, localAddOnDao,
                sectionDao, subIssueDao, newsItemDao, bookmarkDao, cacheObjectDao, contentGroupDao, loadableItemDao,
                contentGroupWithLoadableItemsDao, noteDao);
    }

    DataManager provideDataManager(ApiService apiService, RemoteLogApiService remoteLogApiService,
                                   MockApiDelegate mockApiDelegate, AppPreferences appPreferences,
                                   DbRepository dbRepository, IssueModelDatabaseHelper issueModelDatabaseHelper,
                                   DateFormatter dateFormatter, AppConfig appConfig, DeviceHelper deviceHelper,
                                   DeviceInfo2 deviceInfo, ModelStore modelStore, StatusReporter statusReporter,
                                   WorkManager workManager, OAuth2TokenApiService oAuth2TokenApiService) {
        // The fourteen collaborators go to DataManager in declaration order. They include both the
        // real ApiService and the MockApiDelegate, so both must already be built before any
        // DataManager can be created.
        return new DataManager(apiService, remoteLogApiService, mockApiDelegate, appPreferences, dbRepository,
                issueModelDatabaseHelper, dateFormatter, appConfig, deviceHelper, deviceInfo, modelStore,
                statusReporter, workManager, oAuth2TokenApiService);
    }

    /**
     * The text-to-speech player gets the Application context, preferences, data, tracker and
     * device helper.
     */
    TtsPlayer provideSyncManager(Context context, AppPreferences appPreferences,
                                 DataManager dataManager, StatisticsTracker tracker,
                                 DeviceHelper deviceHelper) {
        return new TtsPlayer(context, appPreferences, dataManager, tracker, deviceHelper);
    }

    /**
     * The connectivity monitor posts its changes to the ClockSource bus.
     */
    ConnectivityMonitor provideIssueRepository(Context context, AppConfig appConfig, ClockSource clockSource,
                                               StatisticsTracker tracker, AppPreferences appPreferences) {
        return new ConnectivityMonitor(context, appConfig, clockSource, tracker, appPreferences);
    }

    PodcastAudioPlayer provideSearchService(Context context, DataManager dataManager,
                                            StatisticsTracker tracker) {
        // Depends on provideDataManager's result, so a DataManager and its fourteen inputs must
        // exist before a PodcastAudioPlayer can be built.
        return new PodcastAudioPlayer(context, dataManager, tracker);
    }

    /**
     * The dependency chain runs file downloader to issue download manager to download job: the
     * issue download manager needs the file downloader, and the job needs the issue download manager.
     */
    download.DownloadManager provideViewModelHub(Context context, DataManager dataManager,
                                                 DownloadManager fileDownloader, LoginHelper loginHelper,
                                                 ProgressTracker progressTracker, ConfigProvider configProvider,
                                                 SpinnerVisibilityBus spinnerVisibilityBus, StatisticsTracker tracker) {
        // Unlike in provideNetworkHub, the arguments here follow the parameter order one to one.
        return new download.DownloadManager(context, dataManager, fileDownloader, loginHelper, progressTracker,
                configProvider, spinnerVisibilityBus, tracker);
    }

    /**
     * The argument order differs from this signature: chainProvider is passed fourth, right after
     * parsingHelper. When editing, follow the DownloadManager constructor, not this parameter list.
     */
    DownloadManager provideNetworkHub(Context context, DataManager dataManager, ParsingHelper parsingHelper,
                                      IssueReadableBus issueReadableBus, PageReadyBus pageReadyBus,
                                      GroupProvider groupProvider, FileUtil fileUtil,
                                      ChainProvider<Request, Response> chainProvider,
                                      ProgressTracker progressTracker) {
        return new DownloadManager(context, dataManager, parsingHelper, chainProvider, issueReadableBus, pageReadyBus,
                groupProvider, fileUtil, progressTracker);
    }

    /**
     * DownloadJob takes the download.DownloadManager from provideViewModelHub, not
     * app.download.DownloadManager. The two classes share a simple name, so the fully qualified
     * type in the parameter decides which one is injected.
     */
    DownloadJob provideSessionHelper(Context context, download.DownloadManager downloadManager) {
        return new DownloadJob(context, downloadManager);
    }

    /**
     * Each call makes a new ProgressTracker over the given RxProgressBus.
     */
    ProgressTracker provideAuthInterceptor(RxProgressBus rxProgressBus) {
        return new ProgressTracker(rxProgressBus);
    }
}
