/*
 * Builds the service-layer objects of the graph. Each package-private method takes its
 * dependencies as parameters and constructs one new object from them, except asPresenter, which
 * returns its argument unchanged. Many return types here are parameter types of other methods,
 * which fixes a build order. createStorage and createConfig need only a context, createRepository
 * and createSecurityHelper take their results, and LoginHelper, IssueOpenManager and
 * StatisticsTracker come near the end. The class has no fields, so separate calls share nothing
 * through it, and factories such as SyncServiceFactory and WorkSchedulerFactory call these methods
 * on an instance they store.
 */
package app.di2;

import android.content.Context;

import androidx.work.WorkManager;

import audio.AudioPlayerHelper;
import billing.BillingManager;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.bus.RxProgressBus;
import app.bus2.CacheMessage;
import app.bus2.IssueBus;
import app.bus2.JobMessage;
import app.bus2.RxStringMessageBus;
import app.bus2.SessionMessage;
import app.bus2.SessionStore;
import app.bus2.StateMessage;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.DbRepository;
import app.config.LoginHelper;
import app.config.ParsingHelper;
import app.config.PreferenceStore;
import app.crash.CrashReporter;
import dao.AboSettingsDao;
import dao.ApplicationFeaturesDao;
import dao.BookmarkDao;
import app.data.AuthViewLauncher;
import app.data.DataManager;
import app.data.StatusReporter;
import app.data.dao.AddOnDao;
import app.data.dao.NewsItemDao;
import app.data.dao.SectionDao;
import download.DownloadJob;
import download2.ChainProvider;
import download2.OkHttpDownloader;
import app.issue.AccessibilityAnnouncer;
import app.issue.IssueDownloadManager;
import app.issue.IssueDownloader;
import app.issue.IssueLoader;
import app.issue.IssueOpenManager;
import app.issue.WorkTagCanceller;
import app.network.ConnectivityMonitor;
import app.network4.AddOnDownloader;
import app.network4.BookmarkSync;
import app.premium.PremiumContentChecker;
import app.sharing.ResultMapper;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.FileUtil;
import app.util.FirebaseManager;
import app.util.ImageUtil;
import app.util.UrlActionHandler;
import app.util.ViewHelper;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;

import okhttp3.Request;
import okhttp3.Response;

public class ServiceModule {
    /**
     * Builds the UrlActionHandler that createSessionManager takes as its contentProvider.
     * SyncServiceFactory calls it with seven resolved values.
     */
    UrlActionHandler createSyncService(Context context,
                                       DataManager dataManager,
                                       AppPreferences appPreferences,
                                       AppConfig appConfig,
                                       LoginHelper loginHelper,
                                       StatisticsTracker statisticsTracker,
                                       DateFormatter dateFormatter) {
        return new UrlActionHandler(context, dataManager, appPreferences, appConfig, loginHelper, statisticsTracker, dateFormatter);
    }

/**
 * Returns a ViewHelper, the type that LoggerFactory's provideAdapter takes, and needs only the
 * context.
 */
ViewHelper createNetworkMonitor(Context context) {
    return new ViewHelper(context);
}

/**
 * The WorkTagCanceller built here is the type of one of createPresenter's parameters.
 */
WorkTagCanceller createAccountStore(Context context) {
        return new WorkTagCanceller(context);
        }

/**
 * AuthStoreFactory calls this, and its AccessibilityAnnouncer type is also the last parameter of
 * createPresenter.
 */
AccessibilityAnnouncer createAuthStore(Context context) {
        return new AccessibilityAnnouncer(context);
        }

/**
 * Twelve other methods here take an AppConfig, so this one has to be resolvable early.
 */
AppConfig createConfig(Context context) {
        return new AppConfig(context);
        }

/**
 * The AudioPlayerHelper made here is the type that ActivityScopedFactory passes to
 * FragmentModule.providePresenter. Its FileUtil and DateFormatter parameters match the types that
 * createPreferences and createRepository return.
 */
AudioPlayerHelper createFileRegistry(FileUtil fileUtil, DateFormatter dateFormatter, DataManager dataManager) {
        return new AudioPlayerHelper(fileUtil, dateFormatter,dataManager);
        }

/**
 * The UrlActionHandler parameter, named contentProvider, has the type createSyncService returns.
 */
AuthViewLauncher createSessionManager(AppConfig appConfig, UrlActionHandler contentProvider, ApplicationFeaturesDao applicationFeaturesDao, AboSettingsDao aboSettingsDao) {
        return new AuthViewLauncher(appConfig, contentProvider, applicationFeaturesDao, aboSettingsDao);
        }

BillingManager createCacheStore(Context context, DataManager dataManager) {
        return new BillingManager(context, dataManager);
        }

/**
 * Needs eight inputs, including the DeviceHelper and DateFormatter types that createSecurityHelper
 * and createRepository return. The BookmarkSync it returns is a parameter of createUseCase and
 * createPresenter.
 */
BookmarkSync createHttpClient(Context context, DataManager dataManager, AppPreferences appPreferences,
        AppConfig appConfig, StatisticsTracker statisticsTracker,
        RxStringMessageBus rxStringMessageBus, DateFormatter dateFormatter, DeviceHelper deviceHelper) {
        return new BookmarkSync(context, dataManager, appPreferences, appConfig,
        statisticsTracker, rxStringMessageBus, dateFormatter, deviceHelper);
        }

/**
 * No method here returns a DbRepository, so that input has to come from elsewhere in the graph.
 */
DateFormatter createRepository(Context context, AppPreferences appPreferences, DbRepository dbRepository) {
        return new DateFormatter(context, appPreferences, dbRepository);
        }

        DeviceHelper createSecurityHelper(Context context, AppPreferences appPreferences, AppConfig appConfig, DbRepository dbRepository) {
        return new DeviceHelper(context, appPreferences, appConfig, dbRepository);
        }

        /**
         * Receives the ChainProvider that createCallAdapter builds as an OkHttpDownloader. The
         * AddOnDownloader it returns is an input of createNotifier.
         */
        AddOnDownloader createRequestFactory(Context context, AppPreferences appPreferences , AppConfig appConfig, FileUtil fileUtil, ChainProvider<Request, Response> chainProvider) {
        return new AddOnDownloader(context, appPreferences, appConfig, fileUtil, chainProvider);
        }

        /**
         * Declared to return IssueDownloader but builds an IssueDownloadManager, which can then
         * fill the first parameter of createPresenter.
         */
        IssueDownloader createAuthenticator(Context context, DataManager dataManager,
        StatisticsTracker statisticsTracker, DownloadJob downloadJob, IssueReadableBus issueReadableBus,
        RxProgressBus rxProgressBus) {

        return new IssueDownloadManager(dataManager, statisticsTracker, downloadJob, issueReadableBus, rxProgressBus);
        }


        /**
         * FileUtil is a parameter of createFileRegistry, createRequestFactory, createPresenter and
         * createWorkScheduler.
         */
        FileUtil createPreferences(Context context) {
        return new FileUtil(context);
        }

        FirebaseManager createRetryPolicy(Context context, DataManager dataManager, DeviceHelper deviceHelper, AppPreferences appPreferences, AppConfig appConfig, LoginHelper loginHelper) {
        return new FirebaseManager(context, dataManager, deviceHelper, appPreferences, appConfig, loginHelper);
        }

        /**
         * The ImageUtil constructor receives dateFormatter before dataManager, the reverse of this
         * method's parameter order, so keep that order in mind if either signature changes.
         */
        ImageUtil createNotifier(Context context, AddOnDownloader addOnDownloader, DataManager dataManager, DateFormatter dateFormatter) {
        return new ImageUtil(context, addOnDownloader, dateFormatter, dataManager);
        }

        /**
         * Returns the same IssueOpenManager under its IssueLoader type. Anything asking for an
         * IssueLoader through this method shares the instance passed in, and no new object is
         * made.
         */
        IssueLoader asPresenter(IssueOpenManager issueOpenManager) {
        return issueOpenManager;
        }

        /**
         * Takes fourteen dependencies and passes them to IssueOpenManager in the same order.
         * IssueDownloader, BookmarkSync, WorkTagCanceller and AccessibilityAnnouncer are the types
         * that createAuthenticator, createHttpClient, createAccountStore and createAuthStore
         * return.
         */
        IssueOpenManager createPresenter(IssueDownloader issueDownloader, DataManager dataManager, AppConfig appConfig,
        AppPreferences appPreferences, FileUtil fileManager, LoginHelper loginHelper, BookmarkSync bookmarkSync,
        ConnectivityMonitor connectivityMonitor, StatisticsTracker statisticsTracker, IssueBus issueBus, IssueCenterSpinnerBus issueCenterSpinnerBus,
        BookmarkDao bookmarkDao, WorkTagCanceller workTagCanceller, AccessibilityAnnouncer accessibilityAnnouncer) {
        return new IssueOpenManager(issueDownloader, dataManager, appConfig, appPreferences,
        fileManager, loginHelper, bookmarkSync, connectivityMonitor, statisticsTracker, issueBus, issueCenterSpinnerBus, bookmarkDao,workTagCanceller, accessibilityAnnouncer);
        }

        CrashReporter createCrashReporter(Context context) {
        return new CrashReporter(context);
        }

        /**
         * LoginHelper gets twelve inputs, among them BookmarkSync and DeviceHelper. It is in turn
         * a parameter of createSyncService, createRetryPolicy, createNavigator and
         * createPresenter.
         */
        LoginHelper createUseCase(Context context, DataManager dataManager, StatisticsTracker statisticsTracker,
        AppPreferences appPreferences, AppConfig appConfig, BookmarkSync bookmarkSync,
        RxStringMessageBus rxStringMessageBus, DeviceHelper deviceHelper, JobMessage jobMessage, CacheMessage cacheMessage, StateMessage stateMessage, SessionMessage sessionMessage) {
        return new LoginHelper(context, dataManager, statisticsTracker,

        appPreferences, appConfig, bookmarkSync, rxStringMessageBus,
        deviceHelper, jobMessage,cacheMessage,stateMessage,sessionMessage);
        }

        /**
         * No method here returns a SessionStore or a MaintenanceApiService, so both come from
         * elsewhere in the graph.
         */
        StatusReporter createMaintenanceService(SessionStore sessionStore, AppPreferences appPreferences, MaintenanceApiService maintenanceApiService, DbRepository dbRepository, AppConfig appConfig) {
        return new StatusReporter(sessionStore, appPreferences, maintenanceApiService,dbRepository, appConfig);
        }

        /**
         * Returns OkHttpDownloader under the okhttp3 ChainProvider type, which matches the
         * parameter of createRequestFactory.
         */
        ChainProvider<Request, Response> createCallAdapter() {
        // The result is a new OkHttpDownloader on every call.
        return new OkHttpDownloader();
        }

        PremiumContentChecker createNavigator(AppPreferences appPreferences, DataManager dataManager, LoginHelper loginHelper) {
        return new PremiumContentChecker(appPreferences, dataManager, loginHelper);
        }

        /**
         * None of the three DAO types here is built by this module.
         */
        ParsingHelper createTaskRunner(Context context, DeviceHelper deviceHelper, DateFormatter dateFormatter, SectionDao sectionDao, NewsItemDao newsItemDao, AddOnDao addOnDao) {
        return new ParsingHelper(context, deviceHelper, dateFormatter, sectionDao, newsItemDao, addOnDao);
        }

        /**
         * Twelve other methods here take an AppPreferences, and StoreProviderFactory calls this
         * one.
         */
        AppPreferences createStorage(Context context) {
        return new AppPreferences(context);
        }

        /**
         * ResultMapperFactory calls this with its resolved StatisticsTracker.
         */
        ResultMapper createResultMapper(StatisticsTracker statisticsTracker) {
        return new ResultMapper(statisticsTracker);
        }

        PreferenceStore createSessionStore(Context context, AppPreferences appPreferences) {
        return new PreferenceStore(context, appPreferences);
        }

        /**
         * No method here returns a WorkManager. WorkSchedulerFactory supplies all eight arguments,
         * and they are passed to StatisticsTracker in the same order.
         */
        StatisticsTracker createWorkScheduler(Context context, DataManager dataManager, AppPreferences appPreferences,
        AppConfig appConfig, DeviceHelper deviceHelper, FileUtil fileUtil, DateFormatter dateFormatter,
        WorkManager workManager) {
        return new StatisticsTracker(context, dataManager, appPreferences,
        appConfig, deviceHelper, fileUtil, dateFormatter,
        workManager);
        }

}
