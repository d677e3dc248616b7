/*
 * Gathers the app's local storage behind one object: each public method logs through Logger2 and
 * delegates to one or more of the DAOs passed to the constructor, which the instance keeps for its
 * whole life. Writes and most reads run synchronously on the calling thread. Methods returning
 * Single wrap their query in Single.create or Single.fromCallable, so no DAO is touched until
 * someone subscribes, and each create-based query first returns early if its emitter is already
 * disposed. Some operations span several DAOs in a fixed order: a content group is written before
 * its items, and a bookmark toggle reads the section and sub-issue, saves or deletes the bookmark,
 * then updates the news item's flag.
 */
package app.config;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.CacheObject;
import at.apa.pdfwlclient.data.model.PodcastProgress;
import at.apa.pdfwlclient.data.model.api.AboSettings;
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures;
import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo;
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.Region;
import at.apa.pdfwlclient.data.model.api.RegionGroup;
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;

import app.content.ContentGroupWithLoadableItems;

import app.util.OptionalValue;
import app.util.DateFormatter;
import app.util.LogKt;

import logging.Logger2;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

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

import app.data.dao.NewsItemDao;
import app.data.dao.SectionDao;
import app.data.dao.SubIssueDao;

/**
 * Keeps no cached data of its own, so every getter reads through to a DAO and sees whatever was
 * last written there.
 */
public class DbRepository {

    /**
     * Each DAO reference is assigned once in the constructor and never reassigned; none is
     * null-checked, so each must be supplied before its methods are used.
     */
    private MultishelfRowConfigDao multishelfRowConfigDao;
    private DashboardWidgetConfigDao dashboardWidgetConfigDao;
    private RegionDao regionDao;
    private RegionGroupDao regionGroupDao;
    private RegionGroupWithRegionsDao regionGroupWithRegionsDao;
    private ApplicationSettingsDao applicationSettingsDao;
    private ApplicationFeaturesDao applicationFeaturesDao;
    private AboSettingsDao aboSettingsDao;
    private ClientUpdateInfoDao clientUpdateInfoDao;
    private DeviceDao deviceDao;
    private AddOnDao addOnDao;
    private SectionDao sectionDao;
    private SubIssueDao subIssueDao;
    private NewsItemDao newsItemDao;
    private BookmarkDao bookmarkDao;
    private CacheObjectDao cacheObjectDao;
    private ContentGroupDao contentGroupDao;
    private LoadableItemDao loadableItemDao;
    private ContentGroupWithLoadableItemsDao contentGroupWithLoadableItemsDao;
    private PodcastProgressDao podcastProgressDao;

    /**
     * Every parameter has a distinct type, so passing arguments in the wrong order fails to
     * compile instead of wiring the wrong DAO to a field.
     */
    public DbRepository(
            MultishelfRowConfigDao multishelfRowConfigDao,
            DashboardWidgetConfigDao dashboardWidgetConfigDao,
            RegionDao regionDao,
            RegionGroupDao regionGroupDao,
            RegionGroupWithRegionsDao regionGroupWithRegionsDao,
            ApplicationSettingsDao applicationSettingsDao,
            ApplicationFeaturesDao applicationFeaturesDao,
            AboSettingsDao aboSettingsDao,
            ClientUpdateInfoDao clientUpdateInfoDao,
            DeviceDao deviceDao,
            AddOnDao addOnDao,
            SectionDao sectionDao,
            SubIssueDao subIssueDao,
            NewsItemDao newsItemDao,
            BookmarkDao bookmarkDao,
            CacheObjectDao cacheObjectDao,
            ContentGroupDao contentGroupDao,
            LoadableItemDao loadableItemDao,
            ContentGroupWithLoadableItemsDao contentGroupWithLoadableItemsDao,
            PodcastProgressDao podcastProgressDao
    ) {
        this.multishelfRowConfigDao = multishelfRowConfigDao;
        this.dashboardWidgetConfigDao = dashboardWidgetConfigDao;
        this.regionDao = regionDao;
        this.regionGroupDao = regionGroupDao;
        this.regionGroupWithRegionsDao = regionGroupWithRegionsDao;
        this.applicationSettingsDao = applicationSettingsDao;
        this.applicationFeaturesDao = applicationFeaturesDao;
        this.aboSettingsDao = aboSettingsDao;
        this.clientUpdateInfoDao = clientUpdateInfoDao;
        this.deviceDao = deviceDao;
        this.addOnDao = addOnDao;
        this.sectionDao = sectionDao;
        this.subIssueDao = subIssueDao;
        this.newsItemDao = newsItemDao;
        this.bookmarkDao = bookmarkDao;
        this.cacheObjectDao = cacheObjectDao;
        this.contentGroupDao = contentGroupDao;
        this.loadableItemDao = loadableItemDao;
        this.contentGroupWithLoadableItemsDao = contentGroupWithLoadableItemsDao;
        this.podcastProgressDao = podcastProgressDao;
    }

    /**
     * AboSettings
     */

    public void saveAboSettings(AboSettings aboSettings) {
        // The log call comes before the write, so the message appears even when the DAO call
        // throws.
        Logger2.log("DB insertOrUpdateAboSettings");
        aboSettingsDao.insertOrUpdate(aboSettings);
    }

    public void deleteAboSettings(AboSettings aboSettings) {
        Logger2.log("DB deleteAboSettings");
        aboSettingsDao.delete(aboSettings);
    }

    public AboSettings getAboSettings() {
        // The DAO result is returned as is, without the null fallback that getEmergencyStatusUrl
        // applies.
        return aboSettingsDao.get();
    }

    /**
     * Application settings handling
     */

    public void saveFeatures(ApplicationFeatures applicationFeatures) {
        Logger2.log("DB insertOrUpdateApplicationFeatures");
        applicationFeaturesDao.insertOrUpdate(applicationFeatures);
    }

    public ApplicationSettings getApplicationSettings() {
        Logger2.log("DB getApplicationSettings");
        return applicationSettingsDao.get();
    }

    public void saveSettings(ApplicationSettings applicationSettings) {
        Logger2.log("DB saveApplicationSettingsSync");
        applicationSettingsDao.insertOrUpdate(applicationSettings);
    }

    public String getEmergencyStatusUrl() {
        Logger2.log("DB getEmergencyStatusUrl");
        ApplicationSettings appSettings = applicationSettingsDao.get();
        // Returns an empty string, not null, both when no settings row comes back and when its URL
        // is null, so callers can test isEmpty() without a null check.
        if(appSettings != null && appSettings.getEmergencyStatusUrl() != null) {
            return appSettings.getEmergencyStatusUrl();
        } else {
            return "";
        }
    }

    public ApplicationFeatures getApplicationFeatures() {
        return applicationFeaturesDao.get();
    }


    /**
     * ClientUpdateInfo handling
     */

    public void saveUpdateInfo(ClientUpdateInfo clientUpdateInfo) {
        Logger2.log("DB insertOrUpdateClientUpdateInfo");
        clientUpdateInfoDao.insertOrUpdate(clientUpdateInfo);
    }

    public ClientUpdateInfo getClientUpdateInfo() {
        return clientUpdateInfoDao.get();
    }


    /**
     * RegionGroup handling
     */

    public void saveRegionGroups(List<RegionGroup> regionGroups) {
        Logger2.log("DB insertOrUpdateRegionGroupsSync");
        regionGroupDao.insertOrUpdateAll(regionGroups);
    }

    public Single<List<RegionGroupWithRegions>> getRegionGroupsWithRegions() {
        Logger2.log("DB getAllRegionGroupsWithRegions");
        // The log line above runs when the Single is built, even if it is never subscribed; the
        // DAO read waits for subscription.
        return Single.create(emitter -> queryAllRegionGroupsWithRegions(emitter));
    }

    private void queryAllRegionGroupsWithRegions(SingleEmitter<List<RegionGroupWithRegions>> emitter) throws Exception {
        // A subscriber that has already disposed causes no database read and no emission.
        if (emitter.isDisposed()) return;
        List<RegionGroupWithRegions> list = regionGroupWithRegionsDao.getAll();
        emitter.onSuccess(list);
    }

    /**
     * Region handling
     */

    public void saveRegions(List<Region> regions) {
        Logger2.log("DB insertOrUpdateRegionListSync");
        regionDao.insertOrUpdateAll(regions);
    }


    public void clearRegions() {
        Logger2.log("DB removeAllRegionsAndGroups");
        // Regions are deleted before region groups; afterwards getRegion has neither stored
        // selection nor stored default to return from the old data.
        regionDao.deleteAll();
        regionGroupDao.deleteAll();
    }

    public void setSelectedRegion(String regionId) {
        Logger2.log("DB setRegionSelection (%s)", regionId);
        // first remove another selection 
        regionDao.clearSelection(); 
        // then set selection
        regionDao.select(regionId);
    }

    /**
     * The region the user chose, null when none is selected.
     */
    public Region getSelectedRegion() {
        return regionDao.getSelected();
    }

    /**
     * All stored regions, for the search filter; the query runs on subscription.
     */
    public Single<List<Region>> getSearchRegions() {
        // Unlike the create-based queries there is no disposal check, and in RxJava a null
        // returned by the callable is signalled as an error rather than emitted.
        return Single.fromCallable(() -> regionDao.getAll());
    }

    public boolean isAnyRegionSelected() {
        Logger2.log("DB isAnyRegionSelected");
        // Uses the same lookup as getSelectedRegion, so true here means that method would return a
        // non-null region.
        return regionDao.getSelected() != null;
    }

    public Region getRegion() {
        Logger2.log("DB getSelectedOrDefaultRegion");
        // The user's selection wins; only when it is null is the default asked for, and that
        // result is returned as is, null included.
        Region selectedRegion = regionDao.getSelected();
        if (selectedRegion != null) {
            return selectedRegion;
        } else {
            Region defaultRegion = regionDao.getDefault();
            return defaultRegion;
        }
    }


    /**
     * DashboardWidgetConfig handling
     */

    public void saveDashboardWidgetConfig(List<DashboardWidgetConfig> dashboardWidgetConfigList) {
        Logger2.log("DB insertOrUpdateDashboardWidgetConfigListSync");
        dashboardWidgetConfigDao.insertOrUpdateAll(dashboardWidgetConfigList);
    }

    public Single<List<DashboardWidgetConfig>> getAllDashboardWidgetConfigs() {
        return Single.create(emitter -> queryAllDashboardWidgetConfigs(emitter));
    }

    private void queryAllDashboardWidgetConfigs(SingleEmitter<List<DashboardWidgetConfig>> emitter) throws Exception {
        if (emitter.isDisposed()) return;
        Logger2.log("DB getAllDashboardWidgetConfigs");
        List<DashboardWidgetConfig> list = dashboardWidgetConfigDao.getAll();
        emitter.onSuccess(list);
    }

    public Single<OptionalValue<DashboardWidgetConfig>> loadWidgetConfig(String key) {
        // The key is captured by the lambda, so the lookup uses the value given here even though
        // it runs later, at subscription.
        return Single.create(emitter -> queryDashboardWidgetConfigByKey(key, emitter));
    }

    private void queryDashboardWidgetConfigByKey(String key, SingleEmitter<OptionalValue<DashboardWidgetConfig>> emitter) throws Exception {
        if (emitter.isDisposed()) return;
        Logger2.log("DB getDashboardWidgetConfigByKey %s", key);
        DashboardWidgetConfig dashboardWidgetConfig = dashboardWidgetConfigDao.getByKey(key);
        // The result is wrapped in OptionalValue before emitting; queryMultishelfRowConfigByKey,
        // by contrast, reports a missing key through onError.
        emitter.onSuccess(OptionalValue.of(dashboardWidgetConfig));
    }


    /**
     * RowConfig handling
     */

    public void saveMultishelfRowConfig(List<MultishelfRowConfig> rowConfigList) {
        Logger2.log("DB insertOrUpdateMultishelfRowConfigListSync");
        multishelfRowConfigDao.insertOrUpdateAll(rowConfigList);
    }

    public Single<Integer> getFirstMultishelfRowConfigListId() {
        return Single.create(emitter -> queryFirstMultishelfRowConfigListId(emitter));
    }

    private void queryFirstMultishelfRowConfigListId(SingleEmitter<Integer> emitter) throws Exception {
        if (emitter.isDisposed()) return;
        Logger2.log("DB getFirstMultishelfRowConfigListId");
        Integer listId = multishelfRowConfigDao.getFirstListId();
        emitter.onSuccess(listId);
    }

    public Single<MultishelfRowConfig> getMultishelfRowConfig(String key) {
        return Single.create(emitter -> queryMultishelfRowConfigByKey(key, emitter));
    }

    /**
     * Emits an error when the key has no config.
     */
    private void queryMultishelfRowConfigByKey(String key, SingleEmitter<MultishelfRowConfig> emitter) throws Exception {
        if (emitter.isDisposed()) return;
        Logger2.log("DB getMultishelfRowConfigByKey %s", key);
        MultishelfRowConfig rowConfig = multishelfRowConfigDao.getByKey(key);
        // an error is emitted when no config is found
        if (rowConfig != null) {
            emitter.onSuccess(rowConfig);
        } else {
            // A plain Throwable is emitted, not an Exception, so subscriber code that matches
            // errors by Exception type will not catch it.
            emitter.onError(new Throwable("No rowConfig found == null"));
        }
    }


    /**
     * Content Group handling
     */

    public void saveContentGroup(ContentGroupWithLoadableItems contentGroupWithLoadableItems) {
        // The group row is written first, then its loadable items, in two separate DAO calls that
        // this method does not wrap in a transaction; the log also calls toString on the argument,
        // which must therefore be non-null.
        Logger2.tag(LogKt.callerTag()).log("DB saveContentGroupSync contentGroup: %s", contentGroupWithLoadableItems.toString());
        contentGroupDao.insertOrUpdate(contentGroupWithLoadableItems.getContentGroup());
        loadableItemDao.insertOrUpdateAll(contentGroupWithLoadableItems.getLoadableItems());
    }

    public void removeContentGroup(String groupId) {
        Logger2.log("DB deleteContentGroupSync groupId: %s", groupId);
        // Only the content-group DAO is called here; unlike saveContentGroup, no loadable-item
        // call is made.
        contentGroupDao.deleteById(groupId);
    }

    public void setGroupPaused(String groupId, boolean carSyncPaused) {
        Logger2.log("DB pauseContentGroupSync groupId: %s, pause: %s", groupId, carSyncPaused);
        // The pause flag is written through the loadable-item DAO keyed by group id, not onto the
        // content-group row.
        loadableItemDao.setPaused(groupId, carSyncPaused);
    }

    public List<ContentGroupWithLoadableItems> getContentGroups() {
        Logger2.log("DB getAllContentGroupsWithLoadableItemsSync ");
        return contentGroupWithLoadableItemsDao.getAll();
    }

    public void setGroupPrio(String groupId, int newPriority) {
        Logger2.log("DB updateGroupPrioForLoadableItem groupId: %s, prio: %d", groupId, newPriority);
        // Like the pause flag, priority goes through the loadable-item DAO keyed by group id.
        loadableItemDao.updateGroupPriority(groupId, newPriority);
    }

    public void updateItem(final String groupId, String loadableItemId, final Long size) {
        Logger2.log("DB updateLoadableItem groupId: %s, itemId: %s, length: %s", groupId, loadableItemId, size);
        // An item is addressed by the pair of group id and item id; size is a boxed Long passed on
        // as given, null included.
        loadableItemDao.updateSize(groupId, loadableItemId, size);
    }



    /**
     * CacheObject handling
     */

    public Single<CacheObject> getCacheObject(String url) {
        Logger2.log("DB Cache -> getCacheObjectFromUrl %s", url);
        // This log runs when the Single is built; the lookup itself waits for subscription.
        return Single.create(emitter -> queryCacheObject(url, emitter));
    }

    private void queryCacheObject(String url, SingleEmitter<CacheObject> emitter) throws Exception {
        if (emitter.isDisposed()) return;
        CacheObject cacheObject = cacheObjectDao.getByUrl(url);
        // An unknown URL is reported through onError, so subscribers receive a cache miss as an
        // error and not as an empty value.
        if (cacheObject == null) {
            emitter.onError(new Throwable("No cacheObject found == null"));
        } else {
            emitter.onSuccess(cacheObject);
        }
    }

    public void saveLastHeadRequest(String url, long cacheExpirationTime) {
        // Stores the given expiration value next to the current wall-clock time in milliseconds,
        // both unchanged; saving at 1,000,000 ms with expiration 60,000 keeps exactly those two
        // numbers.
        CacheObject cacheObject = new CacheObject(url, cacheExpirationTime, System.currentTimeMillis());
        Logger2.debug("ImageCache -> save cacheObject: %s", cacheObject);
        // Uses insert rather than the insertOrUpdate used by most other saves in this class.
        cacheObjectDao.insert(cacheObject);
    }


    /**
     * Device handling
     */
    public void saveDevice(Device device) {
        Logger2.log("DB saveDeviceSync");
        deviceDao.insertOrUpdate(device);
    }

    public boolean isAdminDevice() {
        Logger2.log("DB isAdminDevice");
        Device device = deviceDao.get();
        // A missing device row counts as not admin instead of causing an error.
        if (device != null) {
            return device.isAdminDevice();
        } else {
            return false;
        }
    }

    public Device getDevice() {
        Logger2.log("DB getDevive");
        return deviceDao.get();
    }


    /**
     * Bookmark handling
     */

    public void saveBookmarkSync(Bookmark bookmark) {
        // The log reads the news item id from the bookmark, so a null bookmark fails here before
        // any write.
        Logger2.log("DB saveBookmarkSync %s",bookmark.getNewsItemId());
        bookmarkDao.insert(bookmark);
    }

    public Single<NewsItem> updateBookmark2(DateFormatter dateFormatter, NewsItem newsItem) {
        Logger2.log("DB updateBookmark() newsItemId: %s bookmarked: %s", newsItem.getId(), newsItem.isBookmarked());
        // The toggle direction is read from newsItem when the Single runs, not now; the log shows
        // the flag as it was when the Single was built.
        return Single.create(emitter -> toggleBookmark(newsItem, dateFormatter, emitter));
    }

    private void toggleBookmark(NewsItem ni, DateFormatter dateFormatter, SingleEmitter<NewsItem> emitter) throws Exception {
        if (emitter.isDisposed()) return;

        // An item not yet bookmarked gets a new bookmark, and one already bookmarked has it
        // removed; either way the passed NewsItem is changed in place and that same instance is
        // emitted.
        if(!ni.isBookmarked()) {
            // save bookmark
            ni.setBookmarked(true);

            // Starts from the news item's id, title and lead, with every other constructor
            // argument null or zero until filled in below.
            Bookmark bookmark = new Bookmark(ni.getId(), ni.getTitle(), ni.getLead(), null, null, null, null, null, null, null, null, null, 0, 0, 0);
            // The section is looked up by the item's section id and owning issue id; if none is
            // found, issue, page and chapter details stay unset and the bookmark is still saved.
            Section section = sectionDao.findById(ni.getSectionId(), ni.getOwningIssueId());
            if(section != null) {
                // The section's own sub-issue id and owning issue id select the sub-issue that
                // supplies the issue name and date.
                SubIssue subIssue = subIssueDao.findByIdAndIssueId(section.getSubIssueId(), section.getOwningIssueId());
                bookmark.setIssueId(section.getOwningIssueId());
                bookmark.setIssueTitle(subIssue.getIssueOrMutationName());
                // The sub-issue date is turned into text with the caller's formatter, so the
                // stored value follows that formatter's pattern.
                bookmark.setIssueDate(dateFormatter.format(subIssue.getIssueDate()));
                bookmark.setPageId(ni.getPageId());
                bookmark.setChapterTitle(section.getTitle());
            }
            // Every add-on counts toward the total, but only video, slideshow and weblink types
            // raise a per-type count; two videos and one other type give total 3, video count 2,
            // and leave the slideshow and link counts untouched.
            if(!ni.getAddOnList().isEmpty()) {
                bookmark.setAddonCount(ni.getAddOnList().size());
                for(AddOn ao : ni.getAddOnList()){
                    if(ao.getType().equals(AddOn.TYPE.video.name())) {
                        // A null count is treated as zero before one is added, so the first video
                        // makes the count 1.
                        bookmark.setAddonVideoCount((bookmark.getAddonVideoCount() == null ? 0 : bookmark.getAddonVideoCount()) + 1);
                    } else if(ao.getType().equals(AddOn.TYPE.slideshow.name())) {
                        bookmark.setAddonSlideshowCount((bookmark.getAddonSlideshowCount() == null ? 0 : bookmark.getAddonSlideshowCount()) + 1);
                    } else if(ao.getType().equals(AddOn.TYPE.weblink.name())) {
                        bookmark.setAddonLinkCount((bookmark.getAddonLinkCount() == null ? 0 : bookmark.getAddonLinkCount()) + 1);
                    }
                }
            } else { bookmark.setAddonCount(0); }
            // Goes through saveBookmarkSync so this insert is logged like any direct save.
            saveBookmarkSync(bookmark);

        } else {
            // delete bookmark
            ni.setBookmarked(false);
            // Removal needs only the news item id; no section or sub-issue lookup happens on this
            // branch.
            bookmarkDao.deleteByNewsItemId(ni.getId());
        }

        // Runs after either branch, so the news item's stored flag follows the bookmark just saved
        // or removed, and onSuccess comes only after all writes.
        newsItemDao.updateBookmarked(ni.getId(),ni.isBookmarked());
        emitter.onSuccess(ni);
    }

    public void saveProgress(String guid, int progress) {
        Logger2.log("DB updatePodcastProgressSync guid: %s, progress: %s", guid, progress);
        PodcastProgress podcastProgress = new PodcastProgress(guid, progress);
        // Progress is keyed by guid alone; getProgress reads it back by the same key.
        podcastProgressDao.insertOrUpdate(podcastProgress);
    }

    public Single<HashMap<String, List<String>>> deleteBookmarkList2(HashMap<String, List<String>> bookmarkList) {
        Logger2.log("DB deleteBookmarkList()");
        // The caller's map is captured by reference, so changes made to it before subscribing
        // change what gets deleted.
        return Single.create(emitter -> deleteBookmarks(bookmarkList, emitter));
    }

    private void deleteBookmarks(HashMap<String, List<String>> bookmarkList, SingleEmitter<HashMap<String, List<String>>> emitter) throws Exception {
        if (emitter.isDisposed()) return;

        // Only the map's values are used; {"a": [x, y], "b": [z]} deletes x, y and z with one DAO
        // call each, and the same map is emitted back. An empty map deletes nothing and still
        // succeeds.
        Collection<List<String>> bookmarks =  bookmarkList.values();
        for(List<String> list : bookmarks){
            for(String newsItemId : list) {
                bookmarkDao.deleteByNewsItemId(newsItemId);
            }
        }
        emitter.onSuccess(bookmarkList);
    }

    public void deleteBookmarkSync(String newsItemId) {
        Logger2.log("DB deleteBookmarkSync: %s", newsItemId);
        bookmarkDao.deleteByNewsItemId(newsItemId);
    }

    public Single<List<Bookmark>> getAllBookmarks2() {
        Logger2.log("DB getAllBookmarks");
        // Logged when the Single is built; the read itself waits for subscription.
        return Single.create(emitter -> queryAllBookmarks(emitter));
    }

    private void queryAllBookmarks(SingleEmitter<List<Bookmark>> emitter) throws Exception {
        if (emitter.isDisposed()) return;
        List<Bookmark> bookmarkList = bookmarkDao.getAll();
        // An empty list is still a success; the branch only picks the log message. The isEmpty
        // call requires the DAO to return a list, not null.
        if (bookmarkList.isEmpty()) {
            Logger2.log("DB getAllBookmarks() onQueryResult EMPTY");
        } else {
            Logger2.log("DB getAllBookmarks() onQueryResult OK");
        }
        emitter.onSuccess(bookmarkList);
    }

    public void removeServerId(String newsItemId) {
        Logger2.log("DB deleteServerIdFromBookmark newsItemId: %s", newsItemId);
        // Acts only through the DAO's deleteServerId for this news item; deleteBookmarkSync is the
        // method that calls deleteByNewsItemId with the same id.
        bookmarkDao.deleteServerId(newsItemId);
    }

    public List<Bookmark> getAllBookmarkFromIssue(String issueId) {
        Logger2.log("DB getAllBookmarkFromIssue issueId=%s", issueId);
        // Synchronous, unlike getAllBookmarks2; filtering by issue is left to the DAO query.
        return bookmarkDao.getAllFromIssue(issueId);
    }

    public int getProgress(String guid) {
        PodcastProgress podcastProgress = podcastProgressDao.getByGuid(guid);
        // A guid with no stored progress reads as 0, the same value as progress saved at 0.
        return podcastProgress == null ? 0 : podcastProgress.getProgress();
    }

    public void removeProgress(String guid) {
        // No log line here, unlike saveProgress; once the row is gone, getProgress for this guid
        // falls back to 0.
        podcastProgressDao.deleteByGuid(guid);
    }
}
