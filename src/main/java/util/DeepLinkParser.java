package util;

import android.net.Uri;

import at.apa.pdfwlclient.data.model.DeepLink;

/**
 * Reads an app link: the last path segment is the action ("openIssue" or "redeem"), the query
 * carries issueId, pageId, newsItemId, mutation, date, pagePosition and voucherToken.
 */
public class DeepLinkParser {

    /** Null when the link names no action. */
    public static DeepLink parse(Uri uri) {
        String action = uri.getLastPathSegment();
        if (action == null || action.isEmpty()) {
            return null;
        }
        DeepLink deepLink = new DeepLink();
        deepLink.setAction(action);
        deepLink.setIssueId(uri.getQueryParameter("issueId"));
        deepLink.setPageId(uri.getQueryParameter("pageId"));
        deepLink.setNewsItemId(uri.getQueryParameter("newsItemId"));
        deepLink.setMutation(uri.getQueryParameter("mutation"));
        deepLink.setDate(uri.getQueryParameter("date"));
        deepLink.setVoucherToken(uri.getQueryParameter("voucherToken"));
        try {
            deepLink.setPagePosition(Integer.parseInt(uri.getQueryParameter("pagePosition")));
        } catch (NumberFormatException e) {
            // no position: the issue opens on its first page
        }
        return deepLink;
    }
}
