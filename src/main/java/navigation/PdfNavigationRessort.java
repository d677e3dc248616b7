package navigation;

/**
 * One ressort (chapter) entry of the PDF reader's navigation: its title and the issue position
 * of its first page.
 */
public class PdfNavigationRessort {

    private final int index;
    private final String title;

    public PdfNavigationRessort(int index, String title) {
        this.index = index;
        this.title = title;
    }

    public String title() { return title; }

    public int getIndex() { return index; }
}
