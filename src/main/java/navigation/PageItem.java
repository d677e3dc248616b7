package navigation;

/**
 * One page thumbnail of the PDF reader's navigation strip. pageNumber is the page's position in
 * the whole issue, number the printed page number; a divider follows the last page of a sub issue.
 */
public class PageItem {

    private final String number;
    private final String imageUrl;
    private final boolean showDivider;
    private final int pageNumber;
    private final int ressortIndex;
    private final double heightRatio;

    public PageItem(String number, String imageUrl, boolean showDivider, int pageNumber, int pageInSubIssue,
                    int ressortIndex, double heightRatio) {
        this.number = number;
        this.imageUrl = imageUrl;
        this.showDivider = showDivider;
        this.pageNumber = pageNumber;
        this.ressortIndex = ressortIndex;
        this.heightRatio = heightRatio;
    }

    public String number() { return number; }

    public String imageUrl() { return imageUrl; }

    public boolean showDivider() { return showDivider; }

    /**
     * Width divided by height of the page.
     */
    public double heightRatio() { return heightRatio; }

    public int getPageNumber() { return pageNumber; }

    public int getRessortIndex() { return ressortIndex; }
}
