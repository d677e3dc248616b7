/*
 * Serializable data object for one push message. It holds its type, text, image and web-link URLs,
 * issue identifiers and date, a page position and a notification id. pushType is a free String;
 * the PUSHTYPE_ constants are the values provided for comparison, but nothing here restricts it to
 * them. Accessors store and return values unchanged.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;

public class Push implements Serializable {

    /**
     * An explicit serialVersionUID keeps serialized instances readable across recompiles, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 413233612292524565L;

    private String imageUrl;

    private String issueId;

    private String message;

    private String pushType;

    private String weblinkUrl;

    private String mutationShortCut;

    private String issueDate;

    /**
     * Starts at -1, not 0, so an unset position differs from any non-negative page index.
     */
    private int pagePosition = -1;

    /**
     * Stays 0 until setNotificationManagerId is called.
     */
    private int notificationManagerId;

    /**
     * Each constant's value equals its own name. Compare with equals against getPushType, since
     * pushType is an ordinary String.
     */
    public static final String PUSHTYPE_ALERT = "PUSHTYPE_ALERT";

    public static final String PUSHTYPE_LIVECONTENT = "PUSHTYPE_LIVECONTENT";

    public static final String PUSHTYPE_WEBLINK = "PUSHTYPE_WEBLINK";

    public static final String PUSHTYPE_ISSUEPUSH = "PUSHTYPE_ISSUEPUSH";

    public static final String PUSHTYPE_BACKGROUNDPUSH = "PUSHTYPE_BACKGROUNDPUSH";

    /**
     * getImage and setImage read and write the imageUrl field.
     */
    public String getImage() {
        return imageUrl;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getMessage() {
        return message;
    }

    public String getMutationShortCut() {
        return mutationShortCut;
    }

    public int getNotificationManagerId() {
        return notificationManagerId;
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public String getPushType() {
        return pushType;
    }

    public String getWeblinkUrl() {
        return weblinkUrl;
    }

    public void setImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMutationShortCut(String mutationShortCut) {
        this.mutationShortCut = mutationShortCut;
    }

    public void setNotificationManagerId(int notificationManagerId) {
        this.notificationManagerId = notificationManagerId;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setWeblinkUrl(String weblinkUrl) {
        this.weblinkUrl = weblinkUrl;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string. Null fields print as the text null.
        return "Push{" +
               "pushType='" + pushType + '\'' +
               ", message='" + message + '\'' +
               ", issueId='" + issueId + '\'' +
               ", imageUrl=" + imageUrl + '\'' +
               ", weblinkUrl=" + weblinkUrl + '\'' +
               ", mutationShortCut=" + mutationShortCut + '\'' +
               ", issueDate=" + issueDate + '\'' +
               ", pagePosition=" + pagePosition + '\'' +
               ", notificationManagerId=" + notificationManagerId +
               '}';
    }
}
