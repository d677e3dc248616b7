package at.apa.pdfwlclient.data.local;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.data.dao.AddOnDao;
import app.data.dao.BlockDao;
import app.data.dao.IssueDao;
import app.data.dao.NewsItemDao;
import app.data.dao.PageDao;
import app.data.dao.SectionDao;
import app.data.dao.SubIssueDao;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Block;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import dao.BookmarkDao;
import io.reactivex.Single;

/**
 * Reads and writes the downloaded issue model (issue, sub issues, pages with blocks, sections
 * with news items, add-ons). Plain methods run on the calling thread; Single methods query when
 * subscribed.
 */
public class IssueModelDatabaseHelper {

    private final MpsRoomDb db;
    private final IssueDao issueDao;
    private final SubIssueDao subIssueDao;
    private final PageDao pageDao;
    private final NewsItemDao newsItemDao;
    private final SectionDao sectionDao;
    private final BlockDao blockDao;
    private final AddOnDao addOnDao;
    private final BookmarkDao bookmarkDao;

    public IssueModelDatabaseHelper(MpsRoomDb db, IssueDao issueDao, SubIssueDao subIssueDao, PageDao pageDao,
                                    NewsItemDao newsItemDao, SectionDao sectionDao, BlockDao blockDao,
                                    AddOnDao addOnDao, BookmarkDao bookmarkDao) {
        this.db = db;
        this.issueDao = issueDao;
        this.subIssueDao = subIssueDao;
        this.pageDao = pageDao;
        this.newsItemDao = newsItemDao;
        this.sectionDao = sectionDao;
        this.blockDao = blockDao;
        this.addOnDao = addOnDao;
        this.bookmarkDao = bookmarkDao;
    }

    /**
     * Writing
     */

    /**
     * Stores the whole issue in one transaction. An issue stored before under the same id is
     * replaced together with everything below it. Emits the issue.
     */
    public Single<Issue> saveIssue(Issue issue) {
        return Single.fromCallable(() -> {
            db.runInTransaction(() -> {
                issueDao.insert(issue);
                for (SubIssue subIssue : issue.getSubIssueList()) {
                    subIssue.setOwningIssueId(issue.getId());
                    subIssueDao.insert(subIssue);
                    saveChildren(subIssue);
                }
            });
            return issue;
        });
    }

    /**
     * Stores the pages and sections that parsing a sub issue added.
     */
    public void updateSubIssue(SubIssue subIssue) {
        db.runInTransaction(() -> {
            subIssueDao.update(subIssue);
            saveChildren(subIssue);
        });
    }

    /**
     * Stores the page with the blocks and news items that parsing its XML added.
     */
    public void updatePage(Page page) {
        db.runInTransaction(() -> {
            pageDao.insert(page);
            savePageContent(page);
        });
    }

    /**
     * Stores the section with the news items that parsing its XML added.
     */
    public void updateSection(Section section) {
        db.runInTransaction(() -> {
            sectionDao.update(section);
            saveNewsItems(section.getNewsItemList(), section.getId(), section.getOwningIssueId(), section.getId(), true);
        });
    }

    private void saveChildren(SubIssue subIssue) {
        for (Page page : subIssue.getPageList()) {
            page.setSubIssueId(subIssue.getId());
            page.setOwningIssueId(subIssue.getOwningIssueId());
            pageDao.insert(page);
            savePageContent(page);
        }
        for (Section section : subIssue.getSectionList()) {
            section.setSubIssueId(subIssue.getId());
            section.setOwningIssueId(subIssue.getOwningIssueId());
            sectionDao.insert(section);
            saveNewsItems(section.getNewsItemList(), section.getId(), section.getOwningIssueId(), section.getId(), true);
        }
    }

    // Blocks without an id from the XML are numbered in page order.
    private void savePageContent(Page page) {
        int index = 0;
        for (Block block : page.getBlockList()) {
            if (TextUtils.isEmpty(block.getId())) {
                block.setId(String.valueOf(index));
            }
            index++;
            block.setPageId(page.getId());
            block.setOwningIssueId(page.getOwningIssueId());
            blockDao.insert(block);
            for (AddOn addOn : block.getAddOnList()) {
                addOn.setOwningIssueId(page.getOwningIssueId());
                addOn.setBlockId(block.getId());
                addOn.setBlockPageId(page.getId());
                addOnDao.insert(addOn);
            }
        }
        saveNewsItems(page.getNewsItemList(), page.getId(), page.getOwningIssueId(), null, false);
    }

    private void saveNewsItems(List<NewsItem> newsItems, String ownerId, String issueId, String sectionId, boolean fromSection) {
        for (NewsItem newsItem : newsItems) {
            newsItem.setOwnerId(ownerId);
            newsItem.setOwningIssueId(issueId);
            if (sectionId != null) newsItem.setSectionId(sectionId);
            newsItem.setParsedFromSectionXml(fromSection);
            newsItem.setBookmarked(bookmarkDao.getByNewsItemId(newsItem.getId()) != null);
            newsItemDao.insert(newsItem);
            for (AddOn addOn : newsItem.getAddOnList()) {
                addOn.setOwningIssueId(issueId);
                addOn.setNewsItemId(newsItem.getId());
                addOn.setNewItemOwnerId(ownerId);
                addOnDao.insert(addOn);
            }
        }
    }

    public void setIssueDownloaded(String issueId, boolean downloaded) {
        issueDao.updateFullyDownloaded(issueId, downloaded);
    }

    public void setIssueDeleted(String issueId, boolean deleted) {
        issueDao.updateMarkedForDeletion(issueId, deleted);
    }

    /**
     * Sets the flag on every stored copy of the article.
     */
    public void setBookmarked(String newsItemId, boolean bookmarked) {
        newsItemDao.updateBookmarked(newsItemId, bookmarked);
    }

    public void removeBookmark(String newsItemId, boolean bookmarked) {
        setBookmarked(newsItemId, bookmarked);
    }

    /**
     * Reading
     */

    /**
     * The whole issue with sub issues, pages (blocks, add-ons, news items) and sections (news
     * items with add-ons); fails with NoSuchElementException when it is not stored.
     */
    public Single<Issue> getIssue(String issueId) {
        return Single.fromCallable(() -> loadIssue(issueId));
    }

    public Single<Issue> getIssueObservable(String issueId) {
        return getIssue(issueId);
    }

    /**
     * The issue row alone, without anything below it.
     */
    public Single<Issue> getIssueModelOnlyWithKeys(String issueId) {
        return Single.fromCallable(() -> requireIssue(issueId));
    }

    private Issue requireIssue(String issueId) {
        Issue issue = issueDao.findById(issueId);
        if (issue == null) throw new java.util.NoSuchElementException("No issue " + issueId);
        return issue;
    }

    private Issue loadIssue(String issueId) {
        Issue issue = requireIssue(issueId);
        List<SubIssue> subIssues = subIssueDao.findByIssueId(issueId);
        for (SubIssue subIssue : subIssues) {
            List<Page> pages = pageDao.findBySubIssueId(subIssue.getId(), issueId);
            for (Page page : pages) {
                withContent(page, issueId);
            }
            subIssue.setPageList(pages);
            List<Section> sections = sectionDao.findBySubIssueId(subIssue.getId(), issueId);
            for (Section section : sections) {
                section.setNewsItemList(withAddOns(newsItemDao.findByOwnerId(section.getId(), issueId)));
            }
            subIssue.setSectionList(sections);
        }
        issue.setSubIssueList(subIssues);
        return issue;
    }

    // The page's blocks and news items, with their add-ons.
    private Page withContent(Page page, String issueId) {
        List<Block> blocks = blockDao.findByPageId(page.getId(), issueId);
        for (Block block : blocks) {
            block.setAddOnList(addOnDao.findByBlockId(block.getId(), issueId, page.getId()));
        }
        page.setBlockList(blocks);
        page.setNewsItemList(withAddOns(newsItemDao.findByOwnerId(page.getId(), issueId)));
        return page;
    }

    private List<NewsItem> withAddOns(List<NewsItem> newsItems) {
        for (NewsItem newsItem : newsItems) {
            newsItem.setAddOnList(addOnDao.findByNewsItemId(newsItem.getId(), newsItem.getOwningIssueId(), newsItem.getOwnerId()));
        }
        return newsItems;
    }

    public Single<List<Issue>> getAllIssues() {
        return Single.fromCallable(() -> issueDao.getAll());
    }

    public Single<List<NewsItem>> getAllNewsItems() {
        return Single.fromCallable(() -> withAddOns(newsItemDao.getParsedFromSectionXml()));
    }

    public Single<List<NewsItem>> getNewsItemsByIssueId(String issueId) {
        return Single.fromCallable(() -> withAddOns(newsItemDao.getParsedFromSectionXmlByIssue(issueId)));
    }

    /**
     * The article as parsed from its section, with its add-ons; null when it is not stored.
     */
    public NewsItem getNewsItem(String newsItemId, String issueId) {
        NewsItem newsItem = newsItemDao.findParsedById(newsItemId, issueId);
        if (newsItem != null) {
            withAddOns(java.util.Collections.singletonList(newsItem));
        }
        return newsItem;
    }

    /**
     * The page with its blocks and news items (the PDF reader shows it in place of its preview).
     */
    public Page getPage(String pageId, String issueId) {
        Page page = pageDao.findByIdAndIssueId(pageId, issueId);
        return page == null ? null : withContent(page, issueId);
    }

    public Section getSection(String sectionId, String issueId) {
        return sectionDao.findById(sectionId, issueId);
    }

    public SubIssue getSubIssue(String subIssueId, String issueId) {
        return subIssueDao.findByIdAndIssueId(subIssueId, issueId);
    }

    /**
     * Number of pages of the sub issue.
     */
    public int getSubIssueSize(String subIssueId, String issueId) {
        return pageDao.findBySubIssueId(subIssueId, issueId).size();
    }

    public boolean isPageComplete(String pageId) {
        Page page = pageDao.findById(pageId);
        return page != null && page.isComplete();
    }

    public boolean issueExists(String issueId) {
        return issueDao.findById(issueId) != null;
    }

    /**
     * Readable: stored, at least its first page is there, and not marked for deletion.
     */
    public boolean isIssueReadable(String issueId) {
        Issue issue = issueDao.findById(issueId);
        return issue != null && issue.isReadable() && !issue.isMarkedForDeletion();
    }

    public boolean isReadable(String issueId) {
        return isIssueReadable(issueId);
    }

    public boolean isIssueReadable_sync(String issueId) {
        return isIssueReadable(issueId);
    }

    public boolean isIssueFullyDownloaded(String issueId) {
        Issue issue = issueDao.findById(issueId);
        return issue != null && issue.isFullyDownloaded();
    }

    public boolean isIssueDownloaded(String issueId) {
        return isIssueFullyDownloaded(issueId);
    }

    /**
     * Only a stored issue not yet marked for deletion can be deleted.
     */
    public boolean isIssueDeletable(String issueId) {
        Issue issue = issueDao.findById(issueId);
        return issue != null && !issue.isMarkedForDeletion();
    }

    /**
     * The article reader needs the articles of the sections.
     */
    public boolean isArticleReaderAvailable(String issueId) {
        return !newsItemDao.getParsedFromSectionXmlByIssue(issueId).isEmpty();
    }

    /**
     * Content type of the first sub issue (e.g. "PDF,HTML"); empty when unknown.
     */
    public String getIssueContentType(String issueId) {
        SubIssue subIssue = subIssueDao.findFirstByIssueId(issueId);
        return subIssue == null || subIssue.getContentType() == null ? "" : subIssue.getContentType();
    }

    /**
     * Statistics id of the issue, or its id when it has none.
     */
    public String getIssueIdentifier(String issueId) {
        Issue issue = issueDao.findById(issueId);
        if (issue == null) return "";
        return TextUtils.isEmpty(issue.getStatsId()) ? issue.getId() : issue.getStatsId();
    }

    /**
     * Name of the issue (or its mutation), from its first sub issue.
     */
    public String getIssueLabel(String issueId) {
        SubIssue subIssue = subIssueDao.findFirstByIssueId(issueId);
        String name = subIssue == null ? null : subIssue.getIssueOrMutationName();
        return name == null ? "" : name;
    }

    public List<String> getIssueIds() {
        List<String> ids = new ArrayList<>();
        for (Issue issue : issueDao.getAll()) ids.add(issue.getId());
        return ids;
    }

    public int getLocalIssueCount() {
        return issueDao.getNotMarkedForDeletion().size();
    }

    /**
     * Ids of the stored issues, comma separated, for crash reports.
     */
    public String getLocalIssues() {
        return TextUtils.join(",", getIssueIds());
    }

    public Single<Long> observeDownloadedIssuesCount() {
        return getIssueCount();
    }

    /**
     * Number of stored issues not marked for deletion.
     */
    public Single<Long> getIssueCount() {
        return Single.fromCallable(() -> (long) issueDao.getNotMarkedForDeletion().size());
    }

    /**
     * Up to count issue ids, oldest saved first, that are not marked for deletion yet.
     */
    public Single<List<String>> getIssueIdsForDeletion(int count) {
        return Single.fromCallable(() -> {
            List<String> ids = new ArrayList<>();
            for (Issue issue : issueDao.getAllSortedBySaveDate()) {
                if (ids.size() >= count) break;
                if (!issue.isMarkedForDeletion()) ids.add(issue.getId());
            }
            return ids;
        });
    }

    public Single<List<String>> getIssueIdsMarkedForDeletion() {
        return Single.fromCallable(() -> {
            List<String> ids = new ArrayList<>();
            for (Issue issue : issueDao.getMarkedForDeletion()) ids.add(issue.getId());
            return ids;
        });
    }
}
