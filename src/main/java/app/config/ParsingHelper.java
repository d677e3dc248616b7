package app.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import app.converter.DateConverter;
import app.converter.StringConverter;
import app.data.dao.AddOnDao;
import app.data.dao.NewsItemDao;
import app.data.dao.SectionDao;
import app.util.DateFormatter;
import app.util.DeviceHelper;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Block;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the XML files of a downloaded issue (ISSUES/ISSUE, PAGE and SECTION files) into the issue
 * model. Storing is left to IssueModelDatabaseHelper, except for the sections that parseHtml
 * builds for an issue that ships none.
 */
public class ParsingHelper {

    private Context context;
    private DeviceHelper deviceHelper;
    private DateFormatter dateFormatter;
    private SectionDao sectionDao;
    private NewsItemDao newsItemDao;
    private AddOnDao addOnDao;

    public ParsingHelper(Context context, DeviceHelper deviceHelper, DateFormatter dateFormatter,
                         SectionDao sectionDao, NewsItemDao newsItemDao, AddOnDao addOnDao) {
        this.context = context;
        this.deviceHelper = deviceHelper;
        this.dateFormatter = dateFormatter;
        this.sectionDao = sectionDao;
        this.newsItemDao = newsItemDao;
        this.addOnDao = addOnDao;
    }

    /**
     * Reads the main issue XML (root ISSUES, one ISSUE per sub issue) of the issue issueId. Each
     * sub issue gets the given thumbnail.
     */
    public Issue parseIssue(String issueId, File xmlBase, String xmlFilePath, String thumbnailUrl) throws IOException {
        Node root = read(new File(xmlBase, xmlFilePath));
        List<SubIssue> subIssues = new ArrayList<>();
        for (Node node : root.children("ISSUE")) {
            subIssues.add(toSubIssue(node, issueId, thumbnailUrl));
        }
        Issue issue = new Issue(issueId, toLong(root.get("bytesOfAllZips")), false, false, null, false,
                null, null, null, null, null, null, null);
        issue.setSubIssueList(subIssues);
        return issue;
    }

    /**
     * Fills the pages and sections of subIssue from its own XML file.
     */
    public void parseSubIssue(File xmlBase, String xmlFilePath, SubIssue subIssue) throws IOException {
        Node root = read(new File(xmlBase, xmlFilePath));
        List<Node> issues = root.children("ISSUE");
        Node node = "ISSUE".equals(root.name) || issues.isEmpty() ? root : issues.get(0);
        SubIssue parsed = toSubIssue(node, subIssue.getOwningIssueId(), subIssue.getThumbnailUrl());
        for (Page page : parsed.getPageList()) {
            page.setSubIssueId(subIssue.getId());
        }
        for (Section section : parsed.getSectionList()) {
            section.setSubIssueId(subIssue.getId());
        }
        subIssue.setPageList(parsed.getPageList());
        subIssue.setSectionList(parsed.getSectionList());
    }

    /**
     * Fills the blocks (with their add-ons) and news items of page from the page XML.
     */
    public void parsePage(File xmlBase, String xmlFilePath, Page page) throws IOException {
        Node root = read(new File(xmlBase, xmlFilePath));
        List<Block> blocks = new ArrayList<>();
        for (Node node : root.children("BLOCK")) {
            Block block = new Block(text(node.get("id")), page.getId(), page.getOwningIssueId(), node.get("type"),
                    node.get("coords"), toBoolean(node.get("firstBlock")), node.get("assignedNewsItem"),
                    null, null, null, null, null, null);
            block.setAddOnList(toAddOns(node, page.getOwningIssueId()));
            blocks.add(block);
        }
        page.setBlockList(blocks);
        page.setNewsItemList(toNewsItems(root, page.getId(), page.getOwningIssueId(), null, false));
    }

    /**
     * Fills the news items (with their add-ons) of section from the section XML.
     */
    public void parseSection(File xmlBase, String xmlFilePath, Section section) throws IOException {
        Node root = read(new File(xmlBase, xmlFilePath));
        section.setNewsItemList(toNewsItems(root, section.getId(), section.getOwningIssueId(), section.getId(), true));
    }

    /**
     * Compatibility mode for a sub issue without sections: one section per run of pages with the
     * same chapter, holding the news items stored for those pages. The sections and their copies
     * of the news items are stored and set on subIssue.
     */
    public void parseHtml(SubIssue subIssue) {
        String issueId = subIssue.getOwningIssueId();
        List<Section> sections = new ArrayList<>();
        Section section = null;
        for (Page page : subIssue.getPageList()) {
            String title = TextUtils.isEmpty(page.getChapter()) ? page.getNumber() : page.getChapter();
            if (section == null || !TextUtils.equals(section.getTitle(), title)) {
                section = new Section(page.getId(), subIssue.getId(), issueId, title, page.getDirectory(), null, true);
                sections.add(section);
                sectionDao.insert(section);
            }
            List<NewsItem> newsItems = new ArrayList<>(section.getNewsItemList());
            for (NewsItem pageItem : newsItemDao.findByOwnerId(page.getId(), issueId)) {
                NewsItem newsItem = pageItem.copy(pageItem.getId(), section.getId(), issueId, section.getId(),
                        pageItem.getPageId(), pageItem.getTitle(), pageItem.getLead(), pageItem.getDirectory(),
                        pageItem.getHtml(), pageItem.getText(), pageItem.getPageNumber(), pageItem.getSharinglink(),
                        pageItem.getTextChars(), pageItem.isBookmarked(), true);
                List<AddOn> addOns = new ArrayList<>();
                for (AddOn pageAddOn : addOnDao.findByNewsItemId(pageItem.getId(), issueId, page.getId())) {
                    AddOn addOn = pageAddOn.copy(0, pageAddOn.getAddonId(), issueId, pageAddOn.getType(),
                            pageAddOn.getIconType(), pageAddOn.getTitle(), pageAddOn.getDirectory(),
                            pageAddOn.getFilename(), pageAddOn.getUrl(), pageAddOn.getDoneFile(),
                            pageAddOn.getBytesOfAddon(), null, null, newsItem.getId(), section.getId());
                    addOnDao.insert(addOn);
                    addOns.add(addOn);
                }
                newsItem.setAddOnList(addOns);
                newsItemDao.insert(newsItem);
                newsItems.add(newsItem);
            }
            section.setNewsItemList(newsItems);
        }
        subIssue.setSectionList(sections);
    }

    private SubIssue toSubIssue(Node node, String issueId, String thumbnailUrl) {
        String subIssueId = text(node.get("id"));
        SubIssue subIssue = new SubIssue(subIssueId, issueId, node.get("directory"), node.get("issueName"),
                node.get("mutationName") == null ? null : new StringConverter().read(node.get("mutationName")),
                node.get("mutationShortcut"), node.get("contentType"), toLong(node.get("bytesOfAllZips")),
                toDate(node.get("issueDate")), thumbnailUrl);
        List<Page> pages = new ArrayList<>();
        for (Node child : node.children("PAGE")) {
            pages.add(new Page(text(child.get("id")), subIssueId, issueId, child.get("directory"), child.get("pageXml"),
                    child.get("pdf"), child.get("thumbnail"), child.get("number"), child.get("chapter"),
                    child.get("type"), toDouble(child.get("width")), toDouble(child.get("height")),
                    toBoolean(child.get("doublePage")), false));
        }
        List<Section> sections = new ArrayList<>();
        for (Node child : node.children("SECTION")) {
            sections.add(new Section(text(child.get("id")), subIssueId, issueId, child.get("title"),
                    child.get("directory"), child.get("sectionXml"), false));
        }
        subIssue.setPageList(pages);
        subIssue.setSectionList(sections);
        return subIssue;
    }

    private List<NewsItem> toNewsItems(Node parent, String ownerId, String issueId, String sectionId, boolean fromSection) {
        List<NewsItem> newsItems = new ArrayList<>();
        for (Node node : parent.children("NEWSITEM")) {
            NewsItem newsItem = new NewsItem(text(node.get("id")), ownerId, issueId, sectionId, node.get("pageId"),
                    node.get("title"), node.get("lead"), node.get("directory"), node.get("html"), node.get("text"),
                    node.get("pageNumber"), node.get("sharinglink"), toInteger(node.get("textChars")), false, fromSection);
            newsItem.setAddOnList(toAddOns(node, issueId));
            newsItems.add(newsItem);
        }
        return newsItems;
    }

    private List<AddOn> toAddOns(Node parent, String issueId) {
        List<AddOn> addOns = new ArrayList<>();
        for (Node node : parent.children("ADDON")) {
            addOns.add(new AddOn(0, node.get("id"), issueId, node.get("type"), node.get("iconType"), node.get("title"),
                    node.get("directory"), node.get("filename"), node.get("url"), node.get("doneFile"),
                    toLong(node.get("bytesOfAddon")), null, null, null, null));
        }
        return addOns;
    }

    // One XML element with its attributes and child elements; text content is not used.
    private static final class Node {
        final String name;
        final Map<String, String> attributes = new HashMap<>();
        final List<Node> children = new ArrayList<>();

        Node(String name) {
            this.name = name;
        }

        String get(String attribute) {
            return attributes.get(attribute);
        }

        List<Node> children(String childName) {
            List<Node> result = new ArrayList<>();
            for (Node child : children) {
                if (childName.equals(child.name)) {
                    result.add(child);
                }
            }
            return result;
        }
    }

    private static Node read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            Deque<Node> open = new ArrayDeque<>();
            Node root = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    Node node = new Node(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    if (root == null) {
                        root = node;
                    } else {
                        open.peek().children.add(node);
                    }
                    open.push(node);
                } else if (event == XmlPullParser.END_TAG) {
                    open.pop();
                }
            }
            if (root == null) {
                throw new IOException("No XML element in " + file);
            }
            return root;
        } catch (XmlPullParserException e) {
            throw new IOException("Could not parse " + file, e);
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static Long toLong(String value) {
        return TextUtils.isEmpty(value) ? null : Long.valueOf(value.trim());
    }

    private static Integer toInteger(String value) {
        return TextUtils.isEmpty(value) ? null : Integer.valueOf(value.trim());
    }

    private static Double toDouble(String value) {
        return TextUtils.isEmpty(value) ? null : Double.valueOf(value.trim());
    }

    private static Boolean toBoolean(String value) {
        return TextUtils.isEmpty(value) ? null : Boolean.valueOf(value.trim());
    }

    private static Date toDate(String value) throws IllegalArgumentException {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new DateConverter().read(value);
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid issue date " + value, e);
        }
    }
}
