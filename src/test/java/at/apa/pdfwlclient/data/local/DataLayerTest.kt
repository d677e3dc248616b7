/*
 * Tests the Room data layer without the app class. IssueModelDatabaseHelper writes and reads a
 * whole issue tree, and DbRepository handles bookmarks, regions, the download queue of content
 * groups, and settings and features. Both are built from the same MpsRoomDb's DAOs, so a bookmark
 * written through the repository shows on the news item the helper reads.
 */
package at.apa.pdfwlclient.data.local

import org.robolectric.RuntimeEnvironment
import app.config.AppPreferences
import app.config.DbRepository
import app.content.ContentGroup
import app.content.ContentGroupWithLoadableItems
import app.content.LoadableItem
import app.util.DateFormatter
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures
import at.apa.pdfwlclient.data.model.api.ApplicationSettings
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

// APAWlApp is not in the build yet (compile-excludes.txt): a plain Application hosts the database
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DataLayerTest {

    /**
     * Property initializers and the init block run in declaration order. db therefore exists
     * before the clear, and the clear happens before helper and repository are built.
     */
    private val db = MpsRoomDb.getDatabase(RuntimeEnvironment.getApplication())
    init {
        // the database instance outlives a test: each starts empty
        db.clearAllTables()
    }

    private val helper = IssueModelDatabaseHelper(db, db.issueDao(), db.subIssueDao(), db.pageDao(), db.newsItemDao(),
        db.sectionDao(), db.blockDao(), db.addOnDao(), db.bookmarkDao())
    private val repository = DbRepository(db.multishelfRowConfigDao(), db.dashboardWidgetConfigDao(), db.regionDao(),
        db.regionGroupDao(), db.regionGroupWithRegionsDao(), db.applicationSettingsDao(), db.applicationFeaturesDao(),
        db.aboSettingsDao(), db.clientUpdateInfoDao(), db.deviceDao(), db.addOnDao(), db.sectionDao(), db.subIssueDao(),
        db.newsItemDao(), db.bookmarkDao(), db.cacheObjectDao(), db.contentGroupDao(), db.loadableItemDao(),
        db.contentGroupWithLoadableItemsDao(), db.podcastProgressDao())

    /**
     * Issue 11 with one sub-issue, one page p1, one section s1 and article 77 on p1 in s1, which
     * carries one video add-on. The bookmark test's counts of one add-on and one video come from
     * this tree.
     */
    private fun issue(): Issue {
        val article = NewsItem("77", "p1", "Headline", "Lead", "s1", "a.html", "Text", "1", null, 4)
        article.addOnList = listOf(AddOn("v1", AddOn.TYPE.video.name, null, null, "s1", "v.mp4", null, null, null))
        val section = Section("s1", "Politics", "s1", "section.xml")
        section.newsItemList = listOf(article)
        val subIssue = SubIssue("11", "d", "Morning", "Mutation", "MZ", "PDF,HTML", 10L, Date(0), listOf(Page("p1", "p", "page.xml", "1.pdf", "1.jpg", "1", "Politics", null, 595.0, 842.0, false)), listOf(section))
        return Issue("11", 10L, false, true, Date(), false, null, null, "stats-11", null, null, 1, 1).apply { subIssueList = listOf(subIssue) }
    }

    @Test
    fun storesAnIssueAndReadsItBackWithItsParts() {
        // blockingGet waits for the save to finish before anything is read back.
        helper.saveIssue(issue()).blockingGet()

        val stored = helper.getIssue("11").blockingGet()
        val article = stored.subIssueList[0].sectionList[0].newsItemList[0]
        assertEquals("p1", stored.subIssueList[0].pageList[0].id)
        assertEquals(listOf("Headline" to "v1"), listOf(article.title to article.addOnList.single().addonId))
        assertEquals("s1", helper.getNewsItem("77", "11")!!.sectionId)
        assertTrue(helper.isIssueReadable("11"))
        // getIssueIdsForDeletion(5) lists issue 11, the only issue saved.
        assertEquals(listOf("11"), helper.getIssueIdsForDeletion(5).blockingGet())

        // Marking the issue deleted makes it unreadable and puts it in the marked-for-deletion
        // list.
        helper.setIssueDeleted("11", true)
        assertFalse(helper.isIssueReadable("11"))
        assertEquals(listOf("11"), helper.issueIdsMarkedForDeletion.blockingGet())
    }

    @Test
    fun togglingABookmarkStoresItWithTheIssueDataAndRemovesIt() {
        helper.saveIssue(issue()).blockingGet()
        val article = helper.getNewsItem("77", "11")!!
        val dates = DateFormatter(RuntimeEnvironment.getApplication(), AppPreferences(RuntimeEnvironment.getApplication()), repository)

        // The same call toggles. The first call adds the bookmark and sets isBookmarked on the
        // stored news item, and the second removes both.
        repository.updateBookmark2(dates, article).blockingGet()

        val bookmark = repository.allBookmarks2.blockingGet().single()
        // The bookmark copies titles from the tree, the sub-issue's "Morning" and the section's
        // "Politics", not only ids.
        assertEquals(listOf("77", "11", "Morning", "Politics"), listOf(bookmark.newsItemId, bookmark.issueId, bookmark.issueTitle, bookmark.chapterTitle))
        assertEquals(listOf(1, 1), listOf(bookmark.addonCount, bookmark.addonVideoCount))
        assertTrue(helper.getNewsItem("77", "11")!!.isBookmarked)

        repository.updateBookmark2(dates, article).blockingGet()
        assertTrue(repository.allBookmarks2.blockingGet().isEmpty())
        assertFalse(helper.getNewsItem("77", "11")!!.isBookmarked)
    }

    @Test
    fun theSelectedRegionWinsOverTheDefaultOne() {
        // MZ is saved with its third argument true and NO with false. Before any selection, region
        // returns MZ.
        repository.saveRegions(listOf(Region("MZ", "Mitte", true, false, null), Region("NO", "Nord", false, false, null)))
        assertEquals("MZ", repository.region.shortCut)

        repository.setSelectedRegion("NO")
        // After three switches exactly one region is selected, the last one set.
        repository.setSelectedRegion("MZ")
        repository.setSelectedRegion("NO")

        assertEquals("NO", repository.region.shortCut)
        assertEquals(listOf("NO"), repository.searchRegions.blockingGet().filter { it.isSelected }.map { it.shortCut })
    }

    @Test
    fun theDownloadQueueKeepsPauseSizeAndPriorityPerGroup() {
        // Each item is saved with a null content length under group 11.
        fun item(id: String) = LoadableItem(id, "http://127.0.0.1/$id.zip", "11", false, 0, 0, "page", null, null, null, null,
            null, null, false, null, null, null, null)
        repository.saveContentGroup(ContentGroupWithLoadableItems(ContentGroup("11", 300L, "2026-12-16", "MZ"), listOf(item("a"), item("b"))))

        repository.setGroupPaused("11", true)
        repository.setGroupPrio("11", 7)
        // Only item b gets a content length, 120, so a's stays null.
        repository.updateItem("11", "b", 120L)

        val items = repository.contentGroups.single().loadableItems.sortedBy { it.itemId }
        // Pause and priority are set on the group but read back on each of its items.
        assertEquals(listOf(true to 7, true to 7), items.map { it.isPaused to it.groupPrio })
        assertEquals(listOf(null, 120L), items.map { it.contentLength })

        repository.removeContentGroup("11")
        assertTrue(repository.contentGroups.isEmpty())
        // the group's items went with it: the same group saved again has none
        repository.saveContentGroup(ContentGroupWithLoadableItems(ContentGroup("11", 300L, null, null), emptyList()))
        assertTrue(repository.contentGroups.single().loadableItems.isEmpty())
    }

    @Test
    fun savedSettingsAndFeaturesAreReadBack() {
        assertEquals("", repository.emergencyStatusUrl)

        // The status URL is ApplicationSettings' second argument, which emergencyStatusUrl
        // returns.
        repository.saveSettings(ApplicationSettings(0, "http://127.0.0.1/status", "1", null, null, null))
        repository.saveFeatures(ApplicationFeatures(0, true, false, true, null, null))

        assertEquals("http://127.0.0.1/status", repository.emergencyStatusUrl)
        assertTrue(repository.applicationFeatures.isVoucherEnabled)
        // A feature passed as null comes back null, not false.
        assertNull(repository.applicationFeatures.isShareLinkEnabled)
    }
}
