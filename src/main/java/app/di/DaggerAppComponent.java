/*
 * Builds the object graph of the whole app. initialize wires each binding as a provider over its
 * factory and hands later factories the providers of earlier ones, so the order of the assignments
 * is the dependency order. App-wide bindings go through shared, which builds an object on its
 * first get and returns that same object afterwards; screen bindings go through each, which adds
 * no caching. The inject methods copy provider results into the fields of the application,
 * services, workers and receivers. getComponentFactory hands out inner injectors for activities,
 * fragments and dialogs, which add their own context, activity and issue-opener providers on top
 * of the shared ones.
 */
package app.di;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.work.WorkManager;

import accessibility.AccessibilityShelfFragment;
import accessibility.AccessibilityShelfPresenter;
import app.article.ArticleWebViewClient;
import app.articlereader.ArticleReaderMenu;
import app.articlereader.ArticleReaderPresenter;
import app.articlereader.BookmarkPresenterFactory;
import app.authentication.AuthActivityInjector;
import app.authentication.AuthWebViewClient;
import app.base.BaseFragment;
import app.base.BaseFragmentInjector;
import app.bookmarks.BookmarkActionModeCallback;
import app.bookmarks.BookmarkAdapter;
import app.bookmarks.BookmarksFragment;
import app.bookmarks.BookmarksPresenter;
import app.bookmarks.BookmarksPresenterFactory;
import app.bookmarks.BookmarksPresenterInjector;
import app.bus.ConfigProvider;
import app.bus.GroupProvider;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.bus.PageReadyBus;
import app.bus.RxProgressBus;
import app.bus.SpinnerVisibilityBus;
import app.bus2.AudioPlayerObjectBus;
import app.bus2.CacheMessage;
import app.bus2.ClockSource;
import app.bus2.DashboardRefreshBus;
import app.bus2.IssueBus;
import app.bus2.JobMessage;
import app.bus2.ModelStore;
import app.bus2.RefreshTopArticleWidgetBus;
import app.bus2.RxIssueResponseBus;
import app.bus2.RxSetIssueActiveStatusBus;
import app.bus2.RxStringMessageBus;
import app.bus2.SessionMessage;
import app.bus2.SessionStore;
import app.bus2.StateMessage;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.DbRepository;
import app.config.LoginHelper;
import app.config.ParsingHelper;
import app.config.SharedPreferencesMigrationHelper;
import app.dashboard.DashboardFieldInjector;
import app.dashboard.DashboardFragment;
import app.dashboard.DashboardPresenter;
import app.dashboard.DashboardPresenterFactory;
import app.data.AuthViewLauncher;
import app.data.DataManager;
import app.data.StatusReporter;
import app.data.dao.AddOnDao;
import app.data.dao.BlockDao;
import app.data.dao.IssueDao;
import app.data.dao.NewsItemDao;
import app.data.dao.PageDao;
import app.data.dao.SectionDao;
import app.data.dao.SubIssueDao;
import app.state.DeviceInfo2;
import app.di2.*;
import app.inject.Provider;
import app.issue.AccessibilityAnnouncer;
import app.issue.IssueDownloader;
import app.issue.IssueLoader;
import app.issue.IssueOpenManager;
import app.issue.IssueOpener;
import app.issue.WorkTagCanceller;
import app.livecontent2.ClientProviderFactory;
import app.livecontent2.ActivityInjectors;
import app.livecontent2.LiveContentFragment;
import app.livecontent2.LiveContentPresenter;
import app.livecontent2.LiveContentWebViewFragment;
import app.livecontent2.ServiceInjectors;
import app.livecontent2.ReaderProviderFactory;
import app.livecontent2.ReaderSession;
import app.pdfreader.PdfReaderPresenter;
import app.pdfreader.ReaderInjector;
import app.pdfreader.ReaderPresenterProvider;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import c1.DebugInfoScreenPresenter;
import presenter.PreferenceFragmentPresenter;
import presenter.VideoPresenter;
import ui.slideshow.SlideshowPresenter;
import app.tts.DeprecatedTTSHelper;
import print.PrintHelper;
import app.zalnolor.ZalnoLorPresenter;
import app.login.LoginFragment;
import app.login.NativeAuthFragment;
import app.login.NativeIapPresenter;
import app.login.PaymentProductsPresenter;
import app.main.MainBaseFragment;
import app.main.MainBaseFragmentInjector;
import app.main.MainPresenter;
import app.main.MainPresenter2;
import app.main.MainPresenterFactory;
import app.main.MainPresenterFactory2;
import app.mivovik.MultishelfIssueAdapter;
import app.mivovik.ShelfSubmutationsDialog;
import app.mivovik.ShelfSubmutationsPresenter;
import app.network.ConnectivityMonitor;
import app.network4.AddOnDownloader;
import app.network4.BookmarkSync;
import app.network4.DeviceLogClientFactory;
import app.network4.MockApiDelegate;
import app.network4.MockRetrofitBuilder;
import app.network4.OAuthRetrofitBuilder;
import app.network4.RetrofitBuilder;
import app.network4.VrmClientFactory;
import app.newsticker.NewsTickerFragment;
import app.newsticker.NewsTickerItemFragment;
import app.newsticker.NewsTickerLoader;
import app.newsticker.NewsTickerPresenter;
import app.notification.NotificationHelper;
import app.notification.NotificationHelperFactory;
import app.onboarding.OnboardingTalvaZoFragment;
import app.onboarding.OnboardingView;
import app.personal.PersonalFragment;
import app.personal.PersonalFragmentInjector;
import app.personal.PersonalPresenter;
import app.personal.PersonalPresenterFactory;
import app.player.PodcastAudioPlayer;
import app.podcast.PodcastPresenter;
import app.premium.PremiumContentChecker;
import app.quadavan.QuadaVanDialogFragment;
import app.quadavan.QuadaVanInjector;
import app.region.RegionPresenter;
import app.region.RegionsFragment;
import app.search.SearchActivityInjector;
import app.search.SearchComponentInjector;
import app.search.SearchFilterDialog;
import app.search.SearchPresenter;
import app.search.SearchPresenterFactory;
import app.sharing.SharingReceiverInjector;
import app.statistics.StatisticsTracker;
import app.talvazo.PersonalMembersInjector;
import app.talvazo.PersonalViewModelFactory;
import app.talvazo.TalvaZoFragment;
import app.talvazo.TalvaZoPresenter;
import app.talvazo.VoucherAdapter;
import app.tts.TtsPlayer;
import app.ui.multishelf.MultishelfFragment;
import app.ui.multishelf.MultishelfInjector;
import app.ui.multishelf.MultishelfPresenter;
import app.ui.multishelf.MultishelfPresenterFactory;
import app.ui.multishelf.MultishelfRowAdapter;
import app.ui.multishelf.MultishelfRowAdapterFactory;
import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.FileUtil;
import app.util.FirebaseManager;
import app.util.ImageUtil;
import app.util.UrlActionHandler;
import app.util.ViewHelper;
import app.zalnolor.ZalnoLorActionModeCallback;
import app.zalnolor.ZalnoLorAdapter;
import app.zalnolor.ZalnoLorAdapterFactory;
import app.zalnolor.ZalnoLorFragment;
import app.zalnolor.ZalnoLorFragmentInjector;
import appauth.AppAuthFragment;
import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.AppFieldInjector;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import at.apa.pdfwlclient.data.remote.RemoteLogApiService;
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker;
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker;
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorkerInjector;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorkerInjector;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorkerInjector;
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker;
import at.apa.pdfwlclient.data.workmanager.StatsEventWorkerInjector;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;
import at.apa.pdfwlclient.gcm.PushServiceInjector;
import at.apa.pdfwlclient.pdfreader.pdfreadernavigation.PDFReaderNavigationView;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.BaseActivityInjector;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.articlereader.ContentDrawerMenu;
import at.apa.pdfwlclient.ui.articlereader.helper.SharingReceiver;
import at.apa.pdfwlclient.ui.audio.AudioPodcastPlaylistActivity;
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity;
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastMinifiedView;
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedMinifiedView;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSAccessibilitySettingsActivity;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSAccessibilityView;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSMinifiedView;
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthActivity;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivityInjector;
import at.apa.pdfwlclient.ui.fenlatro.FenlaTroActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewFieldInjector;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.MainActivityInjector;
import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityIssueActivity;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.ActionBinder;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.FixedHeightIssueAdapter;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.LatestIssuesBinder;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.LatestIssuesListBinder;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.LatestIssuesPagerBinder;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.OfflineActionBinder;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.PodcastBinder;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.RssFeedBinder;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.TopArticleBinder;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.ViewPagerIssueAdapter;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WebViewBinder;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetView;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewBinder;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssues;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesList;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesPager;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewOfflineAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewPodcast;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewRssFeed;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewTopArticle;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebView;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivityInjector;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivityInjector;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverWebView;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverWebViewInjector;
import at.apa.pdfwlclient.ui.regions.RegionsActivity;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceFragment;
import at.apa.pdfwlclient.ui.settings.views.CustomImageViewPreference;
import at.apa.pdfwlclient.ui.settings.views.CustomImageViewPreferenceInjector;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivityInjector;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.ui.talvazo.TalvaZoActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;
import at.apa.pdfwlclient.ui.video.VideoActivityInjector;
import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface;
import at.apa.pdfwlclient.util.dev.AnimatedProgressActivity;
import at.apa.pdfwlclient.util.dev.NotificationTestActivity;
import at.apa.pdfwlclient.util.dev.NotificationTestActivityInjector;
import at.apa.pdfwlclient.util.dev.TestImageCacheActivity;
import at.apa.pdfwlclient.util.dev.TestImageCacheActivityInjector;
import at.apa.pdfwlclient.util.dev.TestRestApiActivity;
import at.apa.pdfwlclient.util.dev.TestRestApiActivityInjector;
import audio.AudioPlayerHelper;
import audio.shared.BaseAudioPlayerFragment;
import audio.shared.AudioSharedWrapperFragment;
import audio.shared.BaseAudioListFragment;
import audioplayer.AudioPlayerFragment;
import audioplayer.AudioTTSPlayerFragment;
import audioplayer.AudioTTSSettingsFragment;
import app.audio.podcast.AudioPodcastListFragment;
import app.audio.podcast.AudioPodcastPlayerFragment;
import app.zenvano.ZenvaNoAdapter;
import app.zenvano.ZenvaNoFragment;
import login.OnboardingLoginFragment;
import onboarding.OnboardingLoginPresenter;
import welcome.NavigationModule;
import billing.BillingManager;
import dagger.internal.DoubleCheck;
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
import dao.PodcastProgressDao;
import dao.RegionDao;
import dao.RegionGroupDao;
import dao.RegionGroupWithRegionsDao;
import download.DownloadJob;
import download2.ChainProvider;
import fenlatro.ArchiveDatePickerFragment;
import fenlatro.EventParams;
import fenlatro.DatePickerFragmentInjector;
import fenlatro.FenlaTroFragment;
import fenlatro.FenlaTroFragmentInjector;
import fenlatro.IssueGridAdapter;
import fenlatro.IssueGridAdapterFactory;
import location.ContentGroup;
import okhttp3.Request;
import okhttp3.Response;
import onboarding.OnboardingVersionFragment;
import onboarding.OnboardingVersionInjector;
import onboarding.OnboardingVersionPresenter;
import onboarding.privacy.OnboardingPrivacyFragment;
import onboarding.privacy.OnboardingPrivacyPresenter;
import retrofit2.mock.MockRetrofit;
import splash.SplashPresenter;
import accessibility.AccessibilityPresenter;

/**
 * The application component, written in the form the Dagger compiler gives it: one provider per
 * binding, built from the factories in app.di2. Every app-wide binding is held once through
 * DoubleCheck, so the buses, DataManager, the repositories, the database, the preferences, the
 * trackers and the players are single instances; screen-level bindings are new per injection.
 */
public final class DaggerAppComponent implements AppInjector {
  /**
   * Source of the context, database, DAO, network and download bindings; initialize reads it from
   * this field after the constructor has stored it.
   */
  private final AppModule appModule;

  /**
   * Module for preferences, config, helpers, trackers and the issue-opening chain; the Builder
   * always creates it with its no-argument constructor and offers no setter for it.
   */
  private final ServiceModule serviceModule;

  /**
   * Factory holder for the clock source and for every bus and message channel; all of its bindings
   * take no other provider.
   */
  private final ModuleFactories moduleFactories;

  /**
   * Read again each time an activity injector is created, to build that activity's auth web view
   * client, so it has to outlive the constructor.
   */
  private final ArticleViewModelFactory articleViewModelFactory;

  /**
   * Application-level context from AppModule. The activity and fragment injectors declare fields
   * with the same name that hold their own screen's context, and inside those classes those fields
   * hide this one.
   */
  private Provider<Context> contextProvider;

  /**
   * Shared Room database; in the wiring here only the issue model database helper receives it.
   */
  private Provider<MpsRoomDb> mpsRoomDbProvider;

  /**
   * Read by the issue model database helper and also handed straight to DeleteIssuesWorker.
   */
  private Provider<IssueDao> issueDaoProvider;

  /**
   * Goes to the issue database helper, the repository, the search presenter and the PDF reader
   * presenter.
   */
  private Provider<SubIssueDao> subIssueDaoProvider;

  /**
   * Given only to the issue model database helper.
   */
  private Provider<PageDao> pageDaoProvider;

  /**
   * The same instance reaches the issue database helper, the repository and ParsingHelper, which
   * stores generated articles through it.
   */
  private Provider<NewsItemDao> newsItemDaoProvider;

  /**
   * One section DAO for the database helper, the repository, ParsingHelper and the search
   * presenter, so sections that ParsingHelper inserts are written through the object the others
   * read from.
   */
  private Provider<SectionDao> sectionDaoProvider;

  /**
   * Shared by the issue database helper and the PDF reader presenter.
   */
  private Provider<BlockDao> blockDaoProvider;

  /**
   * AddOnDao built by RepositoryFactory2; it goes to the issue database helper, ParsingHelper and
   * the slideshow and video presenters.
   */
  private Provider<AddOnDao> addOnDaoProvider;

  /**
   * A second AddOnDao binding from AddOnDaoFactory, held by its own shared() call and used only by
   * the repository. The two providers can hand out different objects, so code that must share one
   * instance has to take the same provider.
   */
  private Provider<AddOnDao> localAddOnDaoProvider;

  /**
   * Shared by the issue database helper, the repository and the issue open manager.
   */
  private Provider<BookmarkDao> bookmarkDaoProvider;

  private Provider<MultishelfRowConfigDao> multishelfRowConfigDaoProvider;

  private Provider<DashboardWidgetConfigDao> dashboardWidgetConfigDaoProvider;

  private Provider<RegionDao> regionDaoProvider;

  private Provider<RegionGroupDao> regionGroupDaoProvider;

  private Provider<RegionGroupWithRegionsDao> regionGroupWithRegionsDaoProvider;

  private Provider<ApplicationSettingsDao> applicationSettingsDaoProvider;

  /**
   * Read by the repository and by the auth view launcher.
   */
  private Provider<ApplicationFeaturesDao> applicationFeaturesDaoProvider;

  /**
   * Reaches the repository, the auth view launcher, each activity's auth web view client and
   * AppAuthFragment.
   */
  private Provider<AboSettingsDao> aboSettingsDaoProvider;

  private Provider<ClientUpdateInfoDao> clientUpdateInfoDaoProvider;

  private Provider<DeviceDao> deviceDaoProvider;

  private Provider<CacheObjectDao> cacheObjectDaoProvider;

  private Provider<ContentGroupDao> contentGroupDaoProvider;

  private Provider<LoadableItemDao> loadableItemDaoProvider;

  private Provider<ContentGroupWithLoadableItemsDao> contentGroupWithLoadableItemsDaoProvider;

  private Provider<PodcastProgressDao> podcastProgressDaoProvider;

  /**
   * Built from the database and the eight issue-tree DAOs; many presenters and the background push
   * worker receive this one helper.
   */
  private Provider<IssueModelDatabaseHelper> issueModelDatabaseHelperProvider;

  /**
   * Repository over twenty DAO providers and the context. StatusReporter reads its emergency
   * status URL, and the device helper, date formatter and API services are built on it.
   */
  private Provider<DbRepository> dbRepositoryProvider;

  /**
   * One clock source, handed to the application, base activities, base fragments, widgets and the
   * connectivity monitor.
   */
  private Provider<ClockSource> clockSourceProvider;

  private Provider<IssueBus> issueBusProvider;

  private Provider<IssueCenterSpinnerBus> issueCenterSpinnerBusProvider;

  private Provider<IssueReadableBus> issueReadableBusProvider;

  private Provider<RxIssueResponseBus> rxIssueResponseBusProvider;

  /**
   * One session store. StatusReporter posts maintenance events on it, and every base activity and
   * base fragment holds this same object.
   */
  private Provider<SessionStore> sessionStoreProvider;

  private Provider<SpinnerVisibilityBus> spinnerVisibilityBusProvider;

  private Provider<PageReadyBus> pageReadyBusProvider;

  private Provider<RxProgressBus> rxProgressBusProvider;

  private Provider<DashboardRefreshBus> dashboardRefreshBusProvider;

  private Provider<SessionMessage> sessionMessageProvider;

  private Provider<StateMessage> stateMessageProvider;

  private Provider<CacheMessage> cacheMessageProvider;

  private Provider<JobMessage> jobMessageProvider;

  private Provider<RefreshTopArticleWidgetBus> refreshTopArticleWidgetBusProvider;

  private Provider<ConfigProvider> configProvider;

  private Provider<GroupProvider> groupProvider;

  private Provider<ModelStore> modelStoreProvider;

  private Provider<RxSetIssueActiveStatusBus> rxSetIssueActiveStatusBusProvider;

  private Provider<RxStringMessageBus> rxStringMessageBusProvider;

  private Provider<AudioPlayerObjectBus> audioPlayerObjectBusProvider;

  /**
   * Shared preferences wrapper; the splash screen's migration helper writes into the store this
   * instance exposes.
   */
  private Provider<AppPreferences> appPreferencesProvider;

  private Provider<AppConfig> appConfigProvider;

  private Provider<FileUtil> fileUtilProvider;

  private Provider<ViewHelper> viewHelperProvider;

  private Provider<WorkTagCanceller> workTagCancellerProvider;

  private Provider<AccessibilityAnnouncer> accessibilityAnnouncerProvider;

  private Provider<DeviceHelper> deviceHelperProvider;

  private Provider<DateFormatter> dateFormatterProvider;

  private Provider<WorkManager> workManagerProvider;

  private Provider<DeviceInfo2> deviceInfoProvider;

  private Provider<RetrofitBuilder> retrofitBuilderProvider;

  private Provider<MockRetrofitBuilder> mockRetrofitBuilderProvider;

  private Provider<OAuthRetrofitBuilder> oAuthRetrofitBuilderProvider;

  private Provider<VrmClientFactory> vrmClientFactoryProvider;

  private Provider<DeviceLogClientFactory> deviceLogClientFactoryProvider;

  private Provider<RemoteLogApiService> remoteLogApiServiceProvider;

  /**
   * Built on the general Retrofit builder and the repository; this is the service StatusReporter
   * queries.
   */
  private Provider<MaintenanceApiService> maintenanceApiServiceProvider;

  private Provider<OAuth2TokenApiService> oAuth2TokenApiServiceProvider;

  private Provider<ApiService> apiServiceProvider;

  /**
   * Shared mock Retrofit, the only input besides the context for the mock API delegate.
   */
  private Provider<MockRetrofit> mockRetrofitProvider;

  private Provider<MockApiDelegate> mockApiDelegateProvider;

  /**
   * Shared, and handed only to DataManager.
   */
  private Provider<StatusReporter> statusReporterProvider;

  /**
   * Central data binding built from fourteen providers; most screens, workers and presenters
   * receive this one instance.
   */
  private Provider<DataManager> dataManagerProvider;

  private Provider<StatisticsTracker> statisticsTrackerProvider;

  private Provider<BookmarkSync> bookmarkSyncProvider;

  private Provider<LoginHelper> loginHelperProvider;

  private Provider<UrlActionHandler> urlActionHandlerProvider;

  private Provider<AuthViewLauncher> authViewLauncherProvider;

  private Provider<BillingManager> billingManagerProvider;

  /**
   * One request chain; the add-on downloader and the issue file downloader receive the same
   * object.
   */
  private Provider<ChainProvider<Request, Response>> chainProvider;

  private Provider<AddOnDownloader> addOnDownloaderProvider;

  private Provider<ImageUtil> imageUtilProvider;

  /**
   * Shared by the file downloader, the article reader presenter and the onboarding version
   * presenter.
   */
  private Provider<ParsingHelper> parsingHelperProvider;

  /**
   * Built from the progress bus and given to both download managers.
   */
  private Provider<app.download.ProgressTracker> progressTrackerProvider;

  /**
   * The class from app.download, written out in full because download.DownloadManager has the same
   * simple name. It receives ParsingHelper and the page and readable buses, and the other download
   * manager is built on top of it.
   */
  private Provider<app.download.DownloadManager> fileDownloaderProvider;

  /**
   * download.DownloadManager, layered on the file downloader; DownloadJob is built from it alone.
   */
  private Provider<download.DownloadManager> downloadManagerProvider;

  /**
   * One download job shared by the application, the issue adapters, widgets, activities and the
   * issue downloader.
   */
  private Provider<DownloadJob> downloadJobProvider;

  private Provider<IssueDownloader> issueDownloaderProvider;

  private Provider<ConnectivityMonitor> connectivityMonitorProvider;

  /**
   * Holds fourteen inputs, from the issue downloader through the accessibility announcer.
   */
  private Provider<IssueOpenManager> issueOpenManagerProvider;

  /**
   * Built from the issue open manager alone; workers, fragments and dialogs take this binding.
   */
  private Provider<IssueLoader> issueLoaderProvider;

  private Provider<FirebaseManager> firebaseManagerProvider;

  private Provider<PremiumContentChecker> premiumContentCheckerProvider;

  /**
   * One TTS player, so every view, activity and fragment that receives it acts on the same player.
   */
  private Provider<TtsPlayer> ttsPlayerProvider;

  /**
   * One podcast player, shared by the same set of receivers as the TTS player.
   */
  private Provider<PodcastAudioPlayer> podcastAudioPlayerProvider;

  private Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  private Provider<NotificationHelper> notificationHelperProvider;

  /**
   * Screen-level, so each main fragment injection gets its own presenter.
   */
  private Provider<MainPresenter> mainPresenterProvider;

  private Provider<MainPresenter2> mainPresenter2Provider;

  private Provider<BookmarksPresenter> bookmarksPresenterProvider;

  private Provider<ArticleReaderPresenter> articleReaderPresenterProvider;

  private Provider<DashboardPresenter> dashboardPresenterProvider;

  private Provider<LiveContentPresenter> liveContentPresenterProvider;

  private Provider<PersonalPresenter> personalPresenterProvider;

  private Provider<SearchPresenter> searchPresenterProvider;

  private Provider<TalvaZoPresenter> talvaZoPresenterProvider;

  private Provider<MultishelfPresenter> multishelfPresenterProvider;

  /**
   * Screen-level adapter; each multishelf fragment receives a new one built from twelve shared
   * providers.
   */
  private Provider<MultishelfRowAdapter> multishelfRowAdapterProvider;

  private Provider<ZalnoLorAdapter> zalnoLorAdapterProvider;

  private Provider<IssueGridAdapter> issueGridAdapterProvider;

  private Provider<PdfReaderPresenter> pdfReaderPresenterProvider;

  /**
   * Screen-level reader session, one per live-content web view fragment.
   */
  private Provider<ReaderSession> readerSessionProvider;

  private DaggerAppComponent(AppModule appModuleParam, ServiceModule serviceModuleParam,
      ModuleFactories moduleFactoriesParam, ArticleViewModelFactory articleViewModelFactoryParam) {
    this.appModule = appModuleParam;
    this.serviceModule = serviceModuleParam;
    this.moduleFactories = moduleFactoriesParam;
    this.articleViewModelFactory = articleViewModelFactoryParam;
    // Has to run after the four module fields are stored, because the factories read them; calling
    // it earlier would give the factories null modules.
    initialize();
  }

  public static Builder builder() {
    // The only way to create the component, since the constructor is private.
    return new Builder();
  }

  /** Holds the factory's one instance for the whole app. */
  private static <T> Provider<T> shared(javax.inject.Provider<T> factory) {
    // DoubleCheck calls the factory on the first get() and returns that same object on every later
    // get(). It uses double-checked locking, so two threads calling get() at once still build only
    // one instance.
    javax.inject.Provider<T> once = DoubleCheck.provider(factory);
    // Returned as a method reference so the result has the app.inject Provider type while every
    // get() still goes through the one DoubleCheck. Each shared() call makes its own cache, so
    // wrapping the same factory twice would yield two instances.
    return once::get;
  }

  /** Builds a new instance on each get(). */
  private static <T> Provider<T> each(javax.inject.Provider<T> factory) {
    // Adapts the factory to the app.inject Provider type with no caching, so each get() reaches
    // the factory.
    return factory::get;
  }

  @SuppressWarnings("unchecked")
  private void initialize() {
    // Assigned first because nearly every later factory takes it. Each factory receives the
    // provider field's value at the time of the call, so a binding placed above one it depends on
    // would receive null. For example, moving the repository's line above the section DAO's would
    // hand its factory a null section provider.
    this.contextProvider = shared(ContextProvider.create(appModule));
    // shared() calls no factory itself; the database is only requested from its factory on the
    // first get().
    this.mpsRoomDbProvider = shared(DatabaseFactory.create(appModule, contextProvider));
    // The field type names the binding, not the factory: StorageManagerFactory here provides the
    // IssueDao, and the lines below follow the same pattern.
    this.issueDaoProvider = shared(StorageManagerFactory.create(appModule, contextProvider));
    this.subIssueDaoProvider = shared(SyncFactory.create(appModule, contextProvider));
    this.pageDaoProvider = shared(PageDaoFactory.create(appModule, contextProvider));
    this.newsItemDaoProvider = shared(ManagerFactory.create(appModule, contextProvider));
    this.sectionDaoProvider = shared(PreferencesFactory.create(appModule, contextProvider));
    this.blockDaoProvider = shared(TokenProviderFactory.create(appModule, contextProvider));
    // These two lines create the two separate AddOnDao bindings; the first feeds the issue tree
    // and ParsingHelper, the second feeds only the repository.
    this.addOnDaoProvider = shared(RepositoryFactory2.create(appModule, contextProvider));
    this.localAddOnDaoProvider = shared(AddOnDaoFactory.create(appModule, contextProvider));
    this.bookmarkDaoProvider = shared(SettingsFactory.create(appModule, contextProvider));
    this.multishelfRowConfigDaoProvider = shared(RepositoryFactory3.create(appModule, contextProvider));
    this.dashboardWidgetConfigDaoProvider = shared(ContextServiceFactory.create(appModule, contextProvider));
    this.regionDaoProvider = shared(StorageProvider.create(appModule, contextProvider));
    this.regionGroupDaoProvider = shared(RegionGroupDaoFactory.create(appModule, contextProvider));
    this.regionGroupWithRegionsDaoProvider = shared(RegionGroupWithRegionsDaoFactory.create(appModule, contextProvider));
    this.applicationSettingsDaoProvider = shared(ServiceFactory.create(appModule, contextProvider));
    this.applicationFeaturesDaoProvider = shared(ApiClientFactory.create(appModule, contextProvider));
    this.aboSettingsDaoProvider = shared(ContextRepositoryFactory.create(appModule, contextProvider));
    this.clientUpdateInfoDaoProvider = shared(ClientUpdateInfoDaoFactory.create(appModule, contextProvider));
    this.deviceDaoProvider = shared(AuthInterceptorFactory.create(appModule, contextProvider));
    this.cacheObjectDaoProvider = shared(CacheObjectDaoFactory.create(appModule, contextProvider));
    this.contentGroupDaoProvider = shared(ContentGroupDaoFactory.create(appModule, contextProvider));
    this.loadableItemDaoProvider = shared(ConnectivityMonitorFactory.create(appModule, contextProvider));
    this.contentGroupWithLoadableItemsDaoProvider = shared(ContentGroupWithLoadableItemsDaoFactory.create(appModule, contextProvider));
    this.podcastProgressDaoProvider = shared(NoteDaoFactory.create(appModule, contextProvider));
    // Needs the database and all eight DAO providers it takes to be assigned above it.
    this.issueModelDatabaseHelperProvider = shared(IssueDatabaseHelperFactory.create(appModule, mpsRoomDbProvider, issueDaoProvider, subIssueDaoProvider, pageDaoProvider, newsItemDaoProvider, sectionDaoProvider, blockDaoProvider, addOnDaoProvider, bookmarkDaoProvider));
    // Needs the context and all twenty DAO providers it takes to be assigned above it; it sits
    // after the last DAO for that reason.
    this.dbRepositoryProvider = shared(UseCaseFactory.create(appModule, contextProvider, multishelfRowConfigDaoProvider, dashboardWidgetConfigDaoProvider, regionDaoProvider, regionGroupDaoProvider, regionGroupWithRegionsDaoProvider, applicationSettingsDaoProvider, applicationFeaturesDaoProvider, aboSettingsDaoProvider, clientUpdateInfoDaoProvider, deviceDaoProvider, localAddOnDaoProvider, sectionDaoProvider, subIssueDaoProvider, newsItemDaoProvider, bookmarkDaoProvider, cacheObjectDaoProvider, contentGroupDaoProvider, loadableItemDaoProvider, contentGroupWithLoadableItemsDaoProvider, podcastProgressDaoProvider));
    // From here down to the audio bus, every binding comes from moduleFactories alone, so their
    // order among themselves does not matter.
    this.clockSourceProvider = shared(ClockSourceFactory.create(moduleFactories));
    this.issueBusProvider = shared(IssueBusFactory.create(moduleFactories));
    this.issueCenterSpinnerBusProvider = shared(IssueCenterSpinnerBusFactory.create(moduleFactories));
    this.issueReadableBusProvider = shared(IssueReadableBusFactory.create(moduleFactories));
    this.rxIssueResponseBusProvider = shared(RepositoryProvider.create(moduleFactories));
    // The single session store that StatusReporter, base activities and base fragments share.
    this.sessionStoreProvider = shared(SessionFactory.create(moduleFactories));
    this.spinnerVisibilityBusProvider = shared(SchedulerFactory.create(moduleFactories));
    this.pageReadyBusProvider = shared(DispatcherFactory.create(moduleFactories));
    this.rxProgressBusProvider = shared(ExecutorFactory.create(moduleFactories));
    this.dashboardRefreshBusProvider = shared(CacheHelperFactory.create(moduleFactories));
    this.sessionMessageProvider = shared(ReaderCacheFactory.create(moduleFactories));
    this.stateMessageProvider = shared(SettingsCacheFactory.create(moduleFactories));
    this.cacheMessageProvider = shared(ImageCacheFactory.create(moduleFactories));
    this.jobMessageProvider = shared(FileCacheFactory.create(moduleFactories));
    this.refreshTopArticleWidgetBusProvider = shared(ConfigFactory.create(moduleFactories));
    this.configProvider = shared(GroupFactory.create(moduleFactories));
    this.groupProvider = shared(ProcessorFactory.create(moduleFactories));
    this.modelStoreProvider = shared(ModelFactory.create(moduleFactories));
    this.rxSetIssueActiveStatusBusProvider = shared(ConfigProviderFactory.create(moduleFactories));
    this.rxStringMessageBusProvider = shared(PreferencesProviderFactory.create(moduleFactories));
    this.audioPlayerObjectBusProvider = shared(ValidatorProviderFactory.create(moduleFactories));
    // Preferences and config come before the helpers that take them.
    this.appPreferencesProvider = shared(StoreProviderFactory.create(serviceModule, contextProvider));
    this.appConfigProvider = shared(AppConfigFactory.create(serviceModule, contextProvider));
    this.fileUtilProvider = shared(TrackerFactory.create(serviceModule, contextProvider));
    this.viewHelperProvider = shared(ViewHelperFactory.create(serviceModule, contextProvider));
    this.workTagCancellerProvider = shared(WorkTagCancellerFactory.create(serviceModule, contextProvider));
    this.accessibilityAnnouncerProvider = shared(AuthStoreFactory.create(serviceModule, contextProvider));
    // Takes the repository as well, which is why the helper lines come after the repository line.
    this.deviceHelperProvider = shared(ReaderProvider.create(serviceModule, contextProvider, appPreferencesProvider, appConfigProvider, dbRepositoryProvider));
    this.dateFormatterProvider = shared(DateFormatterFactory.create(serviceModule, contextProvider, appPreferencesProvider, dbRepositoryProvider));
    this.workManagerProvider = shared(WorkManagerFactory.create(appModule, contextProvider));
    this.deviceInfoProvider = shared(ContextDeviceInfoFactory.create(appModule, contextProvider));
    // The Retrofit builders and client factories need only appModule; the API services after them
    // are built on these.
    this.retrofitBuilderProvider = shared(ApiRetrofitBuilderFactory.create(appModule));
    this.mockRetrofitBuilderProvider = shared(MockRetrofitBuilderFactory.create(appModule));
    this.oAuthRetrofitBuilderProvider = shared(OAuthRetrofitBuilderFactory.create(appModule));
    this.vrmClientFactoryProvider = shared(ConfigurationFactory.create(appModule));
    this.deviceLogClientFactoryProvider = shared(SettingsProvider.create(appModule));
    this.remoteLogApiServiceProvider = shared(RemoteLogApiServiceFactory.create(appModule, deviceLogClientFactoryProvider, dbRepositoryProvider));
    this.maintenanceApiServiceProvider = shared(MaintenanceApiServiceFactory.create(appModule, retrofitBuilderProvider, dbRepositoryProvider));
    this.oAuth2TokenApiServiceProvider = shared(OAuthApiFactory.create(appModule, oAuthRetrofitBuilderProvider));
    // Built from the client factory, preferences and config; DataManager receives it as its main
    // API service.
    this.apiServiceProvider = shared(ApiServiceFactory2.create(appModule, vrmClientFactoryProvider, appPreferencesProvider, appConfigProvider));
    this.mockRetrofitProvider = shared(MockRetrofitFactory.create(appModule, mockRetrofitBuilderProvider));
    // Built from the mock Retrofit; DataManager receives it alongside the real services.
    this.mockApiDelegateProvider = shared(MockApiServiceFactory.create(appModule, contextProvider, mockRetrofitProvider));
    // Needs the session store, preferences, maintenance service, repository and config, all
    // assigned above; DataManager on the next line depends on it.
    this.statusReporterProvider = shared(StatusReporterFactory.create(serviceModule, sessionStoreProvider, appPreferencesProvider, maintenanceApiServiceProvider, dbRepositoryProvider, appConfigProvider));
    // The last of DataManager's fourteen inputs is assigned just before this line; everything
    // after it may take DataManager.
    this.dataManagerProvider = shared(RepositoryFactory.create(appModule, apiServiceProvider, remoteLogApiServiceProvider, mockApiDelegateProvider, appPreferencesProvider, dbRepositoryProvider, issueModelDatabaseHelperProvider, dateFormatterProvider, appConfigProvider, deviceHelperProvider, deviceInfoProvider, modelStoreProvider, statusReporterProvider, workManagerProvider, oAuth2TokenApiServiceProvider));
    // Built on DataManager, so the tracker and every binding that takes it must come after.
    this.statisticsTrackerProvider = shared(WorkSchedulerFactory.create(serviceModule, contextProvider, dataManagerProvider, appPreferencesProvider, appConfigProvider, deviceHelperProvider, fileUtilProvider, dateFormatterProvider, workManagerProvider));
    // Bookmark sync takes the tracker and must follow it.
    this.bookmarkSyncProvider = shared(UseCaseFactory2.create(serviceModule, contextProvider, dataManagerProvider, appPreferencesProvider, appConfigProvider, statisticsTrackerProvider, rxStringMessageBusProvider, dateFormatterProvider, deviceHelperProvider));
    // The login helper takes bookmark sync plus four message channels, so it comes after both.
    this.loginHelperProvider = shared(ContentRepositoryFactory.create(serviceModule, contextProvider, dataManagerProvider, statisticsTrackerProvider, appPreferencesProvider, appConfigProvider, bookmarkSyncProvider, rxStringMessageBusProvider, deviceHelperProvider, jobMessageProvider, cacheMessageProvider, stateMessageProvider, sessionMessageProvider));
    // The URL action handler needs the login helper and the tracker assigned above.
    this.urlActionHandlerProvider = shared(SyncServiceFactory.create(serviceModule, contextProvider, dataManagerProvider, appPreferencesProvider, appConfigProvider, loginHelperProvider, statisticsTrackerProvider, dateFormatterProvider));
    // The auth view launcher is built from the URL action handler and two settings DAOs.
    this.authViewLauncherProvider = shared(ControllerFactory.create(serviceModule, appConfigProvider, urlActionHandlerProvider, applicationFeaturesDaoProvider, aboSettingsDaoProvider));
    this.billingManagerProvider = shared(BillingManagerFactory.create(serviceModule, contextProvider, dataManagerProvider));
    // The request chain takes only serviceModule and is placed just before its first consumer.
    this.chainProvider = shared(InterceptorFactory.create(serviceModule));
    // The add-on downloader uses the shared request chain and file utility.
    this.addOnDownloaderProvider = shared(HttpClientFactory.create(serviceModule, contextProvider, appPreferencesProvider, appConfigProvider, fileUtilProvider, chainProvider));
    // The image utility is built on the add-on downloader, so it follows it.
    this.imageUtilProvider = shared(NetworkClientFactory.create(serviceModule, contextProvider, addOnDownloaderProvider, dataManagerProvider, dateFormatterProvider));
    // ParsingHelper receives the section, news item and add-on DAOs through which it stores
    // generated sections and articles.
    this.parsingHelperProvider = shared(ServiceHubFactory.create(serviceModule, contextProvider, deviceHelperProvider, dateFormatterProvider, sectionDaoProvider, newsItemDaoProvider, addOnDaoProvider));
    // The progress tracker wraps the progress bus and must precede both download managers.
    this.progressTrackerProvider = shared(NavigationFactory.create(appModule, rxProgressBusProvider));
    // The file downloader needs DataManager, ParsingHelper, the chain and the progress tracker,
    // all assigned above.
    this.fileDownloaderProvider = shared(ClientFactory.create(appModule, contextProvider, dataManagerProvider, parsingHelperProvider, issueReadableBusProvider, pageReadyBusProvider, groupProvider, fileUtilProvider, chainProvider, progressTrackerProvider));
    // The second download manager is built on the file downloader and the login helper.
    this.downloadManagerProvider = shared(ApiServiceFactory3.create(appModule, contextProvider, dataManagerProvider, fileDownloaderProvider, loginHelperProvider, progressTrackerProvider, configProvider, spinnerVisibilityBusProvider, statisticsTrackerProvider));
    // DownloadJob takes only the context and the download manager from the line above.
    this.downloadJobProvider = shared(WorkerFactory.create(appModule, contextProvider, downloadManagerProvider));
    // The issue downloader uses the download job and two buses.
    this.issueDownloaderProvider = shared(ViewModelFactory.create(serviceModule, contextProvider, dataManagerProvider, statisticsTrackerProvider, downloadJobProvider, issueReadableBusProvider, rxProgressBusProvider));
    this.connectivityMonitorProvider = shared(ProcessorFactory2.create(appModule, contextProvider, appConfigProvider, clockSourceProvider, statisticsTrackerProvider, appPreferencesProvider));
    // The issue open manager takes fourteen providers, the issue downloader and the connectivity
    // monitor among them, so it follows both.
    this.issueOpenManagerProvider = shared(ReaderControllerFactory.create(serviceModule, issueDownloaderProvider, dataManagerProvider, appConfigProvider, appPreferencesProvider, fileUtilProvider, loginHelperProvider, bookmarkSyncProvider, connectivityMonitorProvider, statisticsTrackerProvider, issueBusProvider, issueCenterSpinnerBusProvider, bookmarkDaoProvider, workTagCancellerProvider, accessibilityAnnouncerProvider));
    // Built from the issue open manager alone, one line after it.
    this.issueLoaderProvider = shared(SyncCoordinatorFactory.create(serviceModule, issueOpenManagerProvider));
    this.firebaseManagerProvider = shared(NavigatorFactory.create(serviceModule, contextProvider, dataManagerProvider, deviceHelperProvider, appPreferencesProvider, appConfigProvider, loginHelperProvider));
    this.premiumContentCheckerProvider = shared(SyncTaskFactory.create(serviceModule, appPreferencesProvider, dataManagerProvider, loginHelperProvider));
    // The shared TTS player receives preferences, DataManager, the tracker and the device helper.
    this.ttsPlayerProvider = shared(ApiServiceFactory.create(appModule, contextProvider, appPreferencesProvider, dataManagerProvider, statisticsTrackerProvider, deviceHelperProvider));
    this.podcastAudioPlayerProvider = shared(SchedulerFactory2.create(appModule, contextProvider, dataManagerProvider, statisticsTrackerProvider));
    this.audioPlayerHelperProvider = shared(RepositoryFactory4.create(serviceModule, fileUtilProvider, dateFormatterProvider, dataManagerProvider));
    // A factory instance created directly instead of through a create method; it receives no
    // providers.
    this.notificationHelperProvider = shared(new NotificationHelperFactory());
    // From here on bindings use each(): these presenters and adapters belong to one screen, so two
    // fragments injected from the same component get different objects while their dependencies
    // stay shared.
    this.mainPresenterProvider = each(MainPresenterFactory.create(dataManagerProvider, rxStringMessageBusProvider));
    // The lambda builds a new ContentGroup from the application context every time the factory
    // asks for one.
    this.mainPresenter2Provider = each(MainPresenterFactory2.create(dataManagerProvider, rxStringMessageBusProvider, appPreferencesProvider, appConfigProvider, dateFormatterProvider, fileUtilProvider, loginHelperProvider, () -> new ContentGroup(contextProvider.get()), stateMessageProvider));
    this.bookmarksPresenterProvider = each(BookmarksPresenterFactory.create(dataManagerProvider, dateFormatterProvider, dbRepositoryProvider, issueModelDatabaseHelperProvider, appPreferencesProvider, statisticsTrackerProvider, rxStringMessageBusProvider, issueReadableBusProvider));
    this.articleReaderPresenterProvider = each(BookmarkPresenterFactory.create(appPreferencesProvider, issueModelDatabaseHelperProvider, dataManagerProvider, dateFormatterProvider, fileUtilProvider, issueBusProvider, rxProgressBusProvider, configProvider, groupProvider, parsingHelperProvider));
    // Passes a method reference to the URL handler's get, so the factory receives a function that
    // reads the shared handler when called.
    this.dashboardPresenterProvider = each(DashboardPresenterFactory.create(urlActionHandlerProvider::get, audioPlayerObjectBusProvider));
    this.liveContentPresenterProvider = each(ClientProviderFactory.create(urlActionHandlerProvider, appConfigProvider));
    // The factory object comes from getInstance and is given no providers.
    this.personalPresenterProvider = each(PersonalPresenterFactory.getInstance());
    this.searchPresenterProvider = each(SearchPresenterFactory.create(dataManagerProvider, dateFormatterProvider, fileUtilProvider, sectionDaoProvider, subIssueDaoProvider, statisticsTrackerProvider, issueReadableBusProvider));
    this.talvaZoPresenterProvider = each(PersonalViewModelFactory.create(dataManagerProvider, statisticsTrackerProvider, dateFormatterProvider));
    this.multishelfPresenterProvider = each(MultishelfPresenterFactory.create(dataManagerProvider, appPreferencesProvider, statisticsTrackerProvider));
    // The row adapter takes the eleven providers shared by the issue adapters below, plus the view
    // helper.
    this.multishelfRowAdapterProvider = each(MultishelfRowAdapterFactory.create(rxProgressBusProvider, rxStringMessageBusProvider, rxSetIssueActiveStatusBusProvider, modelStoreProvider, issueReadableBusProvider, issueCenterSpinnerBusProvider, downloadJobProvider, dateFormatterProvider, deviceHelperProvider, appPreferencesProvider, appConfigProvider, viewHelperProvider));
    this.zalnoLorAdapterProvider = each(ZalnoLorAdapterFactory.newInstance(rxProgressBusProvider, rxStringMessageBusProvider, rxSetIssueActiveStatusBusProvider, modelStoreProvider, issueReadableBusProvider, issueCenterSpinnerBusProvider, downloadJobProvider, dateFormatterProvider, deviceHelperProvider, appPreferencesProvider, appConfigProvider));
    this.issueGridAdapterProvider = each(IssueGridAdapterFactory.create(rxProgressBusProvider, rxStringMessageBusProvider, rxSetIssueActiveStatusBusProvider, modelStoreProvider, issueReadableBusProvider, issueCenterSpinnerBusProvider, downloadJobProvider, dateFormatterProvider, deviceHelperProvider, appPreferencesProvider, appConfigProvider));
    // The PDF reader presenter takes fifteen providers, with the URL handler again passed as a
    // method reference.
    this.pdfReaderPresenterProvider = each(ReaderPresenterProvider.create(dataManagerProvider, appConfigProvider, appPreferencesProvider, issueModelDatabaseHelperProvider, spinnerVisibilityBusProvider, rxProgressBusProvider, pageReadyBusProvider, issueBusProvider, configProvider, statisticsTrackerProvider, dateFormatterProvider, fileUtilProvider, urlActionHandlerProvider::get, blockDaoProvider, subIssueDaoProvider));
    this.readerSessionProvider = each(ReaderProviderFactory.create(urlActionHandlerProvider, audioPlayerObjectBusProvider));
  }

  private AccessibilityShelfPresenter accessibilityShelfPresenter() {
    // Builds a new presenter on every call instead of going through a provider; only its
    // dependencies are shared.
    return new AccessibilityShelfPresenter(dataManagerProvider.get(), dateFormatterProvider.get());
  }

  private PaymentProductsPresenter paymentProductsPresenter() {
    // A new presenter per call, over the shared DataManager, billing manager and date formatter.
    return new PaymentProductsPresenter(dataManagerProvider.get(), billingManagerProvider.get(), dateFormatterProvider.get());
  }

  private NewsTickerLoader newsTickerLoader() {
    // A new loader per call; NewsTickerFragment stores it in its presenter field.
    return new NewsTickerLoader(loginHelperProvider.get(), dataManagerProvider.get(), appPreferencesProvider.get(), urlActionHandlerProvider.get(), appConfigProvider.get());
  }

  private NewsTickerPresenter newsTickerPresenter() {
    // A new presenter per call, for each news ticker item fragment.
    return new NewsTickerPresenter(appPreferencesProvider.get(), urlActionHandlerProvider.get(), premiumContentCheckerProvider.get());
  }

  private RegionPresenter regionPresenter() {
    // A new presenter per call; both RegionsFragment and OnboardingView use it, so each receives
    // its own presenter.
    return new RegionPresenter(dataManagerProvider.get(), rxStringMessageBusProvider.get(), statisticsTrackerProvider.get());
  }

  private OnboardingPrivacyPresenter onboardingPrivacyPresenter() {
    return new OnboardingPrivacyPresenter(appConfigProvider.get(), appPreferencesProvider.get(), urlActionHandlerProvider.get());
  }

  private OnboardingVersionPresenter onboardingVersionPresenter() {
    // Its only input is the shared ParsingHelper, which reads the bundled change log.
    return new OnboardingVersionPresenter(parsingHelperProvider.get());
  }

  private MultishelfIssueAdapter multishelfIssueAdapter() {
    // A new adapter per call, used once for each submutations dialog.
    return new MultishelfIssueAdapter(rxProgressBusProvider.get(), rxStringMessageBusProvider.get(), rxSetIssueActiveStatusBusProvider.get(), modelStoreProvider.get(), issueReadableBusProvider.get(), issueCenterSpinnerBusProvider.get(), downloadJobProvider.get(), dateFormatterProvider.get(), deviceHelperProvider.get(), appPreferencesProvider.get(), appConfigProvider.get());
  }

  /**
   * Sets twelve application fields, all from shared providers, so the application holds the same
   * instances the screens receive; injecting again assigns the same objects.
   */
  @Override
  public void injectAPAWlApp(APAWlApp app) {
    AppFieldInjector.setNetworkMonitor(app, dateFormatterProvider.get());
    AppFieldInjector.setFileStore(app, fileUtilProvider.get());
    AppFieldInjector.setStartupTasks(app, firebaseManagerProvider.get());
    AppFieldInjector.setSettings(app, appConfigProvider.get());
    AppFieldInjector.setService(app, billingManagerProvider.get());
    AppFieldInjector.setDataStore(app, deviceHelperProvider.get());
    AppFieldInjector.setNetworkStatusSink(app, downloadJobProvider.get());
    AppFieldInjector.setLifecycleHandler(app, connectivityMonitorProvider.get());
    AppFieldInjector.setNetworkEvents(app, clockSourceProvider.get());
    AppFieldInjector.setSessionManager(app, rxStringMessageBusProvider.get());
    AppFieldInjector.setPreferences(app, appPreferencesProvider.get());
    AppFieldInjector.setAppStateController(app, statisticsTrackerProvider.get());
  }

  @Override
  public ComponentFactory getComponentFactory() {
    // Returns a new factory on each call. It keeps no fields, so every factory builds injectors
    // over the same shared bindings.
    return new ComponentFactoryImpl();
  }

  @Override
  public ComponentFactory configPersistentComponent() {
    // Delegates, so both methods hand out equivalent factories.
    return getComponentFactory();
  }

  /**
   * The messaging service gets six shared objects, from config to WorkManager.
   */
  @Override
  public void inject(MyFirebaseMessagingService service) {
    PushServiceInjector.setAppSettings(service, appConfigProvider.get());
    PushServiceInjector.setPushApi(service, dataManagerProvider.get());
    PushServiceInjector.setNotificationHelper(service, notificationHelperProvider.get());
    PushServiceInjector.setTokenStore(service, appPreferencesProvider.get());
    PushServiceInjector.setAnalyticsTracker(service, statisticsTrackerProvider.get());
    PushServiceInjector.setWorkManager(service, workManagerProvider.get());
  }

  /**
   * Assigns the worker's fields directly, with no injector class; all four values are shared
   * instances.
   */
  @Override
  public void inject(BackgroundPushWorker worker) {
    worker.issueOpenManager = issueLoaderProvider.get();
    worker.rxProgressBus = rxProgressBusProvider.get();
    worker.notificationUtil = notificationHelperProvider.get();
    worker.issueModelDatabaseHelper = issueModelDatabaseHelperProvider.get();
  }

  @Override
  public void inject(SharingReceiver receiver) {
    // The receiver's one field takes the shared statistics tracker.
    SharingReceiverInjector.setReceiverItem(receiver, statisticsTrackerProvider.get());
  }

  @Override
  public void injectWebView(EPaperPopoverWebView webView) {
    EPaperPopoverWebViewInjector.setUrlHandler(webView, urlActionHandlerProvider.get());
  }

  @Override
  public void injectDeleteIssuesWorker(DeleteIssuesWorker worker) {
    // The IssueDao, DataManager and file utility are the same instances the screens use.
    DeleteIssuesWorkerInjector.injectDatabase(worker, issueDaoProvider.get());
    DeleteIssuesWorkerInjector.injectDataManager(worker, dataManagerProvider.get());
    DeleteIssuesWorkerInjector.injectFileManager(worker, fileUtilProvider.get());
  }

  @Override
  public void injectPostDsgvoPermissionWorker(PostDsgvoPermissionWorker worker) {
    // The worker needs only DataManager.
    PostDsgvoPermissionWorkerInjector.injectDataManager(worker, dataManagerProvider.get());
  }

  @Override
  public void injectStartAutomaticDeletionWorker(StartAutomaticDeletionWorker worker) {
    // DataManager and preferences, both shared.
    StartAutomaticDeletionWorkerInjector.injectDataManager(worker, dataManagerProvider.get());
    StartAutomaticDeletionWorkerInjector.injectPreferences(worker, appPreferencesProvider.get());
  }

  @Override
  public void injectStatsEventWorker(StatsEventWorker worker) {
    // The worker needs only DataManager.
    StatsEventWorkerInjector.injectDataManager(worker, dataManagerProvider.get());
  }

  /**
   * Common fields of BaseFragment. Most fragment methods call this first, directly or through
   * injectMainBaseFragment, so the base fields are set before the subclass's own.
   */
  private void injectBaseFragment(BaseFragment fragment) {
    // The same session store StatusReporter posts maintenance events on.
    BaseFragmentInjector.setMaintenanceEvents(fragment, sessionStoreProvider.get());
    BaseFragmentInjector.setNetworkEvents(fragment, clockSourceProvider.get());
    BaseFragmentInjector.setMenuTinter(fragment, viewHelperProvider.get());
  }

  /**
   * Lives on the outer class because it uses only shared bindings and helpers; the fragment-scoped
   * issue opener is added by the caller in FragmentInjectorImpl.
   */
  private void injectShelfSubmutationsDialog(ShelfSubmutationsDialog dialog) {
    // A new presenter per dialog.
    dialog.mShelfSubmutationsPresenter = new ShelfSubmutationsPresenter(dataManagerProvider.get());
    dialog.mAssetsHelper = appConfigProvider.get();
    // A new issue adapter for each dialog, from multishelfIssueAdapter.
    dialog.mShelfSubmutationAdapter = multishelfIssueAdapter();
    dialog.mStatisticManager = statisticsTrackerProvider.get();
    dialog.mViewUtil = viewHelperProvider.get();
    // mDateUtil and dateUtil both receive the one shared DateFormatter.
    dialog.mDateUtil = dateFormatterProvider.get();
    dialog.helper = deviceHelperProvider.get();
    dialog.mRxIssueResponseBus = rxIssueResponseBusProvider.get();
    dialog.fragmentHelper = urlActionHandlerProvider.get();
    dialog.authViewManager = authViewLauncherProvider.get();
    dialog.issueOpenManager = issueLoaderProvider.get();
    dialog.dateUtil = dateFormatterProvider.get();
  }

  /**
   * Collects the AppModule; build() supplies the other three modules itself.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull rejects a null module immediately with a NullPointerException instead of
      // waiting until build.
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppInjector build() {
      // Throws IllegalStateException when appModule was never set, since the context, database and
      // download bindings have no other source.
      dagger.internal.Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // The other three modules are created here with no arguments, and the builder offers no way
      // to supply them.
      return new DaggerAppComponent(appModule, new ServiceModule(), new ModuleFactories(), new ArticleViewModelFactory());
    }
  }

  /**
   * Inner, not static, so the injectors it creates reach the outer component's shared providers.
   */
  private final class ComponentFactoryImpl implements ComponentFactory {
    @Override
    public ActivityInjector createActivityInjector(ActivityModule activityModule) {
      // Each call builds a new injector with its own screen providers; a null module fails here
      // with a NullPointerException.
      return new ActivityInjectorImpl(dagger.internal.Preconditions.checkNotNull(activityModule));
    }

    @Override
    public FragmentInjector createFragmentInjector(FragmentModule fragmentModule) {
      return new FragmentInjectorImpl(dagger.internal.Preconditions.checkNotNull(fragmentModule));
    }

    @Override
    public ComponentInjector createComponentInjector(DialogFragmentHelper dialogFragmentHelper) {
      return new ComponentInjectorImpl(dagger.internal.Preconditions.checkNotNull(dialogFragmentHelper));
    }
  }

  /**
   * One instance per activity module. Its own providers cover the activity, its context and
   * objects tied to that activity; everything else comes from the outer shared providers.
   */
  private final class ActivityInjectorImpl implements ActivityInjector {
    /**
     * Hides the outer application context inside this class; code here that needs the application
     * context must qualify it with DaggerAppComponent.this.
     */
    private final Provider<Context> contextProvider;

    private final Provider<Activity> activityProvider;

    /**
     * Built per get() for this activity, unlike the shared issue loader it wraps.
     */
    private final Provider<IssueOpener> issueOpenerProvider;

    private final Provider<ArticleWebViewClient> articleWebViewClientProvider;

    private final Provider<ArticleReaderMenu> articleReaderMenuProvider;

    private final Provider<ContentDrawerMenu> contentDrawerMenuProvider;

    private final Provider<SynchronousJavascriptInterface> synchronousJavascriptInterfaceProvider;

    private final Provider<AuthWebViewClient> authWebViewClientProvider;

    @SuppressWarnings("unchecked")
    private ActivityInjectorImpl(ActivityModule activityModule) {
      // Assigned before the providers that take it. Inside this class the name means this field,
      // so the web view client and menus below get the activity's context, not the application's.
      this.contextProvider = each(ContextFactory.create(activityModule));
      this.activityProvider = each(ActivityFactory.create(activityModule));
      // The issue opener combines the activity provider with the shared audio helper, audio bus
      // and issue loader.
      this.issueOpenerProvider = each(ActivityPresenterFactory.create(activityModule, activityProvider, audioPlayerHelperProvider, audioPlayerObjectBusProvider, issueLoaderProvider));
      this.articleWebViewClientProvider = each(ArticleReaderFactory.create(activityModule, contextProvider, appPreferencesProvider, statisticsTrackerProvider, urlActionHandlerProvider));
      this.articleReaderMenuProvider = each(ArticleLoaderFactory.create(activityModule, contextProvider, viewHelperProvider, appConfigProvider));
      this.contentDrawerMenuProvider = each(ContentDrawerMenuFactory.create(activityModule, contextProvider, viewHelperProvider, statisticsTrackerProvider, appPreferencesProvider));
      this.synchronousJavascriptInterfaceProvider = each(JavascriptBridgeFactory.create(activityModule));
      // Uses the outer articleViewModelFactory field, which is why that factory is kept for the
      // component's lifetime.
      this.authWebViewClientProvider = each(ArticleViewFactory.create(articleViewModelFactory, contextProvider, dataManagerProvider, loginHelperProvider, statisticsTrackerProvider, dateFormatterProvider, urlActionHandlerProvider, aboSettingsDaoProvider));
    }

    /**
     * Every activity method calls this first; it sets eleven base fields from shared providers.
     */
    private void injectBaseActivity(BaseActivity activity) {
      BaseActivityInjector.setDocumentSource(activity, loginHelperProvider.get());
      BaseActivityInjector.setIssueRepository(activity, appConfigProvider.get());
      BaseActivityInjector.setSessionStore(activity, dataManagerProvider.get());
      BaseActivityInjector.setDateFormatter(activity, dateFormatterProvider.get());
      BaseActivityInjector.setAppConfig(activity, deviceHelperProvider.get());
      BaseActivityInjector.setPreferences(activity, appPreferencesProvider.get());
      BaseActivityInjector.setAnalytics(activity, sessionStoreProvider.get());
      BaseActivityInjector.setFileStorage(activity, rxStringMessageBusProvider.get());
      BaseActivityInjector.setPresenter(activity, statisticsTrackerProvider.get());
      BaseActivityInjector.setNetworkClient(activity, viewHelperProvider.get());
      BaseActivityInjector.setReaderController(activity, clockSourceProvider.get());
    }

    /**
     * Three fields common to every dashboard widget; each widget method runs this before its own
     * fields.
     */
    private void injectWidgetView(WidgetView widget) {
      WidgetViewBinder.setWidgetRenderer(widget, authViewLauncherProvider.get());
      WidgetViewBinder.setWidgetTheme(widget, premiumContentCheckerProvider.get());
      WidgetViewBinder.setWidgetCallback(widget, clockSourceProvider.get());
    }

    /**
     * Runs the base widget injection, then seven latest-issue fields; both latest-issue widget
     * methods start here.
     */
    private void injectWidgetViewLatestIssues(WidgetViewLatestIssues widget) {
      injectWidgetView(widget);
      LatestIssuesBinder.setIssuesRouter(widget, appConfigProvider.get());
      LatestIssuesBinder.setIssuesStore(widget, dataManagerProvider.get());
      LatestIssuesBinder.setIssuesHandler(widget, appPreferencesProvider.get());
      LatestIssuesBinder.setIssuesCache(widget, rxIssueResponseBusProvider.get());
      LatestIssuesBinder.setIssuesSource(widget, sessionMessageProvider.get());
      LatestIssuesBinder.setIssuesTracker(widget, statisticsTrackerProvider.get());
      LatestIssuesBinder.setIssuesLoader(widget, viewHelperProvider.get());
    }

    @Override
    public void inject(ArticleReaderActivity activity) {
      injectBaseActivity(activity);
      // The presenter provider is screen-level, so each article reader activity gets its own
      // presenter.
      activity.articleReaderPresenter = articleReaderPresenterProvider.get();
      activity.viewUtil = viewHelperProvider.get();
      activity.assetsHelper = appConfigProvider.get();
      activity.statisticManager = statisticsTrackerProvider.get();
      // Created directly, outside the graph, so each injection gets its own helper; the print
      // helper below works the same way.
      activity.deprecatedTTSHelper = new DeprecatedTTSHelper();
      activity.bookmarkSyncHelper = bookmarkSyncProvider.get();
      // The popup menu and the content drawer menu come from activity-scoped providers and are
      // built with this activity's context.
      activity.popupWindowMenu = articleReaderMenuProvider.get();
      activity.contentDrawerMenu = contentDrawerMenuProvider.get();
      activity.preferencesHelper = appPreferencesProvider.get();
      activity.deviceHelper = deviceHelperProvider.get();
      activity.fileUtil = fileUtilProvider.get();
      activity.printHelper = new PrintHelper();
      activity.rxIssueBus = issueBusProvider.get();
      activity.rxAudioPlayerObjectBus = audioPlayerObjectBusProvider.get();
      activity.articleReaderWebViewClient = articleWebViewClientProvider.get();
      activity.synchronousJavascriptInterface = synchronousJavascriptInterfaceProvider.get();
      activity.downloadJob = downloadJobProvider.get();
      // The shared podcast player, the same object the minified views and playlist screens hold.
      activity.audioPlayer = podcastAudioPlayerProvider.get();
      activity.firebaseUtil = firebaseManagerProvider.get();
    }

    @Override
    public void inject(AudioTTSPlaylistActivity activity) {
      injectBaseActivity(activity);
      // This playlist activity receives both the podcast player and the TTS player.
      activity.audioPlayer = podcastAudioPlayerProvider.get();
      activity.mViewUtil = viewHelperProvider.get();
      activity.mNavigator = fileUtilProvider.get();
      activity.mPreferences = appPreferencesProvider.get();
      activity.mStatisticManager = statisticsTrackerProvider.get();
      activity.mPlaylistRepository = dataManagerProvider.get();
      activity.mDeviceHelper = deviceHelperProvider.get();
      activity.mDateUtil = dateFormatterProvider.get();
      activity.rxAudioPlayerObjectBus = audioPlayerObjectBusProvider.get();
      activity.ttsPlayer = ttsPlayerProvider.get();
    }

    @Override
    public void inject(AudioPodcastPlaylistActivity activity) {
      injectBaseActivity(activity);
      activity.viewUtil = viewHelperProvider.get();
      activity.mDateUtil = dateFormatterProvider.get();
      activity.mDeviceHelper = deviceHelperProvider.get();
      activity.statisticManager = statisticsTrackerProvider.get();
      activity.navigationHelper = dataManagerProvider.get();
      activity.rxAudioPlayerObjectBus = audioPlayerObjectBusProvider.get();
      activity.playerHelper = audioPlayerHelperProvider.get();
      activity.audioPlayer = podcastAudioPlayerProvider.get();
      activity.ttsPlayer = ttsPlayerProvider.get();
    }

    @Override
    public void inject(AudioSharedMinifiedView view) {
      view.viewUtil = viewHelperProvider.get();
      view.deviceHelper = deviceHelperProvider.get();
      // A view of neither subclass keeps just the two helpers.
      if (view instanceof AudioPodcastMinifiedView) {
        ((AudioPodcastMinifiedView) view).audioPlayer = podcastAudioPlayerProvider.get();
      } else if (view instanceof AudioTTSMinifiedView) {
        ((AudioTTSMinifiedView) view).ttsPlayer = ttsPlayerProvider.get();
      }
    }

    @Override
    public void inject(AudioPodcastMinifiedView view) {
      // The cast picks the AudioSharedMinifiedView overload at compile time; without it the call
      // would resolve back to this method and recurse until the stack overflows.
      inject((AudioSharedMinifiedView) view);
    }

    @Override
    public void inject(AudioTTSMinifiedView view) {
      // Same cast as for the podcast view; the shared overload's instanceof check then adds the
      // TTS player.
      inject((AudioSharedMinifiedView) view);
    }

    @Override
    public void inject(AudioTTSAccessibilityView view) {
      // Only the shared TTS player, with no helpers and no base injection.
      view.ttsPlayer = ttsPlayerProvider.get();
    }

    @Override
    public void inject(AudioTTSAccessibilitySettingsActivity activity) {
      injectBaseActivity(activity);
      activity.preferencesHelper = appPreferencesProvider.get();
      activity.helper = deviceHelperProvider.get();
      activity.ttsPlayer = ttsPlayerProvider.get();
    }

    @Override
    public void inject(NativeAuthActivity activity) {
      injectBaseActivity(activity);
      activity.assetHelper = appConfigProvider.get();
      // A new presenter per injection, built on the shared DataManager.
      activity.nativeAuthActivityPresenter = new NativeIapPresenter(dataManagerProvider.get());
    }

    @Override
    public void inject(AuthActivity activity) {
      injectBaseActivity(activity);
      // The auth web view client comes from this activity's provider, built with the activity's
      // context.
      AuthActivityInjector.injectAuthViewManager(activity, authViewLauncherProvider.get());
      AuthActivityInjector.injectAuthDialogWebViewClient(activity, authWebViewClientProvider.get());
      AuthActivityInjector.injectBillingManager(activity, billingManagerProvider.get());
      AuthActivityInjector.injectRxStringMessageBus(activity, rxStringMessageBusProvider.get());
      AuthActivityInjector.injectStatisticManager(activity, statisticsTrackerProvider.get());
      AuthActivityInjector.injectUrlHelper(activity, urlActionHandlerProvider.get());
    }

    @Override
    public void inject(DebugInfoScreenActivity activity) {
      injectBaseActivity(activity);
      DebugInfoScreenActivityInjector.setNavigator(activity, appConfigProvider.get());
      DebugInfoScreenActivityInjector.setDateFormatter(activity, dateFormatterProvider.get());
      // The presenter is created per injection from DataManager and the issue response bus.
      DebugInfoScreenActivityInjector.setPresenter(activity, new DebugInfoScreenPresenter(dataManagerProvider.get(), rxIssueResponseBusProvider.get()));
      DebugInfoScreenActivityInjector.setFeatureToggles(activity, deviceHelperProvider.get());
      DebugInfoScreenActivityInjector.setFileStorage(activity, fileUtilProvider.get());
      DebugInfoScreenActivityInjector.setSettings(activity, appPreferencesProvider.get());
    }

    @Override
    public void inject(FenlaTroActivity activity) {
      // This activity needs only the base fields.
      injectBaseActivity(activity);
    }

    @Override
    public void inject(InAppWebViewActivity activity) {
      injectBaseActivity(activity);
      InAppWebViewFieldInjector.injectFileChooser(activity, authViewLauncherProvider.get());
      InAppWebViewFieldInjector.injectSettingsHelper(activity, appConfigProvider.get());
      // A new podcast presenter per injection, over the shared URL handler and audio bus.
      InAppWebViewFieldInjector.injectEventReporter(activity, new PodcastPresenter(urlActionHandlerProvider.get(), audioPlayerObjectBusProvider.get()));
      InAppWebViewFieldInjector.injectPreferences3(activity, appPreferencesProvider.get());
      InAppWebViewFieldInjector.injectResultHandler(activity, rxStringMessageBusProvider.get());
      InAppWebViewFieldInjector.injectAnalyticsTracker3(activity, statisticsTrackerProvider.get());
      InAppWebViewFieldInjector.injectUrlActionHandler(activity, urlActionHandlerProvider.get());
      InAppWebViewFieldInjector.injectMenuHelper(activity, viewHelperProvider.get());
    }

    @Override
    public void inject(MainActivity activity) {
      injectBaseActivity(activity);
      MainActivityInjector.injectWidgetActionHandler(activity, authViewLauncherProvider.get());
      MainActivityInjector.injectDashboardController(activity, deviceHelperProvider.get());
      MainActivityInjector.injectAnalytics(activity, appConfigProvider.get());
      MainActivityInjector.injectWidgetRepository(activity, dataManagerProvider.get());
      MainActivityInjector.injectSettings(activity, dateFormatterProvider.get());
      MainActivityInjector.injectUserManager(activity, loginHelperProvider.get());
      // The screen-level presenter provider gives each main activity its own presenter.
      MainActivityInjector.injectNetworkManager(activity, mainPresenter2Provider.get());
      MainActivityInjector.injectPremiumManager(activity, appPreferencesProvider.get());
      MainActivityInjector.injectPdfManager(activity, rxIssueResponseBusProvider.get());
      MainActivityInjector.injectDataManager(activity, rxStringMessageBusProvider.get());
      MainActivityInjector.injectAnalyticsTracker(activity, statisticsTrackerProvider.get());
      MainActivityInjector.injectDashboardManager(activity, urlActionHandlerProvider.get());
      MainActivityInjector.injectRepository(activity, viewHelperProvider.get());
    }

    @Override
    public void inject(AccessibilityIssueActivity activity) {
      injectBaseActivity(activity);
      // A new presenter per injection, over the shared issue database helper, date formatter and
      // file utility.
      activity.accessibilityIssuePresenter = new AccessibilityPresenter(issueModelDatabaseHelperProvider.get(), dateFormatterProvider.get(), fileUtilProvider.get());
      activity.rxAudioPlayerObjectBus = audioPlayerObjectBusProvider.get();
    }

    @Override
    public void inject(OnboardingActivity activity) {
      injectBaseActivity(activity);
      OnboardingActivityInjector.setStartupHelper(activity, firebaseManagerProvider.get());
      OnboardingActivityInjector.setAppConfig(activity, appConfigProvider.get());
      OnboardingActivityInjector.setDateUtils(activity, dateFormatterProvider.get());
      OnboardingActivityInjector.setApiRepository(activity, dbRepositoryProvider.get());
      OnboardingActivityInjector.setSession(activity, loginHelperProvider.get());
      OnboardingActivityInjector.setPrefs(activity, appPreferencesProvider.get());
      OnboardingActivityInjector.setAnalyticsTracker(activity, statisticsTrackerProvider.get());
      OnboardingActivityInjector.setScreenUtils(activity, viewHelperProvider.get());
    }

    @Override
    public void inject(EPaperPopoverActivity activity) {
      injectBaseActivity(activity);
      EPaperPopoverActivityInjector.setPopoverPresenter(activity, appConfigProvider.get());
      EPaperPopoverActivityInjector.setIssueStorage(activity, fileUtilProvider.get());
      EPaperPopoverActivityInjector.setNavigator(activity, appPreferencesProvider.get());
      EPaperPopoverActivityInjector.setTracker(activity, statisticsTrackerProvider.get());
    }

    @Override
    public void inject(SearchActivity activity) {
      injectBaseActivity(activity);
      SearchActivityInjector.injectAppConfig(activity, appConfigProvider.get());
      SearchActivityInjector.injectDateUtil(activity, dateFormatterProvider.get());
      // Gets both the activity-scoped issue opener and, next, the shared issue loader.
      SearchActivityInjector.injectIssueOpenActivityHandler(activity, issueOpenerProvider.get());
      SearchActivityInjector.injectIssueOpenManager(activity, issueLoaderProvider.get());
      SearchActivityInjector.injectRxIssueResponseBus(activity, rxIssueResponseBusProvider.get());
      SearchActivityInjector.injectSearchPresenter(activity, searchPresenterProvider.get());
      SearchActivityInjector.injectStatisticManager(activity, statisticsTrackerProvider.get());
      SearchActivityInjector.injectViewUtil(activity, viewHelperProvider.get());
    }

    @Override
    public void inject(SlideshowActivity activity) {
      injectBaseActivity(activity);
      SlideshowActivityInjector.setCarouselConfig(activity, appConfigProvider.get());
      SlideshowActivityInjector.setFileStorage(activity, fileUtilProvider.get());
      SlideshowActivityInjector.setNavigator(activity, appPreferencesProvider.get());
      // A new presenter over the AddOnDao from RepositoryFactory2, the add-on downloader and the
      // file utility.
      SlideshowActivityInjector.setPresenter(activity, new SlideshowPresenter(addOnDaoProvider.get(), addOnDownloaderProvider.get(), fileUtilProvider.get()));
      SlideshowActivityInjector.setConverter(activity, viewHelperProvider.get());
    }

    @Override
    public void inject(SplashActivity activity) {
      injectBaseActivity(activity);
      // The presenter and its migration helper are new per injection. The helper gets the
      // application context through DaggerAppComponent.this, because the plain name here means the
      // activity's context provider.
      activity.mSplashPresenter = new SplashPresenter(dataManagerProvider.get(), appPreferencesProvider.get(), appConfigProvider.get(), deviceHelperProvider.get(), statisticsTrackerProvider.get(), fileUtilProvider.get(), deviceInfoProvider.get(), new SharedPreferencesMigrationHelper(DaggerAppComponent.this.contextProvider.get(), appPreferencesProvider.get()), workManagerProvider.get(), urlActionHandlerProvider.get(), dateFormatterProvider.get(), loginHelperProvider.get());
      activity.mPreferencesHelper = appPreferencesProvider.get();
      activity.configHelper = appConfigProvider.get();
      activity.versionHelper = addOnDownloaderProvider.get();
      activity.mDeviceHelper = deviceHelperProvider.get();
      activity.mStatisticManager = statisticsTrackerProvider.get();
      activity.mAssetHelper = appConfigProvider.get();
      activity.notificationHelper = dateFormatterProvider.get();
      activity.databaseHelper = viewHelperProvider.get();
      activity.pushHelper = fileUtilProvider.get();
      activity.mBookmarkSyncHelper = bookmarkSyncProvider.get();
      activity.mLoginHelper = loginHelperProvider.get();
      activity.firebaseUtil = firebaseManagerProvider.get();
    }

    /**
     * This activity needs only the base fields.
     */
    @Override
    public void inject(TalvaZoActivity activity) {
      injectBaseActivity(activity);
    }

    @Override
    public void inject(PDFReaderNavigationView view) {
      // A view, so there is no base injection; four shared helpers only.
      view.deviceHelper = deviceHelperProvider.get();
      view.fileUtil = fileUtilProvider.get();
      view.viewUtil = viewHelperProvider.get();
      view.assetHelper = appConfigProvider.get();
    }

    @Override
    public void inject(PDFReaderActivity activity) {
      injectBaseActivity(activity);
      ReaderInjector.injectNetworkClient(activity, appConfigProvider.get());
      ReaderInjector.injectPdfRepository(activity, dataManagerProvider.get());
      ReaderInjector.injectLicenseChecker(activity, deviceHelperProvider.get());
      ReaderInjector.injectDownloadManager(activity, downloadJobProvider.get());
      ReaderInjector.injectIssueStore(activity, fileUtilProvider.get());
      ReaderInjector.injectAnalytics(activity, firebaseManagerProvider.get());
      // Each PDF reader activity gets its own presenter from the screen-level provider.
      ReaderInjector.injectReaderPresenter(activity, pdfReaderPresenterProvider.get());
      ReaderInjector.injectDocumentCache(activity, appPreferencesProvider.get());
      ReaderInjector.injectPageRenderer(activity, audioPlayerObjectBusProvider.get());
      ReaderInjector.injectEventBus(activity, issueBusProvider.get());
      ReaderInjector.injectSettings(activity, statisticsTrackerProvider.get());
      ReaderInjector.injectDownloadState(activity, urlActionHandlerProvider.get());
      ReaderInjector.injectBookmarks(activity, viewHelperProvider.get());
    }

    @Override
    public void injectLatestIssuesList(WidgetViewLatestIssuesList widget) {
      injectWidgetViewLatestIssues(widget);
      // A new adapter per widget, over the eleven shared providers the issue adapters have in
      // common.
      LatestIssuesListBinder.setIssuesListAdapter(widget, new FixedHeightIssueAdapter(rxProgressBusProvider.get(), rxStringMessageBusProvider.get(), rxSetIssueActiveStatusBusProvider.get(), modelStoreProvider.get(), issueReadableBusProvider.get(), issueCenterSpinnerBusProvider.get(), downloadJobProvider.get(), dateFormatterProvider.get(), deviceHelperProvider.get(), appPreferencesProvider.get(), appConfigProvider.get()));
    }

    @Override
    public void injectLatestIssuesPager(WidgetViewLatestIssuesPager widget) {
      injectWidgetViewLatestIssues(widget);
      LatestIssuesPagerBinder.setIssuesPagerAdapter(widget, new ViewPagerIssueAdapter(rxProgressBusProvider.get(), rxStringMessageBusProvider.get(), rxSetIssueActiveStatusBusProvider.get(), modelStoreProvider.get(), issueReadableBusProvider.get(), issueCenterSpinnerBusProvider.get(), downloadJobProvider.get(), dateFormatterProvider.get(), deviceHelperProvider.get(), appPreferencesProvider.get(), appConfigProvider.get()));
    }

    @Override
    public void injectAction(WidgetViewAction widget) {
      injectWidgetView(widget);
      // The action widget also gets the image utility and the dashboard refresh bus.
      ActionBinder.setActionRouter(widget, imageUtilProvider.get());
      ActionBinder.setActionStore(widget, appPreferencesProvider.get());
      ActionBinder.setActionTracker(widget, dashboardRefreshBusProvider.get());
      ActionBinder.setActionCache(widget, statisticsTrackerProvider.get());
      ActionBinder.setActionHandler(widget, urlActionHandlerProvider.get());
    }

    @Override
    public void injectWebView(WidgetViewWebView widget) {
      injectWidgetView(widget);
      WebViewBinder.setWebViewRouter(widget, appPreferencesProvider.get());
      WebViewBinder.setWebViewLoader(widget, stateMessageProvider.get());
      WebViewBinder.setWebViewCache(widget, statisticsTrackerProvider.get());
      WebViewBinder.setWebViewHandler(widget, urlActionHandlerProvider.get());
      WebViewBinder.setWebViewSource(widget, viewHelperProvider.get());
    }

    @Override
    public void injectRssFeed(WidgetViewRssFeed widget) {
      injectWidgetView(widget);
      RssFeedBinder.setFeedRouter(widget, appPreferencesProvider.get());
      RssFeedBinder.setFeedReader(widget, jobMessageProvider.get());
      RssFeedBinder.setFeedCache(widget, statisticsTrackerProvider.get());
      RssFeedBinder.setFeedSource(widget, urlActionHandlerProvider.get());
      RssFeedBinder.setFeedListener(widget, viewHelperProvider.get());
    }

    @Override
    public void injectPodcast(WidgetViewPodcast widget) {
      injectWidgetView(widget);
      PodcastBinder.bindPodcastStore(widget, appPreferencesProvider.get());
      PodcastBinder.bindPodcastPlayer(widget, cacheMessageProvider.get());
      PodcastBinder.bindPodcastCallback(widget, statisticsTrackerProvider.get());
      PodcastBinder.bindPodcastDownloader(widget, urlActionHandlerProvider.get());
      PodcastBinder.bindPodcastCache(widget, viewHelperProvider.get());
    }

    @Override
    public void injectOfflineAction(WidgetViewOfflineAction widget) {
      injectWidgetView(widget);
      OfflineActionBinder.bindOfflineStore(widget, dataManagerProvider.get());
      OfflineActionBinder.bindOfflineSource(widget, dateFormatterProvider.get());
      OfflineActionBinder.bindOfflineCache(widget, addOnDownloaderProvider.get());
      OfflineActionBinder.bindOfflineRouter(widget, fileUtilProvider.get());
      OfflineActionBinder.bindOfflineTracker(widget, imageUtilProvider.get());
      OfflineActionBinder.bindOfflineScheduler(widget, appPreferencesProvider.get());
      OfflineActionBinder.bindOfflineFormatter(widget, dashboardRefreshBusProvider.get());
      OfflineActionBinder.bindOfflineListener(widget, statisticsTrackerProvider.get());
      OfflineActionBinder.bindOfflineStatus(widget, urlActionHandlerProvider.get());
    }

    @Override
    public void injectTopArticle(WidgetViewTopArticle widget) {
      injectWidgetView(widget);
      TopArticleBinder.setTopArticleStore(widget, dataManagerProvider.get());
      TopArticleBinder.setTopArticleLoader(widget, dateFormatterProvider.get());
      // The top article widget uses this activity's issue opener as well as the shared issue
      // loader.
      TopArticleBinder.setTopArticleRouter(widget, issueOpenerProvider.get());
      TopArticleBinder.setTopArticleHandler(widget, issueLoaderProvider.get());
      TopArticleBinder.setTopArticleCache(widget, appPreferencesProvider.get());
      TopArticleBinder.setTopArticleTracker(widget, issueReadableBusProvider.get());
      TopArticleBinder.setTopArticleSource(widget, rxIssueResponseBusProvider.get());
      TopArticleBinder.setTopArticleListener(widget, refreshTopArticleWidgetBusProvider.get());
      TopArticleBinder.setTopArticleFormatter(widget, modelStoreProvider.get());
    }

    @Override
    public void injectRegionsActivity(RegionsActivity activity) {
      injectBaseActivity(activity);
    }

    @Override
    public void injectPreferenceActivity(PreferenceActivity activity) {
      injectBaseActivity(activity);
    }

    @Override
    public void injectCustomImageViewPreference(CustomImageViewPreference preference) {
      // A preference view with no base injection; only the URL handler.
      CustomImageViewPreferenceInjector.setHandler(preference, urlActionHandlerProvider.get());
    }

    @Override
    public void injectVideoActivity(VideoActivity activity) {
      injectBaseActivity(activity);
      VideoActivityInjector.injectRepository(activity, appConfigProvider.get());
      VideoActivityInjector.injectSettings(activity, appPreferencesProvider.get());
      // A new presenter per injection, over the AddOnDao from RepositoryFactory2.
      VideoActivityInjector.injectPresenter(activity, new VideoPresenter(addOnDaoProvider.get()));
      VideoActivityInjector.injectPlayerStore(activity, viewHelperProvider.get());
    }

    @Override
    public void injectAnimatedProgressActivity(AnimatedProgressActivity activity) {
      injectBaseActivity(activity);
    }

    @Override
    public void injectNotificationTestActivity(NotificationTestActivity activity) {
      injectBaseActivity(activity);
      // The shared notification helper and WorkManager.
      NotificationTestActivityInjector.injectPushSender(activity, notificationHelperProvider.get());
      NotificationTestActivityInjector.injectWorkManager(activity, workManagerProvider.get());
    }

    @Override
    public void injectTestImageCacheActivity(TestImageCacheActivity activity) {
      injectBaseActivity(activity);
      TestImageCacheActivityInjector.injectImageLoader(activity, imageUtilProvider.get());
    }

    @Override
    public void injectTestRestApiActivity(TestRestApiActivity activity) {
      injectBaseActivity(activity);
      // The test screen gets seven shared objects after the base fields.
      TestRestApiActivityInjector.injectDeviceRepository(activity, deviceInfoProvider.get());
      TestRestApiActivityInjector.injectRepository(activity, appConfigProvider.get());
      TestRestApiActivityInjector.injectApi(activity, dataManagerProvider.get());
      TestRestApiActivityInjector.injectErrorLogger(activity, dateFormatterProvider.get());
      TestRestApiActivityInjector.injectStore(activity, deviceHelperProvider.get());
      TestRestApiActivityInjector.injectSettings(activity, appPreferencesProvider.get());
      TestRestApiActivityInjector.injectRegistry(activity, statisticsTrackerProvider.get());
    }
  }

  /**
   * One instance per fragment module; it mirrors the activity injector, with a context and
   * activity taken from that fragment.
   */
  private final class FragmentInjectorImpl implements FragmentInjector {
    /**
     * Hides the outer application context inside this class, as in the activity injector.
     */
    private final Provider<Context> contextProvider;

    private final Provider<Activity> activityProvider;

    private final Provider<IssueOpener> issueOpenerProvider;

    private final Provider<VoucherAdapter> voucherAdapterProvider;

    private final Provider<BookmarkAdapter> bookmarkAdapterProvider;

    private final Provider<BookmarkActionModeCallback> bookmarkActionModeCallbackProvider;

    private final Provider<ZalnoLorActionModeCallback> zalnoLorActionModeCallbackProvider;

    @SuppressWarnings("unchecked")
    private FragmentInjectorImpl(FragmentModule fragmentModule) {
      this.contextProvider = each(ContextFactory2.create(fragmentModule));
      this.activityProvider = each(ActivityProviderFactory.create(fragmentModule));
      // The fragment's issue opener, built from this fragment's activity and shared audio and
      // loader bindings.
      this.issueOpenerProvider = each(ActivityScopedFactory.create(fragmentModule, activityProvider, issueLoaderProvider, audioPlayerHelperProvider, audioPlayerObjectBusProvider));
      // Built with the fragment's context from the field above.
      this.voucherAdapterProvider = each(CacheProviderFactory.create(fragmentModule, contextProvider, dateFormatterProvider));
      // Takes only the fragment module, so each get() is independent of the shared graph.
      this.bookmarkAdapterProvider = each(ClockProviderFactory.create(fragmentModule));
      this.bookmarkActionModeCallbackProvider = each(LoggerFactory.create(fragmentModule, contextProvider, viewHelperProvider));
      this.zalnoLorActionModeCallbackProvider = each(ProcessorFactory3.create(fragmentModule, contextProvider, viewHelperProvider));
    }

    /**
     * Builds and injects a new dialog per call, so every main fragment receives its own dialog
     * carrying this fragment's issue opener.
     */
    private ShelfSubmutationsDialog shelfSubmutationsDialog() {
      ShelfSubmutationsDialog dialog = new ShelfSubmutationsDialog();
      // Calls the ShelfSubmutationsDialog overload of this class, which adds the fragment-scoped
      // issue opener to the outer injection.
      inject(dialog);
      return dialog;
    }

    /**
     * Runs the base-fragment step, then sets eleven main-fragment fields.
     */
    private void injectMainBaseFragment(MainBaseFragment fragment) {
      injectBaseFragment(fragment);
      MainBaseFragmentInjector.setIssueRouter(fragment, authViewLauncherProvider.get());
      MainBaseFragmentInjector.setDateFormatter(fragment, dateFormatterProvider.get());
      MainBaseFragmentInjector.setIssueOpener(fragment, issueOpenerProvider.get());
      MainBaseFragmentInjector.setIssueLoader(fragment, issueLoaderProvider.get());
      MainBaseFragmentInjector.setNavigator(fragment, appConfigProvider.get());
      // The screen-level main presenter, so each main fragment gets its own.
      MainBaseFragmentInjector.setPresenter(fragment, mainPresenterProvider.get());
      MainBaseFragmentInjector.setAppConfig(fragment, appPreferencesProvider.get());
      MainBaseFragmentInjector.setIssueStorage(fragment, rxIssueResponseBusProvider.get());
      // Builds and injects a fresh submutations dialog for this fragment.
      MainBaseFragmentInjector.setSubmutationsDialog(fragment, shelfSubmutationsDialog());
      MainBaseFragmentInjector.setTracker(fragment, statisticsTrackerProvider.get());
      MainBaseFragmentInjector.setConfigHolder(fragment, urlActionHandlerProvider.get());
    }

    @Override
    public void inject(BookmarksFragment fragment) {
      // Bookmarks uses only the base-fragment step, not the main-fragment one.
      injectBaseFragment(fragment);
      BookmarksPresenterInjector.injectNavigator(fragment, issueOpenerProvider.get());
      BookmarksPresenterInjector.injectDialogHelper(fragment, issueLoaderProvider.get());
      BookmarksPresenterInjector.injectBookmarkStore(fragment, appConfigProvider.get());
      BookmarksPresenterInjector.injectSyncManager(fragment, bookmarkSyncProvider.get());
      // The action mode callback and the adapter are built per fragment from this scope's
      // providers.
      BookmarksPresenterInjector.injectActionModeCallback(fragment, bookmarkActionModeCallbackProvider.get());
      BookmarksPresenterInjector.injectAdapter(fragment, bookmarkAdapterProvider.get());
      BookmarksPresenterInjector.injectPresenter(fragment, bookmarksPresenterProvider.get());
      BookmarksPresenterInjector.injectArticleHelper(fragment, deviceHelperProvider.get());
      BookmarksPresenterInjector.injectAccountInfo(fragment, loginHelperProvider.get());
      BookmarksPresenterInjector.injectSession(fragment, appPreferencesProvider.get());
      BookmarksPresenterInjector.injectBookmarkEvents(fragment, rxIssueResponseBusProvider.get());
      BookmarksPresenterInjector.injectAnalytics(fragment, statisticsTrackerProvider.get());
      BookmarksPresenterInjector.injectDisplayHelper(fragment, viewHelperProvider.get());
    }

    @Override
    public void inject(DashboardFragment fragment) {
      injectMainBaseFragment(fragment);
      DashboardFieldInjector.setFileOpener(fragment, authViewLauncherProvider.get());
      DashboardFieldInjector.setNavigator(fragment, appConfigProvider.get());
      // Each dashboard fragment gets its own presenter from the screen-level provider.
      DashboardFieldInjector.setDashboardPresenter(fragment, dashboardPresenterProvider.get());
      DashboardFieldInjector.setSettingsStore(fragment, dateFormatterProvider.get());
      DashboardFieldInjector.setIssueRepository(fragment, deviceHelperProvider.get());
      DashboardFieldInjector.setDownloadManager(fragment, downloadJobProvider.get());
      DashboardFieldInjector.setNewsRepository(fragment, fileUtilProvider.get());
      DashboardFieldInjector.setUserSession(fragment, appPreferencesProvider.get());
      DashboardFieldInjector.setActionCoordinator(fragment, rxIssueResponseBusProvider.get());
      DashboardFieldInjector.setRefreshEventBus(fragment, dashboardRefreshBusProvider.get());
      DashboardFieldInjector.setReloadEventBus(fragment, sessionMessageProvider.get());
      DashboardFieldInjector.setRegionEventBus(fragment, stateMessageProvider.get());
      DashboardFieldInjector.setPageEventBus(fragment, cacheMessageProvider.get());
      DashboardFieldInjector.setTopArticlesEventBus(fragment, jobMessageProvider.get());
      DashboardFieldInjector.setAnalytics(fragment, statisticsTrackerProvider.get());
      DashboardFieldInjector.setDataManager(fragment, urlActionHandlerProvider.get());
      DashboardFieldInjector.setConnectivity(fragment, viewHelperProvider.get());
      DashboardFieldInjector.setMessageBus(fragment, refreshTopArticleWidgetBusProvider.get());
    }

    @Override
    public void inject(PersonalFragment fragment) {
      injectMainBaseFragment(fragment);
      // The presenter comes from the getInstance factory, through each().
      PersonalFragmentInjector.injectPresenter(fragment, personalPresenterProvider.get());
      PersonalFragmentInjector.injectRouter(fragment, appPreferencesProvider.get());
      PersonalFragmentInjector.injectPreferences(fragment, statisticsTrackerProvider.get());
      PersonalFragmentInjector.injectSession(fragment, viewHelperProvider.get());
    }

    @Override
    public void inject(MultishelfFragment fragment) {
      injectMainBaseFragment(fragment);
      MultishelfInjector.injectConfigProvider(fragment, appConfigProvider.get());
      MultishelfInjector.injectDateFormatter(fragment, dateFormatterProvider.get());
      MultishelfInjector.injectRouter(fragment, deviceHelperProvider.get());
      MultishelfInjector.injectSettings(fragment, fileUtilProvider.get());
      // The presenter and the row adapter are both screen-level, new per fragment.
      MultishelfInjector.injectPresenter(fragment, multishelfPresenterProvider.get());
      MultishelfInjector.injectAdapter(fragment, multishelfRowAdapterProvider.get());
      MultishelfInjector.injectResources(fragment, appPreferencesProvider.get());
      MultishelfInjector.injectAnalytics(fragment, rxIssueResponseBusProvider.get());
      MultishelfInjector.injectTracker(fragment, statisticsTrackerProvider.get());
      MultishelfInjector.injectDataSource(fragment, urlActionHandlerProvider.get());
      MultishelfInjector.injectRepository(fragment, viewHelperProvider.get());
    }

    @Override
    public void inject(ZalnoLorFragment fragment) {
      injectMainBaseFragment(fragment);
      ZalnoLorFragmentInjector.setNetworkHelper(fragment, appConfigProvider.get());
      ZalnoLorFragmentInjector.setRepository(fragment, deviceHelperProvider.get());
      ZalnoLorFragmentInjector.setSelectionTracker(fragment, downloadJobProvider.get());
      // A new adapter from the screen-level provider, and a new presenter on the second line
      // after.
      ZalnoLorFragmentInjector.setAdapter(fragment, zalnoLorAdapterProvider.get());
      ZalnoLorFragmentInjector.setActionModeCallback(fragment, zalnoLorActionModeCallbackProvider.get());
      ZalnoLorFragmentInjector.setPresenter(fragment, new ZalnoLorPresenter(dataManagerProvider.get()));
      ZalnoLorFragmentInjector.setIssueLogger(fragment, rxIssueResponseBusProvider.get());
      ZalnoLorFragmentInjector.setAnalytics(fragment, rxStringMessageBusProvider.get());
      ZalnoLorFragmentInjector.setNavigator(fragment, statisticsTrackerProvider.get());
      ZalnoLorFragmentInjector.setBroadcaster(fragment, urlActionHandlerProvider.get());
      ZalnoLorFragmentInjector.setPreferences(fragment, viewHelperProvider.get());
    }

    @Override
    public void inject(FenlaTroFragment fragment) {
      injectMainBaseFragment(fragment);
      FenlaTroFragmentInjector.injectFeatureFlags(fragment, appConfigProvider.get());
      FenlaTroFragmentInjector.injectRepository(fragment, dateFormatterProvider.get());
      FenlaTroFragmentInjector.injectStateStore(fragment, deviceHelperProvider.get());
      // A screen-level grid adapter, and a new EventParams over DataManager and config passed as
      // the presenter.
      FenlaTroFragmentInjector.injectAdapter(fragment, issueGridAdapterProvider.get());
      FenlaTroFragmentInjector.injectPresenter(fragment, new EventParams(dataManagerProvider.get(), appConfigProvider.get()));
      FenlaTroFragmentInjector.injectSession(fragment, appPreferencesProvider.get());
      FenlaTroFragmentInjector.injectDebugLog(fragment, rxIssueResponseBusProvider.get());
      FenlaTroFragmentInjector.injectAnalytics(fragment, statisticsTrackerProvider.get());
      FenlaTroFragmentInjector.injectRouter(fragment, urlActionHandlerProvider.get());
      FenlaTroFragmentInjector.injectNoContentHelper(fragment, viewHelperProvider.get());
    }

    @Override
    public void inject(LiveContentFragment fragment) {
      injectMainBaseFragment(fragment);
      // A new live-content presenter per fragment.
      ServiceInjectors.injectSession(fragment, liveContentPresenterProvider.get());
      ServiceInjectors.injectCallbacks(fragment, appPreferencesProvider.get());
      ServiceInjectors.injectHost(fragment, statisticsTrackerProvider.get());
      ServiceInjectors.injectConfig(fragment, viewHelperProvider.get());
    }

    @Override
    public void inject(LiveContentWebViewFragment fragment) {
      // The web view fragment takes only the base-fragment step before its own fields.
      injectBaseFragment(fragment);
      ActivityInjectors.injectDispatcher(fragment, appConfigProvider.get());
      ActivityInjectors.injectNavigator(fragment, authViewLauncherProvider.get());
      // A screen-level reader session, new per fragment.
      ActivityInjectors.injectReaderSession(fragment, readerSessionProvider.get());
      ActivityInjectors.injectStore(fragment, loginHelperProvider.get());
      ActivityInjectors.injectPreferences(fragment, appPreferencesProvider.get());
      ActivityInjectors.injectSettings(fragment, urlActionHandlerProvider.get());
      ActivityInjectors.injectLogger(fragment, viewHelperProvider.get());
    }

    @Override
    public void inject(LoginFragment fragment) {
      injectBaseFragment(fragment);
      // A new presenter per injection; OnboardingLoginFragment builds one the same way.
      fragment.onboardingLoginPresenter = new OnboardingLoginPresenter(dataManagerProvider.get(), loginHelperProvider.get(), appConfigProvider.get(), dateFormatterProvider.get());
      fragment.navigator = loginHelperProvider.get();
      fragment.assetHelper = appConfigProvider.get();
      fragment.urlHelper = urlActionHandlerProvider.get();
      fragment.analyticsHelper = dateFormatterProvider.get();
      fragment.viewUtil = viewHelperProvider.get();
    }

    @Override
    public void inject(NativeAuthFragment fragment) {
      injectBaseFragment(fragment);
      // A new presenter per injection, from paymentProductsPresenter.
      fragment.nativeAuthPresenter = paymentProductsPresenter();
      fragment.urlHelper = urlActionHandlerProvider.get();
      fragment.billingManager = billingManagerProvider.get();
      fragment.assetHelper = appConfigProvider.get();
      fragment.loginHelper = loginHelperProvider.get();
    }

    @Override
    public void inject(NewsTickerFragment fragment) {
      injectMainBaseFragment(fragment);
      // A new loader per injection, stored in the presenter field.
      fragment.newsTickerPresenter = newsTickerLoader();
      fragment.viewUtil = viewHelperProvider.get();
      fragment.preferencesHelper = appPreferencesProvider.get();
      fragment.statisticManager = statisticsTrackerProvider.get();
    }

    @Override
    public void inject(NewsTickerItemFragment fragment) {
      injectMainBaseFragment(fragment);
      // A new presenter per injection, from newsTickerPresenter.
      fragment.newsTickerItemPresenter = newsTickerPresenter();
      fragment.dateUtil = dateFormatterProvider.get();
      fragment.urlHelper = urlActionHandlerProvider.get();
      fragment.loginHelper = loginHelperProvider.get();
      fragment.configHelper = appPreferencesProvider.get();
      fragment.imageUtil = imageUtilProvider.get();
      fragment.statisticManager = statisticsTrackerProvider.get();
      fragment.authViewManager = authViewLauncherProvider.get();
      fragment.viewUtil = viewHelperProvider.get();
    }

    @Override
    public void inject(RegionsFragment fragment) {
      injectBaseFragment(fragment);
      // A new presenter per injection; OnboardingView gets a separate one.
      fragment.regionsFragmentPresenter = regionPresenter();
      fragment.viewUtil = viewHelperProvider.get();
      fragment.statisticManager = statisticsTrackerProvider.get();
    }

    @Override
    public void inject(TalvaZoFragment fragment) {
      injectBaseFragment(fragment);
      // The voucher adapter is built per get() with this fragment's context.
      PersonalMembersInjector.injectHelper(fragment, voucherAdapterProvider.get());
      PersonalMembersInjector.injectConfig(fragment, dateFormatterProvider.get());
      PersonalMembersInjector.injectViewModel(fragment, talvaZoPresenterProvider.get());
      PersonalMembersInjector.injectLocalDataSource(fragment, rxStringMessageBusProvider.get());
      PersonalMembersInjector.injectPreferences(fragment, statisticsTrackerProvider.get());
      PersonalMembersInjector.injectSession(fragment, viewHelperProvider.get());
    }

    @Override
    public void inject(AppAuthFragment fragment) {
      injectBaseFragment(fragment);
      // Fully qualified because the simple name FragmentInjector is taken by the interface this
      // class implements.
      app.appauth.FragmentInjector.injectFragmentField(fragment, aboSettingsDaoProvider.get());
      app.appauth.FragmentInjector.injectServiceField(fragment, dateFormatterProvider.get());
      app.appauth.FragmentInjector.injectPresenterField(fragment, loginHelperProvider.get());
      app.appauth.FragmentInjector.injectHelperField(fragment, appPreferencesProvider.get());
    }

    @Override
    public void inject(BaseAudioPlayerFragment fragment) {
      // Base-fragment step, then three shared fields, then the player for the subclass.
      injectBaseFragment(fragment);
      fragment.preferencesHelper = appPreferencesProvider.get();
      fragment.audioHelper = deviceHelperProvider.get();
      fragment.dateUtil = dateFormatterProvider.get();
      // The players are declared by the subclasses, which are injected through this type.
      Object player = fragment;
      // Holding the fragment as Object lets these instanceof tests compile whatever the declared
      // relation of the subclasses is; a fragment of any other type gets only the three shared
      // fields.
      if (player instanceof AudioTTSPlayerFragment) {
        ((AudioTTSPlayerFragment) player).ttsPlayer = ttsPlayerProvider.get();
      } else if (player instanceof AudioPodcastPlayerFragment) {
        ((AudioPodcastPlayerFragment) player).audioPlayer = podcastAudioPlayerProvider.get();
      }
    }

    @Override
    public void inject(AudioPlayerFragment fragment) {
      // Routed to the playlist injection, whose instanceof check adds the TTS player.
      injectPlaylistFragment(fragment);
    }

    @Override
    public void inject(AudioPodcastListFragment fragment) {
      // Routed to the playlist injection, whose instanceof check adds the podcast player.
      injectPlaylistFragment(fragment);
    }

    @Override
    public void inject(AudioTTSPlayerFragment fragment) {
      Object player = fragment;
      // Going through Object lets the cast compile. It selects the BaseAudioPlayerFragment
      // overload, which sets the TTS player by its instanceof check, instead of calling this
      // method again.
      inject((BaseAudioPlayerFragment) player);
    }

    @Override
    public void inject(AudioTTSSettingsFragment fragment) {
      // The settings fragment sets its own TTS player directly, without an instanceof step.
      injectBaseFragment(fragment);
      fragment.preferencesHelper = appPreferencesProvider.get();
      fragment.deviceHelper = deviceHelperProvider.get();
      fragment.ttsPlayer = ttsPlayerProvider.get();
    }

    @Override
    public void inject(OnboardingPrivacyFragment fragment) {
      injectBaseFragment(fragment);
      // A new presenter per injection, from onboardingPrivacyPresenter.
      fragment.presenter = onboardingPrivacyPresenter();
    }

    @Override
    public void inject(OnboardingTalvaZoFragment fragment) {
      injectBaseFragment(fragment);
      // A screen-level presenter and, below, a voucher adapter built with this fragment's context.
      fragment.talvaZoFragmentPresenter = talvaZoPresenterProvider.get();
      fragment.uiHelper = loginHelperProvider.get();
      fragment.bindingHelper = dataManagerProvider.get();
      fragment.eventTracker = dateFormatterProvider.get();
      fragment.viewUtil = viewHelperProvider.get();
      fragment.talvaZoAdapter = voucherAdapterProvider.get();
      fragment.rxStringMessageBus = rxStringMessageBusProvider.get();
    }

    @Override
    public void inject(OnboardingVersionFragment fragment) {
      injectBaseFragment(fragment);
      // The shared file utility and a new version presenter over ParsingHelper.
      OnboardingVersionInjector.injectImageLoader(fragment, fileUtilProvider.get());
      OnboardingVersionInjector.injectPresenter(fragment, onboardingVersionPresenter());
    }

    @Override
    public void inject(OnboardingView fragment) {
      injectBaseFragment(fragment);
      // A new region presenter per injection.
      fragment.regionPresenter = regionPresenter();
    }

    @Override
    public void inject(OnboardingLoginFragment fragment) {
      injectBaseFragment(fragment);
      // Built the same way as in LoginFragment, as a new presenter per injection.
      fragment.onboardingLoginPresenter = new OnboardingLoginPresenter(dataManagerProvider.get(), loginHelperProvider.get(), appConfigProvider.get(), dateFormatterProvider.get());
      fragment.assetHelper = appConfigProvider.get();
      fragment.urlHelper = urlActionHandlerProvider.get();
      fragment.viewUtil = viewHelperProvider.get();
    }

    @Override
    public void inject(NavigationModule fragment) {
      // Only the base-fragment step.
      injectBaseFragment(fragment);
    }

    @Override
    public void inject(AccessibilityShelfFragment fragment) {
      injectMainBaseFragment(fragment);
      // A new presenter per injection, from accessibilityShelfPresenter.
      fragment.accessibilityShelfPresenter = accessibilityShelfPresenter();
    }

    @Override
    public void inject(ShelfSubmutationsDialog dialog) {
      // The outer helper sets the shared fields first; this scope then adds its own issue opener.
      injectShelfSubmutationsDialog(dialog);
      dialog.issueOpenActivityHandler = issueOpenerProvider.get();
    }

    @Override
    public void injectWrapperFragment(AudioSharedWrapperFragment fragment) {
      // Only the base-fragment step.
      injectBaseFragment(fragment);
    }

    @Override
    public void injectPlaylistFragment(BaseAudioListFragment fragment) {
      // Base-fragment step, then three shared fields, then the player that matches the subclass.
      injectBaseFragment(fragment);
      fragment.preferencesHelper = appPreferencesProvider.get();
      fragment.deviceHelper = deviceHelperProvider.get();
      fragment.dateUtil = dateFormatterProvider.get();
      // The players are declared by the subclasses, which are injected through this type.
      if (fragment instanceof AudioPodcastListFragment) {
        ((AudioPodcastListFragment) fragment).audioPlayer = podcastAudioPlayerProvider.get();
      } else if (fragment instanceof AudioPlayerFragment) {
        ((AudioPlayerFragment) fragment).ttsPlayer = ttsPlayerProvider.get();
      }
    }

    @Override
    public void injectPreferenceFragment(PreferenceFragment fragment) {
      // Sets its fields without the base-fragment step; the presenter is a new object per
      // injection.
      fragment.mDataManager = dataManagerProvider.get();
      fragment.mPreferenceFragmentPresenter = new PreferenceFragmentPresenter();
      fragment.mPreferencesHelper = appPreferencesProvider.get();
      fragment.mDeviceHelper = deviceHelperProvider.get();
      fragment.mUrlHelper = urlActionHandlerProvider.get();
      fragment.mLoginHelper = loginHelperProvider.get();
      fragment.mAssetsHelper = appConfigProvider.get();
      fragment.mRxStringMessageBus = rxStringMessageBusProvider.get();
      fragment.mBillingManager = billingManagerProvider.get();
      fragment.mStatisticManager = statisticsTrackerProvider.get();
      fragment.firebaseUtil = firebaseManagerProvider.get();
    }
  }

  /**
   * One instance per dialog helper; it adds a fragment manager, an activity and an issue opener
   * taken from that dialog.
   */
  private final class ComponentInjectorImpl implements ComponentInjector {
    private final Provider<FragmentManager> fragmentManagerProvider;

    private final Provider<Activity> activityProvider;

    private final Provider<IssueOpener> issueOpenerProvider;

    @SuppressWarnings("unchecked")
    private ComponentInjectorImpl(DialogFragmentHelper dialogFragmentHelper) {
      // Each get() asks the dialog helper's factory for the fragment manager again.
      this.fragmentManagerProvider = each(FragmentManagerFactory.create(dialogFragmentHelper));
      this.activityProvider = each(ActivityFactory2.create(dialogFragmentHelper));
      // The dialog's issue opener, from its activity plus shared audio and loader bindings.
      this.issueOpenerProvider = each(ActivityPresenterFactory2.create(dialogFragmentHelper, activityProvider, issueLoaderProvider, audioPlayerHelperProvider, audioPlayerObjectBusProvider));
    }

    @Override
    public void inject(QuadaVanDialogFragment fragment) {
      // Five shared objects and no scope-level ones.
      QuadaVanInjector.setAppConfig(fragment, appConfigProvider.get());
      QuadaVanInjector.setReadingState(fragment, fileUtilProvider.get());
      QuadaVanInjector.setUserSettings(fragment, appPreferencesProvider.get());
      QuadaVanInjector.setNavigator(fragment, urlActionHandlerProvider.get());
      QuadaVanInjector.setDocumentManager(fragment, viewHelperProvider.get());
    }

    @Override
    public void inject(SearchFilterDialog fragment) {
      // Three shared helpers only.
      SearchComponentInjector.injectAssetsHelper(fragment, appConfigProvider.get());
      SearchComponentInjector.injectDateUtil(fragment, dateFormatterProvider.get());
      SearchComponentInjector.injectViewUtil(fragment, viewHelperProvider.get());
    }

    @Override
    public void inject(ArchiveDatePickerFragment fragment) {
      DatePickerFragmentInjector.injectTracker(fragment, statisticsTrackerProvider.get());
      DatePickerFragmentInjector.injectDateHelper(fragment, dateFormatterProvider.get());
      // The only dialog here that receives the dialog-scoped fragment manager.
      DatePickerFragmentInjector.injectFragmentManager(fragment, fragmentManagerProvider.get());
    }

    @Override
    public void inject(ZenvaNoFragment fragment) {
      fragment.rxIssueResponseBus = rxIssueResponseBusProvider.get();
      // A new adapter per injection, over the eleven providers the issue adapters have in common.
      fragment.adapter = new ZenvaNoAdapter(rxProgressBusProvider.get(), rxStringMessageBusProvider.get(), rxSetIssueActiveStatusBusProvider.get(), modelStoreProvider.get(), issueReadableBusProvider.get(), issueCenterSpinnerBusProvider.get(), downloadJobProvider.get(), dateFormatterProvider.get(), deviceHelperProvider.get(), appPreferencesProvider.get(), appConfigProvider.get());
      fragment.issueOpenManager = issueLoaderProvider.get();
      // The dialog-scoped issue opener, next to the shared issue loader above.
      fragment.issueOpener = issueOpenerProvider.get();
      fragment.authViewManager = authViewLauncherProvider.get();
      fragment.dateUtil = dateFormatterProvider.get();
    }
  }
}
