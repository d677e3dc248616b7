/*
 * Builds an IssueModelDatabaseHelper from a MpsRoomDb and eight DAO objects: issue, sub-issue,
 * page, news item, section, block, add-on and bookmark. The constructor stores the AppModule and
 * the nine providers untouched. get() resolves them all on each call and passes them to
 * provideIssueDatabaseHelper, which forwards to AppModule.provideIssueModelDatabaseHelper and
 * null-checks the result. Nothing is cached, so whether the helper or its DAOs are reused depends
 * on the providers and the module.
 */
package app.di2;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import app.data.dao.AddOnDao;
import app.data.dao.BlockDao;
import app.data.dao.IssueDao;
import app.data.dao.NewsItemDao;
import app.data.dao.PageDao;
import app.data.dao.SectionDao;
import app.data.dao.SubIssueDao;
import dao.BookmarkDao;
import app.inject.Provider;
import dagger.internal.Preconditions;

public final class IssueDatabaseHelperFactory implements Provider
{
  /**
   * The module whose provideIssueModelDatabaseHelper does the construction.
   */
  private final AppModule module;

  private final Provider<MpsRoomDb> databaseProvider;

  /**
   * Apart from databaseProvider, the field names do not match the DAO types they hold:
   * storeProvider is IssueDao, dataProvider SubIssueDao, cacheProvider PageDao, and so on. Rely on
   * the generic type instead.
   */
  private final Provider<IssueDao> storeProvider;

  private final Provider<SubIssueDao> dataProvider;

  private final Provider<PageDao> cacheProvider;

  private final Provider<NewsItemDao> queryProvider;

  private final Provider<SectionDao> writerProvider;

  private final Provider<BlockDao> readerProvider;

  private final Provider<AddOnDao> converterProvider;

  private final Provider<BookmarkDao> helperProvider;

  /**
   * Stores the providers without calling them, so a broken provider shows up only on the first
   * get().
   */
  public IssueDatabaseHelperFactory( AppModule module,
                                     Provider<MpsRoomDb> databaseProvider,
                                     Provider<IssueDao> storeProvider,
                                     Provider<SubIssueDao> dataProvider,
                                     Provider<PageDao> cacheProvider,
                                     Provider<NewsItemDao> queryProvider,
                                     Provider<SectionDao> writerProvider,
                                     Provider<BlockDao> readerProvider,
                                     Provider<AddOnDao> converterProvider,
                                     Provider<BookmarkDao> helperProvider )
  {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.storeProvider = storeProvider;
    this.dataProvider = dataProvider;
    this.cacheProvider = cacheProvider;
    this.queryProvider = queryProvider;
    this.writerProvider = writerProvider;
    this.readerProvider = readerProvider;
    this.converterProvider = converterProvider;
    this.helperProvider = helperProvider;
  }

  /**
   * Uses the same order as the constructor: the database provider first, then the DAO providers in
   * the order provideIssueModelDatabaseHelper expects.
   */
  public static IssueDatabaseHelperFactory create( AppModule module,
                                                   Provider<MpsRoomDb> databaseProvider,
                                                      Provider<IssueDao> storeProvider,
                                                      Provider<SubIssueDao> dataProvider,
                                                      Provider<PageDao> cacheProvider,
                                                      Provider<NewsItemDao> queryProvider,
                                                      Provider<SectionDao> writerProvider,
                                                      Provider<BlockDao> readerProvider,
                                                      Provider<AddOnDao> converterProvider,
                                                      Provider<BookmarkDao> helperProvider )
  {
    return new IssueDatabaseHelperFactory( module, databaseProvider, storeProvider, dataProvider,
                                           cacheProvider,
                                           queryProvider, writerProvider, readerProvider,
                                           converterProvider, helperProvider );
  }

  /**
   * Static form for values that are already resolved. The argument order is the same as the module
   * method's.
   */
  public static IssueModelDatabaseHelper provideIssueDatabaseHelper( AppModule module,
                                                                     MpsRoomDb mpsRoomDb,
                                                                     IssueDao issueDao,
                                                                     SubIssueDao subIssueDao,
                                                                     PageDao pageDao,
                                                                     NewsItemDao newsItemDao,
                                                                     SectionDao sectionDao,
                                                                     BlockDao blockDao,
                                                                     AddOnDao addOnDao,
                                                                     BookmarkDao bookmarkDao )
  {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(
      module.provideIssueModelDatabaseHelper( mpsRoomDb, issueDao, subIssueDao, pageDao, newsItemDao,
                                              sectionDao, blockDao, addOnDao, bookmarkDao ) );


  }

  @Override
  public IssueModelDatabaseHelper get()
  {
    // Makes nine provider lookups, evaluated left to right with the database before the DAOs, then
    // one module call. A provider that throws prevents the module call.
    return provideIssueDatabaseHelper( module, databaseProvider.get(), storeProvider.get(),
                                       dataProvider.get(), cacheProvider.get(), queryProvider.get(),
                                       writerProvider.get(), readerProvider.get(),
                                       converterProvider.get(), helperProvider.get() );
  }
}
