/*
 * Mutable settings holder for one dashboard tile. The constructor sets only the name and the
 * WidgetType. URLs, key, colors, flags and timing values are filled in afterwards through the
 * setters. Getters return stored values unchanged and nothing is validated, so unset fields read
 * as null, 0 or false. toString builds a one-line debug string of every field except
 * updateIntervalInMinutes.
 */
package at.apa.pdfwlclient.data.model;

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetType;

/**
 * Dashboardwidget/dashboardtile. This is a tile which is displayed on the dashboard.
 */
public class DashboardWidget {

    /**
     * Fields are package-private, so code in the same package can read and write them directly
     * without the accessors. Until set, this value is 0.
     */
    int autoscrollEverySeconds;

    boolean fullSizeImage;

    /**
     * Both color fields are plain ints and stay 0 until set; nothing here checks or converts their
     * values.
     */
    int issueDateColor;

    int issueStatusIconColor;

    String key;

    String logoSrcUrl;

    String name;

    boolean needsLocation;

    boolean noparameter;

    /**
     * Starts as an empty string rather than null, so getPaidContentType returns non-null unless a
     * caller explicitly stores null.
     */
    String paidContentType = "";

    String srcUrl;

    WidgetType type;

    int updateIntervalInMinutes;

    String url;

    @Override
    public String toString() {
        // Wraps string fields in single quotes, so a null field shows as 'null' and an empty one
        // as ''.
        return "# Widget{" +
               "name=" + name +
               ", type='" + type + '\'' +
               ", url='" + url + '\'' +
               ", srcUrl='" + srcUrl + '\'' +
               ", fullSizeImage='" + fullSizeImage + '\'' +
               ", noparameter='" + noparameter + '\'' +
               ", key='" + key + '\'' +
               ", autoscrollEverySeconds='" + autoscrollEverySeconds + '\'' +
               ", logoSrcUrl='" + logoSrcUrl + '\'' +
               ", needsLocation='" + needsLocation + '\'' +
               ", issueStatusIconColor='" + issueStatusIconColor + '\'' +
               ", issueDateColor='" + issueDateColor + '\'' +
               ", paidContentType='" + paidContentType + '\'' +
               '}';
    }

    /**
     * Every field besides name and type keeps its Java default (null, 0 or false), apart from
     * paidContentType, which keeps "".
     */
    public DashboardWidget(String name, WidgetType type) {

        this.name = name;
        this.type = type;
    }

    public int getAutoscrollEverySeconds() {

        return autoscrollEverySeconds;
    }

    public int getIssueDateColor() {

        return issueDateColor;
    }

    public int getIssueStatusIconColor() {

        return issueStatusIconColor;
    }

    public String getKey() {

        return key;
    }

    public String getLogoSrcUrl() {

        return logoSrcUrl;
    }

    public String getName() {

        return name;
    }

    public String getPaidContentType() {

        return paidContentType;
    }

    public String getSrcUrl() {

        return srcUrl;
    }

    public WidgetType getType() {

        return type;
    }

    public int getUpdateIntervalInMinutes() {

        return updateIntervalInMinutes;
    }

    public String getUrl() {

        return url;
    }

    public boolean isFullSizeImage() {

        return fullSizeImage;
    }

    public boolean isNeedsLocation() {

        return needsLocation;
    }

    public boolean isNoparameter() {

        return noparameter;
    }

    public void setAutoscrollEverySeconds(int autoscrollEverySeconds) {

        this.autoscrollEverySeconds = autoscrollEverySeconds;
    }

    public void setFullSizeImage(boolean fullSizeImage) {

        this.fullSizeImage = fullSizeImage;
    }

    public void setIssueDateColor(int issueDateColor) {

        this.issueDateColor = issueDateColor;
    }

    /**
     * The parameter is named status but is stored as the icon color value.
     */
    public void setIssueStatusIconColor(int status) {

        this.issueStatusIconColor = status;
    }

    public void setKey(String key) {

        this.key = key;
    }

    public void setLogoSrcUrl(String logoSrcUrl) {

        this.logoSrcUrl = logoSrcUrl;
    }

    public void setName(String name) {

        this.name = name;
    }

    public void setNeedsLocation(boolean needsLocation) {

        this.needsLocation = needsLocation;
    }

    public void setNoparameter(boolean noparameter) {

        this.noparameter = noparameter;
    }

    public void setPaidContentType(String paidContentType) {

        this.paidContentType = paidContentType;
    }

    public void setSrcUrl(String srcUrl) {

        this.srcUrl = srcUrl;
    }

    public void setType(WidgetType type) {

        this.type = type;
    }

    public void setUpdateIntervalInMinutes(int updateIntervalInMinutes) {

        this.updateIntervalInMinutes = updateIntervalInMinutes;
    }

    public void setUrl(String url) {

        this.url = url;
    }
}
