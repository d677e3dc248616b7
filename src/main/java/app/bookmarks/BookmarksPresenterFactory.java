/*
 * Builds BookmarksPresenter instances from eight held v9.a_2 objects, one per constructor
 * dependency. get() calls get() on each held object at that moment and passes the results to
 * newInstance, so every call constructs a new presenter. create is a static alternative to the
 * constructor. newInstance builds a presenter straight from already resolved dependencies, without
 * any held objects.
 */
package app.bookmarks;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;

import app.bus.IssueReadableBus;
import app.config.AppPreferences;
import app.config.DbRepository;
import app.data.DataManager;
import app.bus2.RxStringMessageBus;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;

public final class BookmarksPresenterFactory implements v9.a_2<BookmarksPresenter> {

    /**
     * Field names mirror BookmarksPresenter's field names rather than the provided types:
     * issueCacheProvider yields the DateFormatter, bookmarkStoreProvider the StatisticsTracker and
     * deleteSchedulerProvider the IssueReadableBus.
     */
    private final v9.a_2<DataManager> bookmarkRepositoryProvider;
    private final v9.a_2<DateFormatter> issueCacheProvider;
    private final v9.a_2<DbRepository> issueRepositoryProvider;
    private final v9.a_2<IssueModelDatabaseHelper> issueDatabaseHelperProvider;
    private final v9.a_2<AppPreferences> syncSettingsProvider;
    private final v9.a_2<StatisticsTracker> bookmarkStoreProvider;
    private final v9.a_2<RxStringMessageBus> sortComparatorSourceProvider;
    private final v9.a_2<IssueReadableBus> deleteSchedulerProvider;

    public BookmarksPresenterFactory(v9.a_2<DataManager> bookmarkRepositoryProvider, v9.a_2<DateFormatter> issueCacheProvider,
            v9.a_2<DbRepository> issueRepositoryProvider, v9.a_2<IssueModelDatabaseHelper> issueDatabaseHelperProvider, v9.a_2<AppPreferences> syncSettingsProvider,
            v9.a_2<StatisticsTracker> bookmarkStoreProvider, v9.a_2<RxStringMessageBus> sortComparatorSourceProvider, v9.a_2<IssueReadableBus> deleteSchedulerProvider) {
        this.bookmarkRepositoryProvider = bookmarkRepositoryProvider;
        this.issueCacheProvider = issueCacheProvider;
        this.issueRepositoryProvider = issueRepositoryProvider;
        this.issueDatabaseHelperProvider = issueDatabaseHelperProvider;
        this.syncSettingsProvider = syncSettingsProvider;
        this.bookmarkStoreProvider = bookmarkStoreProvider;
        this.sortComparatorSourceProvider = sortComparatorSourceProvider;
        this.deleteSchedulerProvider = deleteSchedulerProvider;
    }

    /**
     * Equivalent to calling the constructor; it performs no validation or caching of the
     * arguments.
     */
    public static BookmarksPresenterFactory create(v9.a_2<DataManager> bookmarkRepositoryProvider, v9.a_2<DateFormatter> issueCacheProvider,
            v9.a_2<DbRepository> issueRepositoryProvider, v9.a_2<IssueModelDatabaseHelper> issueDatabaseHelperProvider, v9.a_2<AppPreferences> syncSettingsProvider,
            v9.a_2<StatisticsTracker> bookmarkStoreProvider, v9.a_2<RxStringMessageBus> sortComparatorSourceProvider, v9.a_2<IssueReadableBus> deleteSchedulerProvider) {
        return new BookmarksPresenterFactory(bookmarkRepositoryProvider, issueCacheProvider, issueRepositoryProvider, issueDatabaseHelperProvider,
                syncSettingsProvider, bookmarkStoreProvider, sortComparatorSourceProvider, deleteSchedulerProvider);
    }

    /**
     * Arguments pass straight through in constructor order, with no null checks made here.
     */
    public static BookmarksPresenter newInstance(DataManager dataManager, DateFormatter dateFormatter, DbRepository issueRepository, IssueModelDatabaseHelper issueModelDatabaseHelper, AppPreferences appPreferences, StatisticsTracker statisticsTracker, RxStringMessageBus rxStringMessageBus, IssueReadableBus rxIssueReadableBus) {
        return new BookmarksPresenter(dataManager, dateFormatter, issueRepository, issueModelDatabaseHelper, appPreferences,
                statisticsTracker, rxStringMessageBus, rxIssueReadableBus);
    }

    @Override
    public BookmarksPresenter get() {
        // Dependencies are fetched in constructor-parameter order, and every held object is asked
        // again on every call. Whether a new presenter shares dependencies with earlier ones
        // therefore depends only on what each get returns.
        return newInstance(bookmarkRepositoryProvider.get(), issueCacheProvider.get(),
                issueRepositoryProvider.get(), issueDatabaseHelperProvider.get(),
                syncSettingsProvider.get(), bookmarkStoreProvider.get(),
                sortComparatorSourceProvider.get(), deleteSchedulerProvider.get());
    }
}
