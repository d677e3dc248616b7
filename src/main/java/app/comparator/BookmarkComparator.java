/*
 * Each comparison parses both issue dates with the given DateFormatter and counts a null result as
 * unreadable.
 */
package app.comparator;

import java.util.Comparator;
import java.util.Date;

import app.util.DateFormatter;
import at.apa.pdfwlclient.data.model.Bookmark;

/**
 * Newest issue first; bookmarks without a readable date go last.
 */
public class BookmarkComparator implements Comparator<Bookmark> {

    private final DateFormatter dateFormatter;

    public BookmarkComparator(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
    }

    @Override
    public int compare(Bookmark first, Bookmark second) {
        Date firstDate = dateFormatter.parse(first.getIssueDate());
        Date secondDate = dateFormatter.parse(second.getIssueDate());
        if (firstDate == null || secondDate == null) {
            // An unreadable first date returns 1, which moves it after the other. Two unreadable
            // dates compare equal.
            return firstDate == null ? (secondDate == null ? 0 : 1) : -1;
        }
        // Swapping the arguments gives descending order.
        return secondDate.compareTo(firstDate);
    }
}
