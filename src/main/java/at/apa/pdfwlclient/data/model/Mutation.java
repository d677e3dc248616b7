/*
 * Serializable record for one issue variant. It holds identity, name, date, URLs, download sizes
 * and progress, purchase and download flags, dimensions, a list of earlier issue IDs, and a Vector
 * of nested Mutation objects for sub-issues. Most members are direct getters and setters.
 * setPreviousIssueIDsAsString parses a comma-separated string into the ID list. hasSubmutations
 * decides whether the nested list counts as real sub-issues. toString prints every field over
 * multiple lines, including nested mutations through the Vector's own toString.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class Mutation implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization from rejecting stored instances just
     * because the class was recompiled.
     */
    private static final long serialVersionUID = 288221130379352489L;

    private static final String TAG = Mutation.class.getName();

    private boolean alreadyDownloaded;

    private boolean alreadyPurchased;

    private String issueId;

    private Date date;

    /**
     * name and firstPageThumbnailUrl start as empty strings, not null.
     */
    private String name = "";

    private String banderoleUrl;

    /**
     * Byte counts are longs, so totals above 2 GB do not overflow.
     */
    private long bytesOfAllZips;

    private long bytesOfAllZipsForIssueWithoutSubissues;

    private long bytesLoaded;

    private String firstPageThumbnailUrl = "";

    private boolean mutationAvailable;

    private String shortcut;

    private String type;

    /**
     * Starts as an empty Vector, but setSubMutations may replace it with null, which is why
     * hasSubmutations checks for null.
     */
    private Vector<Mutation> subMutations = new Vector<Mutation>();

    private List<String> previousIssueIDs;

    private boolean updateFlag = false;

    private String flags;

    private float width;

    private float height;

    private boolean hasSubIssuesFlagForZalnoLor = false;

    /**
     * A null or blank argument leaves the current list untouched. Otherwise the string is split on
     * commas with no trimming: "a, b" gives ["a", " b"]. The result comes from Arrays.asList, a
     * fixed-size list, so calling add or remove on it throws UnsupportedOperationException.
     */
    public void setPreviousIssueIDsAsString(String previousIssueIDs) {
        if (previousIssueIDs != null && previousIssueIDs.trim().length() > 0)
            setPreviousIssuIDs(Arrays.asList(previousIssueIDs.split(",")));
    }

    public String getBanderoleUrl() {
        return banderoleUrl;
    }

    public long getBytesLoaded() {
        return bytesLoaded;
    }

    public long getBytesOfAllZips() {
        return bytesOfAllZips;
    }

    public long getBytesOfAllZipsForIssueWithoutSubissues() {
        return bytesOfAllZipsForIssueWithoutSubissues;
    }

    public Date getDate() {
        return date;
    }

    public String getFirstPageThumbnailUrl() {
        return firstPageThumbnailUrl;
    }

    public String getFlags() {
        return flags;
    }

    public float getHeight() {
        return height;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getName() {
        return name;
    }

    public List<String> getPreviousIssuIDs() {
        return previousIssueIDs;
    }

    public String getShortcut() {
        return shortcut;
    }

    /**
     * Returns the live Vector, so changes made through it alter this Mutation.
     */
    public Vector<Mutation> getSubMutations() {
        return subMutations;
    }

    public String getType() {
        return type;
    }

    public float getWidth() {
        return width;
    }

    /**
     * A single sub-mutation does not count as having sub-mutations. A size of 1 returns false and
     * a size of 2 returns true. The isEmpty check is implied by size > 1.
     */
    public boolean hasSubmutations() {
        return subMutations != null && !subMutations.isEmpty() && subMutations.size() > 1;
    }

    public boolean isAlreadyDownloaded() {
        return alreadyDownloaded;
    }

    public boolean isAlreadyPurchased() {
        return alreadyPurchased;
    }

    public boolean isHasSubIssuesFlagForZalnoLor() {
        return hasSubIssuesFlagForZalnoLor;
    }

    public boolean isMutationAvailable() {
        return mutationAvailable;
    }

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public void setAlreadyDownloaded(boolean alreadyDownloaded) {
        this.alreadyDownloaded = alreadyDownloaded;
    }

    public void setAlreadyPurchased(boolean alreadyPurchased) {
        this.alreadyPurchased = alreadyPurchased;
    }

    public void setBanderoleUrl(String banderoleUrl) {
        this.banderoleUrl = banderoleUrl;
    }

    public void setBytesLoaded(long bytesLoaded) {
        this.bytesLoaded = bytesLoaded;
    }

    public void setBytesOfAllZips(long bytesOfAllZips) {
        this.bytesOfAllZips = bytesOfAllZips;
    }

    public void setBytesOfAllZipsForIssueWithoutSubissues(long bytesOfAllZipsForIssueWithoutSubissues) {
        this.bytesOfAllZipsForIssueWithoutSubissues = bytesOfAllZipsForIssueWithoutSubissues;
    }

    public void setDate(String date) {

    }

    public void setFirstPageThumbnailUrl(String firstPageThumbnailUrl) {
        this.firstPageThumbnailUrl = firstPageThumbnailUrl;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public void setHasSubIssuesFlagForZalnoLor(boolean hasSubIssuesFlagForZalnoLor) {
        this.hasSubIssuesFlagForZalnoLor = hasSubIssuesFlagForZalnoLor;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setMutationAvailable(boolean mutationAvailable) {
        this.mutationAvailable = mutationAvailable;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the caller's list reference as is; it is not copied.
     */
    public void setPreviousIssuIDs(List<String> previousIssueIDs) {
        this.previousIssueIDs = previousIssueIDs;
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }

    public void setSubMutations(Vector<Mutation> subMutations) {
        this.subMutations = subMutations;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Each nested sub-mutation is printed in full through Vector.toString, so deep trees
        // produce long output.
        return "\nMutation {" +
               "\nissueId='" + issueId + '\'' +
               ",\ndate=" + date +
               ",\nname='" + name + '\'' +
               ",\nalreadyPurchased=" + alreadyPurchased +
               ",\nbanderoleUrl='" + banderoleUrl + '\'' +
               ",\nbytesOfAllZips=" + bytesOfAllZips +
               ",\nbytesOfAllZipsForIssueWithoutSubissues=" + bytesOfAllZipsForIssueWithoutSubissues +
               ",\nbytesLoaded=" + bytesLoaded +
               ",\nalreadyDownloaded=" + alreadyDownloaded +
               ",\nfirstPageThumbnailUrl='" + firstPageThumbnailUrl + '\'' +
               ",\nmutationAvailable=" + mutationAvailable +
               ",\nshortcut='" + shortcut + '\'' +
               ",\ntype='" + type + '\'' +
               ",\nsubMutations=" + subMutations + ',' +
               "\npreviousIssueIDs=" + previousIssueIDs +
               ",\nupdateFlag=" + updateFlag + ',' +
               "\nflags='" + flags + '\'' +
               ",\nwidth='" + width + '\'' +
               ",\nheight='" + height + '\'' +
               ",\nhasSubIssuesFlagForZalnoLor=" + hasSubIssuesFlagForZalnoLor +
               ",\n}";
    }
}
