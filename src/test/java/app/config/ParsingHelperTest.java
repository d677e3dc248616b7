package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

// The unpacked files of a downloaded issue, in the format the backend stand-in serves.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParsingHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ParsingHelper parsingHelper = new ParsingHelper(null, null, null, null, null, null);

    private void write(String path, String xml) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void readsIssuePagesAndSectionsWithTheirKeys() throws Exception {
        write("d1/issue_I1_AndroidNormal.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<ISSUES bytesOfAllZips=\"1234\"><ISSUE id=\"S1\" directory=\"d1\" mutationName=\"Stadt\" mutationShortcut=\"st\" issueDate=\"2026-12-01\">"
                + "<PAGE id=\"P1\" number=\"1\" width=\"595\" height=\"842\" directory=\"d1\" pageXml=\"page_P1_AndroidNormal.xml\"/>"
                + "<SECTION id=\"X1\" title=\"Lokal\" directory=\"d1\" sectionXml=\"section_X1_AndroidNormal.xml\"/>"
                + "</ISSUE></ISSUES>");
        write("d1/section_X1_AndroidNormal.xml", "<SECTION id=\"X1\"><NEWSITEM id=\"N1\" title=\"Titel &amp; mehr\" pageId=\"P1\" textChars=\"42\">"
                + "<ADDON id=\"A1\" type=\"weblink\" url=\"http://127.0.0.1/share\"/></NEWSITEM></SECTION>");
        write("d1/page_P1_AndroidNormal.xml", "<PAGE id=\"P1\"><BLOCK type=\"TEXT\" coords=\"0.1,0.1,0.9,0.5\" firstBlock=\"true\" assignedNewsItem=\"N1\"/></PAGE>");

        Issue issue = parsingHelper.parseIssue("I1", folder.getRoot(), "d1/issue_I1_AndroidNormal.xml", "thumb.png");

        assertEquals("I1", issue.getId());
        assertEquals(Long.valueOf(1234), issue.getBytesOfAllZips());
        SubIssue subIssue = issue.getSubIssueList().get(0);
        assertEquals("I1", subIssue.getOwningIssueId());
        assertEquals("thumb.png", subIssue.getThumbnailUrl());
        Page page = subIssue.getPageList().get(0);
        assertEquals("S1", page.getSubIssueId());
        assertEquals(Double.valueOf(842), page.getHeight());
        Section section = subIssue.getSectionList().get(0);

        parsingHelper.parseSection(folder.getRoot(), section.getDirectory() + File.separator + section.getSectionXml(), section);
        parsingHelper.parsePage(folder.getRoot(), page.getDirectory() + File.separator + page.getPageXml(), page);

        NewsItem newsItem = section.getNewsItemList().get(0);
        assertEquals("Titel & mehr", newsItem.getTitle());
        assertEquals("X1", newsItem.getSectionId());
        assertEquals("I1", newsItem.getOwningIssueId());
        assertTrue(newsItem.isParsedFromSectionXml());
        assertEquals(Integer.valueOf(42), newsItem.getTextChars());
        assertEquals("http://127.0.0.1/share", newsItem.getAddOnList().get(0).getUrl());
        assertEquals("N1", page.getBlockList().get(0).getAssignedNewsItem());
        assertEquals("P1", page.getBlockList().get(0).getPageId());
    }
}
