/*
 * Declares the app's Room database: the entity list, schema version 28 and the DateConverters used
 * for every table. getDatabase lazily builds a single process-wide instance. It uses
 * double-checked locking on the companion, so concurrent first calls still create only one
 * database. Each DAO accessor is abstract, and Room generates its implementation bound to this
 * instance. Opening a database file written at an older version needs Migrations.migrations to
 * cover every step up to 28; otherwise Room fails when it opens the file.
 */
package at.apa.pdfwlclient.data.local.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import at.apa.pdfwlclient.data.model.Bookmark
import at.apa.pdfwlclient.data.model.CacheObject
import at.apa.pdfwlclient.data.model.PodcastProgress
import at.apa.pdfwlclient.data.model.RecentSearchQuery
import at.apa.pdfwlclient.data.model.api.AboSettings
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures
import at.apa.pdfwlclient.data.model.api.ApplicationSettings
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroup
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Block
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import app.content.ContentGroup
import app.content.LoadableItem
import app.converters.DateConverters
import converters.Migrations
import dao.AboSettingsDao
import dao.ApplicationFeaturesDao
import dao.ApplicationSettingsDao
import dao.BookmarkDao
import dao.CacheObjectDao
import dao.ClientUpdateInfoDao
import dao.ContentGroupDao
import dao.ContentGroupWithLoadableItemsDao
import dao.DashboardWidgetConfigDao
import dao.DeviceDao
import dao.LoadableItemDao
import dao.MultishelfRowConfigDao
import dao.PodcastProgressDao
import dao.RecentSearchQueryDao
import dao.RegionDao
import dao.RegionGroupDao
import dao.RegionGroupWithRegionsDao
import app.data.dao.AddOnDao
import app.data.dao.BlockDao
import app.data.dao.IssueDao
import app.data.dao.NewsItemDao
import app.data.dao.PageDao
import app.data.dao.SectionDao
import app.data.dao.SubIssueDao

/**
 * Declared at database level, so the converters apply to every entity and DAO listed here.
 */
@TypeConverters(DateConverters::class)
@Database(entities =
[MultishelfRowConfig::class,
    DashboardWidgetConfig::class,
    Region::class, RegionGroup::class, ClientUpdateInfo::class,
    ApplicationSettings::class, ApplicationFeatures::class,
    AboSettings::class, Device::class,
    RecentSearchQuery::class, Issue::class,
    SubIssue::class, Section::class,
    Page::class, NewsItem::class,
    Block::class, AddOn::class,
    Bookmark::class, CacheObject::class,
    LoadableItem::class, ContentGroup::class,
    PodcastProgress::class
],
    version = 28,
    exportSchema = true)
abstract class MpsRoomDb : RoomDatabase() {
    companion object {
        /**
         * Volatile makes an instance written under the lock visible to the unlocked fast-path read
         * in other threads.
         */
        @Volatile
        var instance: MpsRoomDb? = null
            /**
             * Only getDatabase assigns the field, so callers cannot swap the database.
             */
            private set

        fun getDatabase(context: Context): MpsRoomDb {
            // Fast path, with no locking once the database exists.
            if (instance != null)
                return instance as MpsRoomDb

            synchronized(this) {
                // Re-checked inside the lock, so a thread that waited while another built the
                // database returns that one instead of building a second.
                instance?.let { return it }
                // The application context keeps the singleton from holding on to an Activity;
                // every caller shares the file db_mps.db.
                val db = Room.databaseBuilder(context.applicationContext, MpsRoomDb::class.java, "db_mps.db")
                        .addMigrations(*Migrations.migrations)
                        .allowMainThreadQueries()
                        .build()
                // Published only after build() returns, so readers never see a half-built
                // database.
                instance = db
                return instance as MpsRoomDb
            }
        }
    }

    abstract fun pageDao(): PageDao
    abstract fun issueDao(): IssueDao
    abstract fun sectionDao(): SectionDao
    abstract fun newsItemDao(): NewsItemDao
    abstract fun addOnDao(): AddOnDao
    abstract fun blockDao(): BlockDao
    abstract fun subIssueDao(): SubIssueDao

    abstract fun applicationFeaturesDao(): ApplicationFeaturesDao
    abstract fun applicationSettingsDao(): ApplicationSettingsDao
    abstract fun aboSettingsDao(): AboSettingsDao
    abstract fun regionGroupDao(): RegionGroupDao
    abstract fun regionGroupWithRegionsDao(): RegionGroupWithRegionsDao
    abstract fun regionDao(): RegionDao
    abstract fun deviceDao(): DeviceDao
    abstract fun clientUpdateInfoDao(): ClientUpdateInfoDao
    abstract fun dashboardWidgetConfigDao(): DashboardWidgetConfigDao
    abstract fun multishelfRowConfigDao(): MultishelfRowConfigDao
    abstract fun recentSearchQueryDao(): RecentSearchQueryDao
    abstract fun bookmarkDao(): BookmarkDao
    abstract fun cacheObjectDao(): CacheObjectDao
    abstract fun loadableItemDao(): LoadableItemDao
    abstract fun contentGroupDao(): ContentGroupDao
    abstract fun contentGroupWithLoadableItemsDao(): ContentGroupWithLoadableItemsDao
    abstract fun podcastProgressDao(): PodcastProgressDao
}
