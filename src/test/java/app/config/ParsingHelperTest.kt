/*
 * Runs the issue parser and the issue database helper against one Room database and a temporary
 * folder of downloaded files. The first test follows a fixed order: parse the issue index, save
 * it, load each page and section back, parse that child's own XML into it, then update it. The
 * second test builds an HTML issue in memory and has the parser group its articles into sections
 * by page chapter. The third test reads the change log that ships with the app.
 */
package app.config

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.SubIssue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// APAWlApp is not in the build yet (compile-excludes.txt): a plain Application hosts the database
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ParsingHelperTest {

    /**
     * TemporaryFolder is a JUnit rule, so each test gets a fresh root that is deleted afterwards,
     * and the parser resolves its relative paths against that root.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()
    private val db = MpsRoomDb.getDatabase(context)
    init {
        // the database instance outlives a test: each starts empty
        db.clearAllTables()
    }

    /**
     * The parser gets nulls for its second and third arguments and the same DAOs the helper uses,
     * so whatever it stores is what the helper reads back.
     */
    private val parser = ParsingHelper(context, null, null, db.sectionDao(), db.newsItemDao(), db.addOnDao())
    private val helper = IssueModelDatabaseHelper(db, db.issueDao(), db.subIssueDao(), db.pageDao(), db.newsItemDao(),
        db.sectionDao(), db.blockDao(), db.addOnDao(), db.bookmarkDao())

    @Test
    fun downloadedIssueFilesAreParsedAndStored() {
        // The index lists one issue with one page and one section, each pointing by directory and
        // file name at an XML file written below.
        folder.newFile("issue.xml").writeText("""
            <ISSUES bytesOfAllZips="300"><ISSUE id="21" directory="21" issueName="Morgen" mutationShortcut="MZ" contentType="PDF,HTML" issueDate="2026-12-16">
              <PAGE id="p1" directory="21/p1" pageXml="page.xml" pdf="1.pdf" number="1" chapter="Politik" width="595" height="842"/>
              <SECTION id="s1" title="Politik" directory="21/s1" sectionXml="section.xml"/>
            </ISSUE></ISSUES>""")
        // newFolder with two names creates the nested directory 21/p1, matching the page's
        // directory attribute, so directory plus pageXml resolves to this file.
        folder.newFolder("21", "p1").resolve("page.xml").writeText("""
            <PAGE><BLOCK type="TEXT" coords="0.1,0.1,0.5,0.1,0.5,0.4" assignedNewsItem="77"><ADDON id="w1" type="weblink" url="http://127.0.0.1/x"/></BLOCK>
              <NEWSITEM id="77" title="Headline" pageNumber="1"/></PAGE>""")
        folder.newFolder("21", "s1").resolve("section.xml").writeText("""
            <SECTION><NEWSITEM id="77" pageId="p1" title="Headline" lead="Lead" html="77.html" textChars="1200"/></SECTION>""")

        val issue = parser.parseIssue("21", folder.root, "issue.xml", "http://127.0.0.1/cover.jpg")
        // The issue is saved before any child is parsed, so getPage and getSection can load the
        // page and section by id and issue id.
        helper.saveIssue(issue).blockingGet()
        val page = helper.getPage("p1", "21")!!
        // The path is built from the stored page's own fields, giving 21/p1/page.xml. parsePage
        // fills the passed object in place, and updatePage then writes it.
        parser.parsePage(folder.root, page.directory + "/" + page.pageXml, page)
        helper.updatePage(page)
        val section = helper.getSection("s1", "21")!!
        parser.parseSection(folder.root, section.directory + "/" + section.sectionXml, section)
        helper.updateSection(section)

        // Reloading the whole issue shows that the updates reached the database, not only the
        // objects in memory.
        val stored = helper.getIssue("21").blockingGet()
        val storedPage = stored.subIssueList.single().pageList.single()
        assertEquals(listOf("Morgen", "http://127.0.0.1/cover.jpg"), stored.subIssueList.map { it.issueName } + stored.subIssueList[0].thumbnailUrl)
        // The add-on in the page's block comes only from page.xml, so it exists only after
        // parsePage and updatePage.
        assertEquals("w1", storedPage.blockList.single().addOnList.single().addonId)
        assertEquals(1200, helper.getNewsItem("77", "21")!!.textChars)
        assertEquals("PDF,HTML", helper.getIssueContentType("21"))
    }

    @Test
    fun anIssueWithoutSectionsGetsOneSectionPerChapterFromItsPageArticles() {
        // Three pages with ids p0, p1 and p2 and the chapters Politik, Politik and Sport, each
        // holding one news item (n0, n1 and n2).
        val pages = listOf("Politik", "Politik", "Sport").mapIndexed { i, chapter ->
            Page("p$i", "d", null, null, null, "${i + 1}", chapter, null, null, null, false)
                .apply { newsItemList = listOf(NewsItem("n$i", null, "Title $i", null, "d", "n$i.html", null, null, null, null)) }
        }
        val subIssue = SubIssue("31", "d", "Abend", null, null, "HTML", null, null, pages, null)
        helper.saveIssue(Issue("31", null, true, true, null, false, null, null, null, null, null, null, null)
            .apply { subIssueList = listOf(subIssue) }).blockingGet()

        parser.parseHtml(subIssue)

        // The two Politik pages give one section with n0 and n1, and Sport gives a second section
        // with n2, in chapter order.
        assertEquals(listOf("Politik" to listOf("n0", "n1"), "Sport" to listOf("n2")),
            subIssue.sectionList.map { it.title to it.newsItemList.map { item -> item.id } })
        // Each news item keeps the page it came from, so n2, from the third page, points at p2.
        assertEquals("p2", helper.getNewsItem("n2", "31")!!.pageId)
        assertTrue(helper.isArticleReaderAvailable("31"))
    }

    @Test
    fun bundledChangeLogListsTheChangesOfTheNewestVersion() {
        val changeLog = parser.parseChangeLog("version_changelog.xml")

        val changes = changeLog.changeLogVersionList[0].changeList
        assertTrue(changes.isNotEmpty())
        // Every change needs a header and an English text, and neither may be null or empty.
        assertTrue(changes.all { !it.header.isNullOrEmpty() && !it.textEnglish.isNullOrEmpty() })
    }
}
