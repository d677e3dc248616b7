/*
 * Gson fills this answer, and setIssue is its only setter, so only the issue can be replaced after
 * parsing. authorized is a primitive boolean, so a body without that key reads as false, the
 * not-authorized case.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An issue with the URLs of its zip files, or, when not authorized, the abo result that says why.
 */
public class IssueDetailsResponseWrapper {

    @SerializedName("issue") private IssueResponse issue;
    @SerializedName("bezugsartInfo") private BezugsartInfo bezugsartInfo;
    /**
     * This field has no initializer, so it is null when the answer has no "downloadUrls" key.
     */
    @SerializedName("downloadUrls") private List<String> downloadUrls;
    @SerializedName("authorized") private boolean authorized;
    /**
     * aboResultCode, aboCustomerErrorCode and aboErrorMessage stay null when absent.
     */
    @SerializedName("aboResultCode") private String aboResultCode;
    @SerializedName("aboCustomerErrorCode") private String aboCustomerErrorCode;
    @SerializedName("aboErrorMessage") private String aboErrorMessage;

    public IssueResponse getIssue() { return issue; }
    public void setIssue(IssueResponse issue) { this.issue = issue; }
    public BezugsartInfo getBezugsartInfo() { return bezugsartInfo; }
    public List<String> getDownloadUrls() { return downloadUrls; }
    public boolean isAuthorized() { return authorized; }
    public String getAboResultCode() { return aboResultCode; }
    public String getAboCustomerErrorCode() { return aboCustomerErrorCode; }
    public String getAboErrorMessage() { return aboErrorMessage; }

    /**
     * Nested object that holds only the bezugsart string.
     */
    public static class BezugsartInfo {
        @SerializedName("bezugsart") private String bezugsart;

        public String getBezugsart() { return bezugsart; }
    }
}
