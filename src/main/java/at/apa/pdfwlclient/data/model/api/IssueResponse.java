/*
 * Holds one issue as Gson reads it from the backend and as Java serialization passes it through
 * the app. Its sub-issues are IssueResponse objects too. Fields keep their initializers when the
 * JSON omits them: issueId starts empty, mutation as a new Mutation, and subIssues as an empty
 * list. Download progress, the paused flag and the readable flag are transient, so Gson and Java
 * serialization both skip them. As the class is Serializable, the types of all non-transient
 * fields must be serializable as well, Mutation and each sub-issue included.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import at.apa.pdfwlclient.data.model.Mutation;

/**
 * An issue as the shelf, dashboard and issue calls return it. Progress, pause and readable state
 * are kept on the client only (-1 progress: no download running).
 */
public class IssueResponse implements Serializable {

    /**
     * This starts as an empty string rather than null, so an issue built without an id, or parsed
     * without one, still returns a non-null id.
     */
    @SerializedName("issueId") private String issueId = "";
    @SerializedName("issueName") private String issueName;
    @SerializedName("issueDate") private Date issueDate;
    @SerializedName("mutation") private Mutation mutation = new Mutation();
    /**
     * The empty default lets callers loop over sub-issues without a null check when the key is
     * absent; setSubIssues can still store null.
     */
    @SerializedName("subIssues") private List<IssueResponse> subIssues = new ArrayList<>();
    /**
     * Unlike subIssues, this field has no default, so it is null when absent.
     */
    @SerializedName("contentTypes") private List<String> contentTypes;
    @SerializedName("firstPageThumbUrl") private String firstPageThumbUrl;
    @SerializedName("banderoleUrl") private String banderoleUrl;
    /**
     * thumbWidth, thumbHeight and zipBytes are primitives and read 0 when absent. zipBytes is a
     * long, so a 3,000,000,000-byte zip fits, which would overflow the int maximum of
     * 2,147,483,647.
     */
    @SerializedName("thumbWidth") private int thumbWidth;
    @SerializedName("thumbHeight") private int thumbHeight;
    @SerializedName("zipBytes") private long zipBytes;
    @SerializedName("statsId") private String statsId;
    /**
     * newsItemCount and pageCount are boxed, so null tells an absent count apart from a count of
     * 0.
     */
    @SerializedName("newsItemCount") private Integer newsItemCount;
    @SerializedName("pageCount") private Integer pageCount;
    /**
     * active and alreadyPurchased are primitives and read false when absent.
     */
    @SerializedName("active") private boolean active;
    @SerializedName("alreadyPurchased") private boolean alreadyPurchased;

    /**
     * These three fields are transient, so a copy received through Gson or a serialized stream
     * never carries the sender's download or readable state.
     */
    private transient float downloadProgress = -1.0f;
    private transient boolean downloadPaused;
    private transient boolean readable;

    // Deserialisation skips field initialisers; a restored issue has no running download (-1).
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // This restores all non-transient fields. downloadPaused and readable are not in the
        // stream, so they come back false.
        in.defaultReadObject();
        downloadProgress = -1.0f;
    }

    /**
     * Sets progress and paused in one call. For example, changeProgress(-1f, false) returns the
     * issue to no running download and not paused.
     */
    public void changeProgress(float progress, boolean paused) {
        this.downloadProgress = progress;
        this.downloadPaused = paused;
    }

    public String getIssueId() { return issueId; }
    public void setIssueId(String issueId) { this.issueId = issueId; }
    public String getIssueName() { return issueName; }
    public void setIssueName(String issueName) { this.issueName = issueName; }
    public Date getIssueDate() { return issueDate; }
    public void setIssueDate(Date issueDate) { this.issueDate = issueDate; }
    public Mutation getMutation() { return mutation; }
    public void setMutation(Mutation mutation) { this.mutation = mutation; }
    public List<IssueResponse> getSubIssues() { return subIssues; }
    public void setSubIssues(List<IssueResponse> subIssues) { this.subIssues = subIssues; }
    public List<String> getContentTypes() { return contentTypes; }
    public void setContentTypes(List<String> contentTypes) { this.contentTypes = contentTypes; }
    public String getFirstPageThumbUrl() { return firstPageThumbUrl; }
    public void setFirstPageThumbUrl(String firstPageThumbUrl) { this.firstPageThumbUrl = firstPageThumbUrl; }
    public String getBanderoleUrl() { return banderoleUrl; }
    public void setBanderoleUrl(String banderoleUrl) { this.banderoleUrl = banderoleUrl; }
    public int getThumbWidth() { return thumbWidth; }
    public void setThumbWidth(int thumbWidth) { this.thumbWidth = thumbWidth; }
    public int getThumbHeight() { return thumbHeight; }
    public void setThumbHeight(int thumbHeight) { this.thumbHeight = thumbHeight; }
    public long getZipBytes() { return zipBytes; }
    public void setZipBytes(long zipBytes) { this.zipBytes = zipBytes; }
    public String getStatsId() { return statsId; }
    public void setStatsId(String statsId) { this.statsId = statsId; }
    public Integer getNewsItemCount() { return newsItemCount; }
    public void setNewsItemCount(Integer newsItemCount) { this.newsItemCount = newsItemCount; }
    public Integer getPageCount() { return pageCount; }
    public void setPageCount(Integer pageCount) { this.pageCount = pageCount; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public boolean isAlreadyPurchased() { return alreadyPurchased; }
    public void setAlreadyPurchased(boolean alreadyPurchased) { this.alreadyPurchased = alreadyPurchased; }
    public float getDownloadProgress() { return downloadProgress; }
    /**
     * Changes progress alone and leaves downloadPaused as it was, unlike changeProgress.
     */
    public void setDownloadProgress(float downloadProgress) { this.downloadProgress = downloadProgress; }
    public boolean isDownloadPaused() { return downloadPaused; }
    public void setDownloadPaused(boolean downloadPaused) { this.downloadPaused = downloadPaused; }
    /**
     * This is false on every freshly parsed or deserialized issue until setReadable is called.
     */
    public boolean isReadable() { return readable; }
    public void setReadable(boolean readable) { this.readable = readable; }
}
