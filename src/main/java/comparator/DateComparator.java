package comparator;

import java.util.Comparator;
import java.util.Date;

import app.search.SearchResult;
import app.util.DateFormatter;

/**
 * Search results from the newest issue to the oldest; results without a readable date go last.
 */
public class DateComparator implements Comparator<SearchResult> {

    private final DateFormatter dateFormatter;

    public DateComparator(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
    }

    @Override
    public int compare(SearchResult first, SearchResult second) {
        Date firstDate = dateFormatter.parse(first.getIssueDate());
        Date secondDate = dateFormatter.parse(second.getIssueDate());
        if (firstDate == null || secondDate == null) {
            return firstDate == null ? (secondDate == null ? 0 : 1) : -1;
        }
        return secondDate.compareTo(firstDate);
    }
}
