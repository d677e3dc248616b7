/*
 * Downloads one content item as a zip over HTTP, streams it to a file in the download directory
 * while crediting bytes to the group's progress, unzips it into the group's issue directory,
 * deletes the zip, then parses the extracted XML into the database according to the item's type.
 * The work runs each time the Observable returned by download is subscribed. A set of stopped
 * group ids, guarded by lock, is checked after unzipping: a stopped group keeps its extracted
 * files but skips parsing and still completes. Bytes credited by an attempt that does not end with
 * a stored item are subtracted again in the finally block.
 */
package app.download;

import android.content.Context;

import app.bus.GroupProvider;
import app.bus.IssueReadableBus;
import app.bus.PageReadyBus;
import app.config.ParsingHelper;
import app.content.ItemResult;
import app.content.LoadableItem;
import app.data.DataManager;
import app.util.DeviceUtils;
import app.util.FileUtil;

import at.apa.pdfwlclient.apacontentloader.models.ContentLoaderException;
import at.apa.pdfwlclient.apacontentloader.models.ResponseException;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;

import gc.a_2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipException;

import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import download2.ChainProvider;

public class DownloadManager {

    private Context context;
    private DataManager store;
    private ParsingHelper issueWriter;
    private ChainProvider<Request, Response> httpClient;
    private FileUtil fileManager;
    private ProgressTracker progressTracker;
    private PageReadyBus eventBus;
    private IssueReadableBus issueReadableBus;
    private GroupProvider sectionEvents;

    /**
     * Group ids whose downloads were stopped; read and written only while holding lock, so stop
     * and resume calls from other threads do not race with isStopped.
     */
    private HashSet<String> stoppedIds;
    private final Object lock = new Object();

    public DownloadManager(Context context, DataManager store, ParsingHelper issueWriter,
                           ChainProvider<Request, Response> httpClient, IssueReadableBus issueReadableBus, PageReadyBus eventBus,
                           GroupProvider sectionEvents, FileUtil fileManager, ProgressTracker progressTracker){

        this.context = context;
        this.store = store;
        this.issueWriter = issueWriter;
        this.httpClient = httpClient;
        this.issueReadableBus = issueReadableBus;
        this.eventBus = eventBus;
        this.sectionEvents = sectionEvents;
        this.fileManager = fileManager;
        this.progressTracker = progressTracker;

        stoppedIds = new HashSet<>();
    }

    /**
     * Runs after an contentItem is downloaded, to store the downloaded data in the database.
     * Also posts updates on page readable completion to the eventBus
     */
    private void saveParsedItem(LoadableItem contentItem, File xmlBase) throws IOException {

        // The type string picks the parser; a type matching no case stores nothing and raises no
        // error.
        switch (contentItem.getType()) {
            case "page":
                // A page must already exist in the database; its XML path is its directory plus
                // its page XML name, resolved against xmlBase, and the ready event is posted only
                // after the completed page is persisted.
                Page page = store.getIssueDatabaseHelper().getPage(contentItem.getItemId(), contentItem.getGroupId());
                issueWriter.parsePage(xmlBase, page.getDirectory() + File.separator + page.getPageXml(), page);
                page.setComplete(true);
                store.getIssueDatabaseHelper().updatePage(page);
                eventBus.post(new PageReadyBus.PageReadyEvent(contentItem.getItemId()));
                break;
            case "issue":
                // Unlike the other cases, the issue is built new by the parser, then the item's
                // metadata is copied onto it before saving.
                Issue savedIssue = issueWriter.parseIssue(contentItem.getGroupId(), xmlBase,
                        contentItem.getXmlFilePath(), contentItem.getThumbnailUrl());

                savedIssue.setReadable(true);
                savedIssue.setSaveDate(new Date());
                savedIssue.setBanderoleUrl(contentItem.getBanderoleUrl());
                savedIssue.setWidth(contentItem.getWidth());
                savedIssue.setHeight(contentItem.getHeight());
                savedIssue.setBezugsArt(contentItem.getBezugsArt());
                savedIssue.setStatsId(contentItem.getStatsId());
                savedIssue.setNewsItemCount(contentItem.getNewsItemCount());
                savedIssue.setPageCount(contentItem.getPageCount());

                // Each level is checked before indexing, so an issue with no sub-issues or an
                // empty first page list is saved without marking anything complete.
                if (savedIssue.getSubIssueList() !=  null &&
                        !savedIssue.getSubIssueList().isEmpty() &&
                        savedIssue.getSubIssueList().get(0).getPageList() != null &&
                        !savedIssue.getSubIssueList().get(0).getPageList().isEmpty()) {
                    // mark the first page of the issue complete
                    savedIssue.getSubIssueList().get(0).getPageList().get(0).setComplete(true);

                    if (!DeviceUtils.isNullOrEmpty(savedIssue.getSubIssueList().get(0).getSectionList())) {
                        savedIssue.getSubIssueList().get(0).getSectionList().get(0).setComplete(true);
                    }
                }

                // The save runs asynchronously on the schedulers given here, so saveParsedItem
                // returns before the issue is stored; the readable event is sent with the saved
                // result, and a save error is only logged, never reaching download's emitter.
                store.getIssueDatabaseHelper().saveIssue(savedIssue)
                        .subscribeOn(s9.a_2.b())
                        .unsubscribeOn(s9.a_2.b())
                        .observeOn(v8.a_2.a())
                    .subscribe(result ->
                        issueReadableBus.send(result), throwable -> {
                                a_2.f(throwable);
                            });
                break;
            case "section":
                // Same pattern as a page: load the existing section, parse its XML, mark complete,
                // persist, then post the section-ready event.
                Section section = store.getIssueDatabaseHelper().getSection(contentItem.getItemId(), contentItem.getGroupId());
                issueWriter.parseSection(xmlBase, section.getDirectory() + File.separator + section.getSectionXml(), section);
                section.setComplete(true);
                store.getIssueDatabaseHelper().updateSection(section);
                sectionEvents.post(new GroupProvider.SectionReadyEvent(contentItem.getItemId()));
                break;

            case "sub_issue":
                SubIssue subIssue = store.getIssueDatabaseHelper().getSubIssue(contentItem.getItemId(), contentItem.getGroupId());
                // The sub-issue's XML path comes from the item itself, not from the stored record
                // as for pages and sections.
                issueWriter.parseSubIssue(xmlBase, contentItem.getXmlFilePath(), subIssue);
                store.getIssueDatabaseHelper().updateSubIssue(subIssue);

                if (subIssue.getPageList() != null &&
                        !subIssue.getPageList().isEmpty()) {
                    // mark the first page of the subIssue complete
                    Page firstPage = subIssue.getPageList().get(0);
                    firstPage.setComplete(true);
                    store.getIssueDatabaseHelper().updatePage(firstPage);
                    // The event carries the first page's own id, not the sub-issue's item id.
                    eventBus.post(new PageReadyBus.PageReadyEvent(firstPage.getId()));
                }
                break;
        }
    }

    /**
     * Marks a group as stopped; adding an id already present changes nothing because the set keeps
     * one copy.
     */
    public void stopDownload(String id)
    {
        synchronized (lock)
        {
            if (stoppedIds == null)
            {
                stoppedIds = new HashSet<>();
            }

            a_2.l("download -> addIdToStoppedDownloadList: %s", id);
            stoppedIds.add(id);
        }
    }

    /**
     * Clears the stopped mark; an id that was never stopped is ignored.
     */
    public void resumeDownload(String id)
    {
        synchronized (lock)
        {
            if (stoppedIds != null)
            {
                if (stoppedIds.contains(id))
                {
                    a_2.l("download -> removeIdFromStoppedDownloadList: %s", id);
                    stoppedIds.remove(id);
                }
            }
        }
    }

    /**
     * Consulted by download after unzipping, under the same lock as stop and resume.
     */
    public boolean isStopped(String id)
    {
        synchronized (lock) {
            return stoppedIds.contains(id);
        }
    }

    /**
     * Returns a cold stream emitting at most one ItemResult then completing, or a single error.
     */
    public Observable<ItemResult> download(final LoadableItem item) {
        return Observable.create(new ObservableOnSubscribe<ItemResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ItemResult> emitter) throws Exception {
                // A subscriber disposed before the work starts gets no request at all.
                if (emitter.isDisposed()) {
                    return;
                }
                String itemInfo = item.getGroupId() + "/" + item.getItemId();
                a_2.l("----------- download -> : %s -----------------------------", itemInfo);
                a_2.l("download -> From url: %s", item.getUrl());

                BufferedSink source = null;
                Response response = null;
                // Bytes this attempt credited to the group; an attempt that does not end with a
                // stored item takes them back, so a retry counts them once.
                long counted = 0;

                try {
                    final Request request =
                            new Request.Builder().url(new URL(item.getUrl())).build();

                    response = httpClient.execute(request);

                    if (response.isSuccessful()) {
                        // OkHttp reports -1 when the length is unknown; the value is passed
                        // through unchanged into ItemResult.
                        Long size = response.body().contentLength();

                        List<String> segments = response.request().url().pathSegments();
                        // The local name is the fixed prefix plus the last URL path segment, e.g.
                        // a path ending in issue.zip gives attachment;filename=issue.zip in the
                        // download directory.
                        final String fileName = "attachment;filename="
                                + (segments.get(segments.size() - 1));

                        File zipSource = new File(fileManager.getDownloadDirectory(), fileName);

                        a_2.l("download -> Saving zip to: %s", zipSource);
                        source = Okio.buffer(Okio.sink(zipSource));
                        long read;
                        // Each read pulls up to 8192 bytes into the sink's buffer; full segments
                        // are written to the file, and every chunk's count is credited to the
                        // group and added to counted.
                        while ((read = response.body().source().read(source.buffer(), 8192)) != -1) {
                            source.emitCompleteSegments();
                            progressTracker.addProgress(item.getGroupId(), read);
                            counted += read;
                        }

                        source.writeAll(response.body().source());
                        // Closing flushes any bytes still buffered so the zip is complete before
                        // unzipping.
                        source.close();

                        a_2.l("download -> Unzipping from: %s", zipSource);
                        FileUtil.unzip(zipSource,
                                fileManager.getIssueDirectory(item.getGroupId()));

                        boolean deletedSuccessfully = zipSource.delete();
                        a_2.l("download -> Delete finished = %s - %s", deletedSuccessfully, zipSource);

                        // The stop check comes after the transfer and unzip, so a stopped group
                        // still downloads fully; counted stays non-zero and its bytes are taken
                        // back in finally.
                        if (!isStopped(item.getGroupId())) {
                            saveParsedItem(item, fileManager.getIssueDirectory(item.getGroupId()));
                            // Reset before emitting so the finally block keeps this attempt's
                            // credit once the item is stored.
                            counted = 0;
                            emitter.onNext(new ItemResult(item, size, response.code()));
                        } else
                            a_2.m("download -> Download stopped - do not parse xmls of item: %s", itemInfo);
                        // Completion is emitted both after a stored item and after a stopped one,
                        // so subscribers must tell them apart by whether onNext arrived.
                        emitter.onComplete();
                    } else {
                        a_2.m("download -> response not sucessful: %s", response.message());
                        // A non-success status reads no body, so counted is still 0 and no
                        // progress is undone.
                        emitter.onError(new ResponseException(response.message(), item, response.code()));
                    }

                } catch (ZipException z) {
                    // Catch order matters: ZipException is wrapped with the item,
                    // FileNotFoundException is passed on as is, and anything else is emitted only
                    // if the subscriber is still there.
                    emitter.onError(new ContentLoaderException("error", z, item));
                } catch (FileNotFoundException fe) {
                    a_2.e("File not found, can't parse %s \n%s", itemInfo, fe);
                    emitter.onError(fe);
                } catch (Exception ex) {
                    a_2.g(ex, "downloadFileAndUnzip Error: %s \n%s", itemInfo, ex);
                    if (!emitter.isDisposed()) {
                        emitter.onError(ex);
                    }
                } finally {
                    // Example: three 8192-byte chunks read, then unzip throws; counted is 24576
                    // and is subtracted, returning the group's downloaded total to its value
                    // before the attempt.
                    if (counted > 0) {
                        progressTracker.addProgress(item.getGroupId(), -counted);
                    }

                    // Releases the file sink and the HTTP response on every path, including errors
                    // thrown before the zip was closed.
                    if (source != null) {
                        try {
                            source.close();
                        } catch (IOException i) {
                            a_2.f(i);
                        }
                    }
                    if (response != null) {
                        response.close();
                    }
                }
            }
        });
    }
}
