/*
 * Gson reads one page of archive hits into this. A page holds the search id, a PageInfo paging
 * block and the article list. archivePage and archiveArticleList start filled, so an answer that
 * lacks those keys still gives a zero PageInfo and an empty list. Only the readable flag of a hit
 * can be changed after parsing.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of archive hits; psSearchId is passed on with the requests for the next pages.
 */
public class ArchiveCriteriaResponse {

    /**
     * This field has no initializer, so it is null when the answer omits it.
     */
    @SerializedName("psSearchId") private String psSearchId;
    @SerializedName("archivePage") private PageInfo archivePage = new PageInfo();
    @SerializedName("archiveArticleList") private List<ArchiveArticle> archiveArticleList = new ArrayList<>();

    public String getPsSearchId() { return psSearchId; }
    public PageInfo getArchivePage() { return archivePage; }
    public List<ArchiveArticle> getArchiveArticleList() { return archiveArticleList; }

    public static class ArchiveArticle {
        /**
         * issueId and newsItemId are primitive ints, so a hit without them reads 0.
         */
        @SerializedName("issueId") private int issueId;
        @SerializedName("issueTitle") private String issueTitle;
        @SerializedName("issueDate") private String issueDate;
        @SerializedName("newsItemId") private int newsItemId;
        @SerializedName("newsItemTitle") private String newsItemTitle;
        @SerializedName("newsItemText") private String newsItemText;
        /**
         * readable is transient, so Gson neither reads nor writes it. It is false on every parsed
         * hit until the client calls setReadable.
         */
        private transient boolean readable;

        public int getIssueId() { return issueId; }
        public String getIssueTitle() { return issueTitle; }
        public String getIssueDate() { return issueDate; }
        public int getNewsItemId() { return newsItemId; }
        public String getNewsItemTitle() { return newsItemTitle; }
        public String getNewsItemText() { return newsItemText; }
        public boolean isReadable() { return readable; }
        public void setReadable(boolean readable) { this.readable = readable; }
    }
}
