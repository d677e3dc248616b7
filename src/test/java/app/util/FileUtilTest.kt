/*
 * Exercises FileUtil on the Robolectric application's storage. An issue zip is unpacked into issue
 * 42's directory, then deleted by id while another issue's directory stays. A Timber tree writing
 * into FileUtil's log directory must put a warning into the file at getLogFilePath.
 */
package app.util

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.logging2.FileLogTree
import timber.log.Timber
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

// APAWlApp is not in the build yet (compile-excludes.txt): a plain Application hosts the files
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FileUtilTest {

    private val fileUtil = FileUtil(RuntimeEnvironment.getApplication())

    @Test
    fun unzipsAnIssueAndDeletesOnlyThatIssue() {
        val zip = File(fileUtil.downloadDirectory, "42.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("pages/p1/page.xml"))
            it.write("<page/>".toByteArray())
        }
        // Issue 7's directory with one file is the control that deleting issue 42 must leave
        // alone. mkdirs runs first because writeText does not create missing parent directories.
        val other = File(fileUtil.getIssueDirectory("7"), "keep.txt").apply { parentFile!!.mkdirs(); writeText("x") }

        // The entry path pages/p1/page.xml is recreated under the target directory, and the read
        // below goes through that nested path.
        FileUtil.unzip(zip, fileUtil.getIssueDirectory("42"))
        assertEquals("<page/>", fileUtil.readFileAsString(File(fileUtil.getIssueDirectory("42"), "pages/p1/page.xml").path))

        assertTrue(fileUtil.deleteFromFileSystem("42"))
        assertFalse(fileUtil.getIssueDirectory("42").exists())
        assertTrue(other.exists())
    }

    @Test
    fun logLinesGoToTheFileTheFeedbackMailAttaches() {
        val context = RuntimeEnvironment.getApplication()
        val tree = FileLogTree(fileUtil.getLogDirectory(context))
        // Timber trees are process-wide, so the tree is uprooted in finally even if logging
        // throws, and later tests don't write into this file.
        Timber.plant(tree)
        try {
            Timber.tag("Sync").w("bookmarks %s", "failed")
        } finally {
            Timber.uproot(tree)
        }
        // The expected text shows how a line is written: the priority letter, a slash, the tag, a
        // colon, then the message with %s already filled in.
        assertTrue(File(fileUtil.getLogFilePath(context)).readText().contains("W/Sync: bookmarks failed"))
    }
}
