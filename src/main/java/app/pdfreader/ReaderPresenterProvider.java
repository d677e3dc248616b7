/*
 * Builds PdfReaderPresenter instances from fifteen stored a_2 sources, each typed by the
 * dependency it yields. The constructor and create only store the sources, so no source's get() is
 * called at that point. This class's get() calls get() on every source in field order and passes
 * the results by position to createPresenter, which invokes the PdfReaderPresenter constructor.
 * Each call to get() therefore yields a separate presenter.
 */
package app.pdfreader;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;

import app.bus.ConfigProvider;
import app.bus.PageReadyBus;
import app.bus.RxProgressBus;
import app.bus.SpinnerVisibilityBus;
import app.bus2.IssueBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.data.dao.BlockDao;
import app.data.dao.SubIssueDao;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.FileUtil;
import app.util.UrlHelper;

import v9.a_2;

public final class ReaderPresenterProvider implements a_2 {
    /**
     * Fields pair with constructor parameters by position, from provider to networkClient through
     * provider15 to rxStorageAudioTime; match each field by its type argument, not its name.
     */
    private final a_2<DataManager> networkClient;
    private final a_2<AppConfig> pdfRepository;
    private final a_2<AppPreferences> database;
    private final a_2<IssueModelDatabaseHelper> settingsStore;
    private final a_2<SpinnerVisibilityBus> progressBus;
    private final a_2<RxProgressBus> downloadManager;
    private final a_2<PageReadyBus> pageRenderer;
    private final a_2<IssueBus> licenseChecker;
    private final a_2<ConfigProvider> preferences;
    private final a_2<StatisticsTracker> dataStore;
    private final a_2<DateFormatter> issueStore;
    private final a_2<FileUtil> analytics;
    private final a_2<UrlHelper> bookmarkStore;
    private final a_2<BlockDao> viewState;
    private final a_2<SubIssueDao> rxStorageAudioTime;

    /**
     * Stores the sources without calling them; a null argument is kept and only fails when get()
     * dereferences it.
     */
    public ReaderPresenterProvider(a_2<DataManager> provider, a_2<AppConfig> provider2, a_2<AppPreferences> provider3, a_2<IssueModelDatabaseHelper> provider4, a_2<SpinnerVisibilityBus> provider5, a_2<RxProgressBus> provider6, a_2<PageReadyBus> provider7, a_2<IssueBus> provider8, a_2<ConfigProvider> provider9, a_2<StatisticsTracker> provider10, a_2<DateFormatter> provider11, a_2<FileUtil> provider12, a_2<UrlHelper> provider13, a_2<BlockDao> provider14, a_2<SubIssueDao> provider15) {
        this.networkClient = provider;
        this.pdfRepository = provider2;
        this.database = provider3;
        this.settingsStore = provider4;
        this.progressBus = provider5;
        this.downloadManager = provider6;
        this.pageRenderer = provider7;
        this.licenseChecker = provider8;
        this.preferences = provider9;
        this.dataStore = provider10;
        this.issueStore = provider11;
        this.analytics = provider12;
        this.bookmarkStore = provider13;
        this.viewState = provider14;
        this.rxStorageAudioTime = provider15;
    }

    /**
     * Static factory that matches calling the constructor with the same arguments in the same
     * order.
     */
    public static ReaderPresenterProvider create(a_2<DataManager> provider, a_2<AppConfig> provider2, a_2<AppPreferences> provider3, a_2<IssueModelDatabaseHelper> provider4, a_2<SpinnerVisibilityBus> provider5, a_2<RxProgressBus> provider6, a_2<PageReadyBus> provider7, a_2<IssueBus> provider8, a_2<ConfigProvider> provider9, a_2<StatisticsTracker> provider10, a_2<DateFormatter> provider11, a_2<FileUtil> provider12, a_2<UrlHelper> provider13, a_2<BlockDao> provider14, a_2<SubIssueDao> provider15) {
        return new ReaderPresenterProvider(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15);
    }

    /**
     * Builds a presenter from values the caller already holds, skipping the stored sources
     * entirely.
     */
    public static PdfReaderPresenter createPresenter(DataManager dataManager, AppConfig networkClient, AppPreferences appPreferences, IssueModelDatabaseHelper settingsStore, SpinnerVisibilityBus eventBus, RxProgressBus downloadManager, PageReadyBus eventBus2, IssueBus pageRenderer, ConfigProvider licenseChecker, StatisticsTracker dataStore, DateFormatter issueStore, FileUtil analytics, UrlHelper bookmarkStore, BlockDao viewState, SubIssueDao rxStorageAudioTime) {
        return new PdfReaderPresenter(dataManager, networkClient, appPreferences, settingsStore, eventBus, downloadManager, eventBus2, pageRenderer, licenseChecker, dataStore, issueStore, analytics, bookmarkStore, viewState, rxStorageAudioTime);
    }

    @Override
    public PdfReaderPresenter get() {
        // Every call asks each source again and constructs a new presenter, so a caller that needs
        // one shared instance must keep the result.
        return createPresenter(this.networkClient.get(), this.pdfRepository.get(), this.database.get(), this.settingsStore.get(), this.progressBus.get(), this.downloadManager.get(), this.pageRenderer.get(), this.licenseChecker.get(), this.preferences.get(), this.dataStore.get(), this.issueStore.get(), this.analytics.get(), this.bookmarkStore.get(), this.viewState.get(), this.rxStorageAudioTime.get());
    }
}
