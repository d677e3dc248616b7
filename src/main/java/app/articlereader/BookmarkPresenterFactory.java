/*
 * Builds ArticleReaderPresenter instances from ten providers of type v9.a_2, one per constructor
 * argument. The constructor and create only store the providers, so nothing is resolved until
 * get(). get() asks every provider for a value and hands the ten values, in a fixed order, to
 * createPresenter, which calls the presenter constructor. Each get() therefore yields a new
 * presenter, while whether the objects inside it are shared depends on what the providers return.
 */
package app.articlereader;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;

import app.bus.ConfigProvider;
import app.bus.GroupProvider;
import app.bus.RxProgressBus;
import app.bus2.IssueBus;
import app.config.AppPreferences;
import app.config.ParsingHelper;
import app.data.DataManager;
import app.util.DateFormatter;
import app.util.FileUtil;

public final class BookmarkPresenterFactory implements v9.a_2<ArticleReaderPresenter> {
  /**
   * Field names do not match the types they provide; each field is identified by its type
   * parameter and its position in the constructor.
   */
  private final v9.a_2<AppPreferences> sessionProvider;

  private final v9.a_2<IssueModelDatabaseHelper> databaseHelperProvider;

  private final v9.a_2<DataManager> networkProvider;

  private final v9.a_2<DateFormatter> articleLoaderProvider;

  private final v9.a_2<FileUtil> pageCacheProvider;

  private final v9.a_2<IssueBus> preferencesProvider;

  private final v9.a_2<RxProgressBus> issueStoreProvider;

  private final v9.a_2<ConfigProvider> bookmarkSyncProvider;

  private final v9.a_2<GroupProvider> bookmarkStoreProvider;

  private final v9.a_2<ParsingHelper> clockProvider;

  /**
   * Stores the providers only; none of their get() methods runs here.
   */
  public BookmarkPresenterFactory(v9.a_2<AppPreferences> sessionProvider,
      v9.a_2<IssueModelDatabaseHelper> databaseHelperProvider,
      v9.a_2<DataManager> networkProvider, v9.a_2<DateFormatter> articleLoaderProvider,
      v9.a_2<FileUtil> pageCacheProvider, v9.a_2<IssueBus> preferencesProvider,
      v9.a_2<RxProgressBus> issueStoreProvider, v9.a_2<ConfigProvider> bookmarkSyncProvider,
      v9.a_2<GroupProvider> bookmarkStoreProvider, v9.a_2<ParsingHelper> clockProvider) {
    this.sessionProvider = sessionProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.networkProvider = networkProvider;
    this.articleLoaderProvider = articleLoaderProvider;
    this.pageCacheProvider = pageCacheProvider;
    this.preferencesProvider = preferencesProvider;
    this.issueStoreProvider = issueStoreProvider;
    this.bookmarkSyncProvider = bookmarkSyncProvider;
    this.bookmarkStoreProvider = bookmarkStoreProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public ArticleReaderPresenter get() {
    // Calls every provider once per get(), in the parameter order of createPresenter.
    return createPresenter(sessionProvider.get(), databaseHelperProvider.get(), networkProvider.get(), articleLoaderProvider.get(), pageCacheProvider.get(), preferencesProvider.get(), issueStoreProvider.get(), bookmarkSyncProvider.get(), bookmarkStoreProvider.get(), clockProvider.get());
  }

  /**
   * Static equivalent of the constructor, passing the providers through unchanged.
   */
  public static BookmarkPresenterFactory create(v9.a_2<AppPreferences> sessionProvider,
      v9.a_2<IssueModelDatabaseHelper> databaseHelperProvider,
      v9.a_2<DataManager> networkProvider, v9.a_2<DateFormatter> articleLoaderProvider,
      v9.a_2<FileUtil> pageCacheProvider, v9.a_2<IssueBus> preferencesProvider,
      v9.a_2<RxProgressBus> issueStoreProvider, v9.a_2<ConfigProvider> bookmarkSyncProvider,
      v9.a_2<GroupProvider> bookmarkStoreProvider, v9.a_2<ParsingHelper> clockProvider) {
    return new BookmarkPresenterFactory(sessionProvider, databaseHelperProvider, networkProvider, articleLoaderProvider, pageCacheProvider, preferencesProvider, issueStoreProvider, bookmarkSyncProvider, bookmarkStoreProvider, clockProvider);
  }

  /**
   * Builds a presenter from ready values and bypasses the providers; parameter names differ from
   * their types, so pass arguments by type in the order shown.
   */
  public static ArticleReaderPresenter createPresenter(AppPreferences session,
      IssueModelDatabaseHelper databaseHelper, DataManager network, DateFormatter articleLoader,
      FileUtil pageCache, IssueBus preferences, RxProgressBus issueStore, ConfigProvider bookmarkSync,
      GroupProvider bookmarkStore, ParsingHelper clock) {
    return new ArticleReaderPresenter(session, databaseHelper, network, articleLoader, pageCache, preferences, issueStore, bookmarkSync, bookmarkStore, clock);
  }
}
