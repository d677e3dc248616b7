/*
 * Builds the DbRepository through AppModule.provideServiceHub from a Context and twenty DAOs. The
 * module and twenty-one suppliers are stored at construction. Each get() reads every supplier in
 * declaration order and hands the values to the static provideUseCases, which passes them
 * unchanged and in the same order to the module. No DAO is cached here, so every get() resolves
 * the full set again.
 */
package app.di2;

import android.content.Context;

import app.config.DbRepository;
import app.data.dao.NewsItemDao;
import app.data.dao.SectionDao;
import app.data.dao.SubIssueDao;
import dao.AboSettingsDao;
import app.data.dao.AddOnDao;
import dao.ApplicationFeaturesDao;
import dao.ApplicationSettingsDao;
import dao.BookmarkDao;
import dao.CacheObjectDao;
import dao.ClientUpdateInfoDao;
import dao.ContentGroupDao;
import dao.ContentGroupWithLoadableItemsDao;
import dao.DashboardWidgetConfigDao;
import dao.DeviceDao;
import dao.MultishelfRowConfigDao;
import dao.LoadableItemDao;
import dao.PodcastProgressDao;
import dao.RegionDao;
import dao.RegionGroupDao;
import dao.RegionGroupWithRegionsDao;

/**
 * Factory for the {@link DbRepository}.
 */
public final class UseCaseFactory implements v9.a_2<DbRepository> {
  private final AppModule module;

  /**
   * Supplies the Context, the only argument that is not a DAO.
   */
  private final v9.a_2<Context> contextProvider;

  /**
   * Supplies the MultishelfRowConfigDao, the first DAO, which provideUseCases receives under the
   * parameter issueDao.
   */
  private final v9.a_2<MultishelfRowConfigDao> sessionProvider;

  /**
   * Supplies the DashboardWidgetConfigDao; ContextServiceFactory builds one from
   * AppModule.provideDashboardWidgetConfigDao.
   */
  private final v9.a_2<DashboardWidgetConfigDao> accountProvider;

  /**
   * Supplies the RegionDao, the third DAO, which provideUseCases receives as pageDao.
   */
  private final v9.a_2<RegionDao> configProvider;

  /**
   * Supplies the RegionGroupDao, the fourth DAO.
   */
  private final v9.a_2<RegionGroupDao> issueProvider;

  /**
   * Supplies the RegionGroupWithRegionsDao, the fifth DAO.
   */
  private final v9.a_2<RegionGroupWithRegionsDao> articleProvider;

  /**
   * Supplies the ApplicationSettingsDao, the sixth DAO.
   */
  private final v9.a_2<ApplicationSettingsDao> pushProvider;

  /**
   * Supplies the ApplicationFeaturesDao, the seventh DAO.
   */
  private final v9.a_2<ApplicationFeaturesDao> downloadProvider;

  /**
   * Supplies the AboSettingsDao, the eighth DAO.
   */
  private final v9.a_2<AboSettingsDao> readerProvider;

  /**
   * Supplies the ClientUpdateInfoDao, the ninth DAO, placed just before the DeviceDao.
   */
  private final v9.a_2<ClientUpdateInfoDao> bookmarkProvider;

  /**
   * Supplies the DeviceDao. AuthInterceptorFactory builds one from AppModule.provideDeviceDao.
   */
  private final v9.a_2<DeviceDao> notifyProvider;

  /**
   * Supplies the AddOnDao, the eleventh DAO, imported from app.data.dao rather than the dao
   * package.
   */
  private final v9.a_2<AddOnDao> loggerProvider;

  /**
   * Supplies the SectionDao. PreferencesFactory builds one from AppModule.provideSectionDao.
   */
  private final v9.a_2<SectionDao> prefsProvider;

  /**
   * Supplies the SubIssueDao. SyncFactory builds one from AppModule.provideSubIssueDao.
   */
  private final v9.a_2<SubIssueDao> cacheProvider;

  /**
   * Supplies the NewsItemDao, the fourteenth DAO.
   */
  private final v9.a_2<NewsItemDao> storageProvider;

  /**
   * Supplies the BookmarkDao, the fifteenth DAO.
   */
  private final v9.a_2<BookmarkDao> syncProvider;

  /**
   * Supplies the CacheObjectDao, the sixteenth DAO.
   */
  private final v9.a_2<CacheObjectDao> searchProvider;

  /**
   * Supplies the ContentGroupDao, the seventeenth DAO.
   */
  private final v9.a_2<ContentGroupDao> rankingProvider;

  /**
   * Supplies the LoadableItemDao, the eighteenth DAO.
   */
  private final v9.a_2<LoadableItemDao> feedProvider;

  /**
   * Supplies the ContentGroupWithLoadableItemsDao, the nineteenth DAO.
   */
  private final v9.a_2<ContentGroupWithLoadableItemsDao> mediaProvider;

  /**
   * Supplies the PodcastProgressDao, the last DAO, which provideUseCases receives as noteDao.
   */
  private final v9.a_2<PodcastProgressDao> auditProvider;

  public UseCaseFactory(
      AppModule module,
      v9.a_2<Context> contextProvider,
      v9.a_2<MultishelfRowConfigDao> sessionProvider,
      v9.a_2<DashboardWidgetConfigDao> accountProvider,
      v9.a_2<RegionDao> configProvider,
      v9.a_2<RegionGroupDao> issueProvider,
      v9.a_2<RegionGroupWithRegionsDao> articleProvider,
      v9.a_2<ApplicationSettingsDao> pushProvider,
      v9.a_2<ApplicationFeaturesDao> downloadProvider,
      v9.a_2<AboSettingsDao> readerProvider,
      v9.a_2<ClientUpdateInfoDao> bookmarkProvider,
      v9.a_2<DeviceDao> notifyProvider,
      v9.a_2<AddOnDao> loggerProvider,
      v9.a_2<SectionDao> prefsProvider,
      v9.a_2<SubIssueDao> cacheProvider,
      v9.a_2<NewsItemDao> storageProvider,
      v9.a_2<BookmarkDao> syncProvider,
      v9.a_2<CacheObjectDao> searchProvider,
      v9.a_2<ContentGroupDao> rankingProvider,
      v9.a_2<LoadableItemDao> feedProvider,
      v9.a_2<ContentGroupWithLoadableItemsDao> mediaProvider,
      v9.a_2<PodcastProgressDao> auditProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.accountProvider = accountProvider;
    this.configProvider = configProvider;
    this.issueProvider = issueProvider;
    this.articleProvider = articleProvider;
    this.pushProvider = pushProvider;
    this.downloadProvider = downloadProvider;
    this.readerProvider = readerProvider;
    this.bookmarkProvider = bookmarkProvider;
    this.notifyProvider = notifyProvider;
    this.loggerProvider = loggerProvider;
    this.prefsProvider = prefsProvider;
    this.cacheProvider = cacheProvider;
    this.storageProvider = storageProvider;
    this.syncProvider = syncProvider;
    this.searchProvider = searchProvider;
    this.rankingProvider = rankingProvider;
    this.feedProvider = feedProvider;
    this.mediaProvider = mediaProvider;
    this.auditProvider = auditProvider;
  }

  @Override
  public DbRepository get() {
    // All twenty-one suppliers are read on each call, left to right. A supplier that throws aborts
    // the call before provideServiceHub runs, and the suppliers listed after it are not read.
    return provideUseCases(module, contextProvider.get(), sessionProvider.get(), accountProvider.get(), configProvider.get(), issueProvider.get(), articleProvider.get(), pushProvider.get(), downloadProvider.get(), readerProvider.get(), bookmarkProvider.get(), notifyProvider.get(), loggerProvider.get(), prefsProvider.get(), cacheProvider.get(), storageProvider.get(), syncProvider.get(), searchProvider.get(), rankingProvider.get(), feedProvider.get(), mediaProvider.get(), auditProvider.get());
  }

  public static UseCaseFactory create(
      AppModule module,
      v9.a_2<Context> contextProvider,
      v9.a_2<MultishelfRowConfigDao> sessionProvider,
      v9.a_2<DashboardWidgetConfigDao> accountProvider,
      v9.a_2<RegionDao> configProvider,
      v9.a_2<RegionGroupDao> issueProvider,
      v9.a_2<RegionGroupWithRegionsDao> articleProvider,
      v9.a_2<ApplicationSettingsDao> pushProvider,
      v9.a_2<ApplicationFeaturesDao> downloadProvider,
      v9.a_2<AboSettingsDao> readerProvider,
      v9.a_2<ClientUpdateInfoDao> bookmarkProvider,
      v9.a_2<DeviceDao> notifyProvider,
      v9.a_2<AddOnDao> loggerProvider,
      v9.a_2<SectionDao> prefsProvider,
      v9.a_2<SubIssueDao> cacheProvider,
      v9.a_2<NewsItemDao> storageProvider,
      v9.a_2<BookmarkDao> syncProvider,
      v9.a_2<CacheObjectDao> searchProvider,
      v9.a_2<ContentGroupDao> rankingProvider,
      v9.a_2<LoadableItemDao> feedProvider,
      v9.a_2<ContentGroupWithLoadableItemsDao> mediaProvider,
      v9.a_2<PodcastProgressDao> auditProvider) {
    // Same parameter order as the constructor; each supplier's slot is fixed by its type.
    return new UseCaseFactory(module, contextProvider, sessionProvider, accountProvider, configProvider, issueProvider, articleProvider, pushProvider, downloadProvider, readerProvider, bookmarkProvider, notifyProvider, loggerProvider, prefsProvider, cacheProvider, storageProvider, syncProvider, searchProvider, rankingProvider, feedProvider, mediaProvider, auditProvider);
  }

  /**
   * Static entry for DAOs that are already resolved. Several parameter names differ from their
   * types: issueDao is a MultishelfRowConfigDao, pageDao a RegionDao and noteDao a
   * PodcastProgressDao. Only position counts, and it must match provideServiceHub.
   */
  public static DbRepository provideUseCases(AppModule instance, Context context, MultishelfRowConfigDao issueDao, DashboardWidgetConfigDao dashboardWidgetConfigDao, RegionDao pageDao, RegionGroupDao regionGroupDao, RegionGroupWithRegionsDao regionGroupWithRegionsDao, ApplicationSettingsDao applicationSettingsDao, ApplicationFeaturesDao applicationFeaturesDao, AboSettingsDao aboSettingsDao, ClientUpdateInfoDao clientUpdateInfoDao, DeviceDao deviceDao, AddOnDao addOnDao, SectionDao sectionDao, SubIssueDao subIssueDao, NewsItemDao newsItemDao, BookmarkDao bookmarkDao, CacheObjectDao cacheObjectDao, ContentGroupDao contentGroupDao, LoadableItemDao loadableItemDao, ContentGroupWithLoadableItemsDao contentGroupWithLoadableItemsDao, PodcastProgressDao noteDao) {
    return m7.b_2.c(
        instance.provideServiceHub(context, issueDao, dashboardWidgetConfigDao, pageDao, regionGroupDao, regionGroupWithRegionsDao, applicationSettingsDao, applicationFeaturesDao, aboSettingsDao, clientUpdateInfoDao, deviceDao, addOnDao, sectionDao, subIssueDao, newsItemDao, bookmarkDao, cacheObjectDao, contentGroupDao, loadableItemDao, contentGroupWithLoadableItemsDao, noteDao));
  }
}
