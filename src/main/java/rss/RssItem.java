/*
 * Immutable value built by RssParser.parse when it reads the end tag of an item. Each field is set
 * once in the constructor and read through its getter.
 */
package rss;

/**
 * One item of an RSS feed as the dashboard's feed widget shows it. Fields the feed lacks are
 * empty strings.
 */
public class RssItem {

    /**
     * This is the item's guid, or its link when the guid was empty or missing.
     */
    private final String id;
    private final String title;
    private final String link;
    private final String imageUrl;
    private final String paidContentType;
    private final String feedTitle;

    public RssItem(String id, String title, String link, String imageUrl, String paidContentType, String feedTitle) {
        this.id = id;
        this.title = title;
        this.link = link;
        this.imageUrl = imageUrl;
        this.paidContentType = paidContentType;
        this.feedTitle = feedTitle;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPaidContentType() {
        return paidContentType;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    @Override
    public String toString() {
        // Only id, title and link go into the log text.
        return "RssItem{id='" + id + "', title='" + title + "', link='" + link + "'}";
    }
}
