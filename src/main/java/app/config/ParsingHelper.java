package app.config;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.converter.StringConverter;
import app.data.dao.AddOnDao;
import app.data.dao.NewsItemDao;
import app.data.dao.SectionDao;
import app.util.DateFormatter;
import app.util.DeviceHelper;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Block;
import at.apa.pdfwlclient.data.model.issue.BlockTypeAdapter;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.IssueXmlAdapters;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.model.version.Change;
import at.apa.pdfwlclient.data.model.version.ChangeLog;
import com.tickaroo.tikxml.TikXml;
import okio.BufferedSource;
import okio.Okio;

/**
 * Reads the XML files of a downloaded issue (issue, sub issue, page and section files) into the
 * issue model, builds the article sections of issues that have none, and reads the bundled change
 * log.
 */
public class ParsingHelper {

    private final Context context;
    private final SectionDao sectionDao;
    private final NewsItemDao newsItemDao;
    private final AddOnDao addOnDao;

    private final TikXml tikXml = new TikXml.Builder()
            .exceptionOnUnreadXml(false)
            .addTypeConverter(String.class, new StringConverter())
            .addTypeAdapter(Block.class, new BlockTypeAdapter())
            .addTypeAdapter(Page.class, IssueXmlAdapters.page)
            .addTypeAdapter(Section.class, IssueXmlAdapters.section)
            .addTypeAdapter(NewsItem.class, IssueXmlAdapters.newsItem)
            .addTypeAdapter(AddOn.class, IssueXmlAdapters.addOn)
            .build();

    public ParsingHelper(Context context, DeviceHelper deviceHelper, DateFormatter dateFormatter,
                         SectionDao sectionDao, NewsItemDao newsItemDao, AddOnDao addOnDao) {
        this.context = context;
        this.sectionDao = sectionDao;
        this.newsItemDao = newsItemDao;
        this.addOnDao = addOnDao;
    }

    private <T> T read(File file, Class<T> type) throws IOException {
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return tikXml.read(source, type);
        }
    }

    /**
     * The issue file (root ISSUES with one ISSUE per sub issue) of the download group; the issue
     * takes the group's id and every sub issue the cover thumbnail.
     */
    public Issue parseIssue(String issueId, File xmlBase, String xmlFilePath, String thumbnailUrl) throws IOException {
        Issue issue = read(new File(xmlBase, xmlFilePath), Issue.class);
        issue.setId(issueId);
        for (SubIssue subIssue : issue.getSubIssueList()) {
            subIssue.setOwningIssueId(issueId);
            subIssue.setThumbnailUrl(thumbnailUrl);
        }
        return issue;
    }

    /**
     * A sub issue file (root ISSUE) fills the pages and sections of the stored sub issue.
     */
    public void parseSubIssue(File xmlBase, String xmlFilePath, SubIssue subIssue) throws IOException {
        SubIssue parsed = read(new File(xmlBase, xmlFilePath), SubIssue.class);
        subIssue.setPageList(parsed.getPageList());
        subIssue.setSectionList(parsed.getSectionList());
    }

    /**
     * A page file (root PAGE) gives the page its blocks and articles.
     */
    public void parsePage(File xmlBase, String xmlFilePath, Page page) throws IOException {
        Page parsed = read(new File(xmlBase, xmlFilePath), Page.class);
        page.setBlockList(parsed.getBlockList());
        page.setNewsItemList(parsed.getNewsItemList());
    }

    /**
     * A section file (root SECTION) gives the section its articles.
     */
    public void parseSection(File xmlBase, String xmlFilePath, Section section) throws IOException {
        Section parsed = read(new File(xmlBase, xmlFilePath), Section.class);
        section.setNewsItemList(parsed.getNewsItemList());
    }

    /**
     * For a sub issue without sections: one section per chapter of its pages, in page order,
     * holding the articles of those pages, so that the article reader can show them. The
     * sections and articles are stored.
     */
    public void parseHtml(SubIssue subIssue) {
        Map<String, Section> sections = new LinkedHashMap<>();
        for (Page page : subIssue.getPageList()) {
            String chapter = page.getChapter() == null ? "" : page.getChapter();
            Section section = sections.get(chapter);
            if (section == null) {
                section = new Section("html_" + sections.size(), subIssue.getId(), subIssue.getOwningIssueId(),
                        chapter, page.getDirectory(), null, true);
                section.setNewsItemList(new ArrayList<>());
                sections.put(chapter, section);
            }
            for (NewsItem pageItem : page.getNewsItemList()) {
                NewsItem item = pageItem.copy(pageItem.getId(), section.getId(), section.getOwningIssueId(), section.getId(),
                        pageItem.getPageId() == null ? page.getId() : pageItem.getPageId(), pageItem.getTitle(), pageItem.getLead(),
                        pageItem.getDirectory(), pageItem.getHtml(), pageItem.getText(), pageItem.getPageNumber(),
                        pageItem.getSharinglink(), pageItem.getTextChars(), pageItem.isBookmarked(), true);
                item.setCustomKey(pageItem.getCustomKey());
                item.setAddOnList(pageItem.getAddOnList());
                section.getNewsItemList().add(item);
            }
        }
        for (Section section : sections.values()) {
            sectionDao.insert(section);
            for (NewsItem item : section.getNewsItemList()) {
                newsItemDao.insert(item);
                for (AddOn addOn : item.getAddOnList()) {
                    AddOn copy = addOn.copy(0, addOn.getAddonId(), item.getOwningIssueId(), addOn.getType(), addOn.getIconType(),
                            addOn.getTitle(), addOn.getDirectory(), addOn.getFilename(), addOn.getUrl(), addOn.getDoneFile(),
                            addOn.getBytesOfAddon(), null, null, item.getId(), item.getOwnerId());
                    copy.setExternal(addOn.isExternal());
                    addOnDao.insert(copy);
                }
            }
        }
        subIssue.setSectionList(new ArrayList<>(sections.values()));
    }

    /**
     * Reads the change log asset: changelog > version (name) > change (header, headerEnglish,
     * text, textEnglish, image), newest version first.
     */
    public ChangeLog parseChangeLog(String assetName) throws Exception {
        List<ChangeLog.ChangeLogVersion> versions = new ArrayList<>();
        try (InputStream in = context.getAssets().open(assetName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            List<Change> changes = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if ("version".equals(parser.getName())) {
                    changes = new ArrayList<>();
                    versions.add(new ChangeLog.ChangeLogVersion(parser.getAttributeValue(null, "name"), changes));
                } else if ("change".equals(parser.getName()) && changes != null) {
                    changes.add(new Change(parser.getAttributeValue(null, "header"), parser.getAttributeValue(null, "headerEnglish"),
                            parser.getAttributeValue(null, "text"), parser.getAttributeValue(null, "textEnglish"),
                            parser.getAttributeValue(null, "image")));
                }
            }
        }
        return new ChangeLog(versions);
    }
}
