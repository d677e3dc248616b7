/*
 * Callbacks through which BookmarksPresenter reports results: loaded and sorted bookmark lists,
 * fetched issues paired with the requesting bookmark, sync completion and issues turning readable.
 */
package app.bookmarks;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.api.IssueResponse;

import java.util.List;

import app.base.MessageView;

public interface BookmarksView extends MessageView {

    void showBookmarks(List<Bookmark> list);

    void showRefreshing();

    @Override
    void showLoading();

    @Override
    void hideLoading();

    void onSyncFinished();

    void onIssueLoaded(IssueResponse issueResponse, Bookmark bookmark);

    void onIssueReadable(String issueId);
}
