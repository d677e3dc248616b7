/*
 * Opens an issue in the reader, then starts the search screen from it twice, once scoped to one
 * issue and once unscoped and switched offline, and counts the result rows for each term through
 * hits.
 */
package at.apa.pdfwlclient.ui.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.OpenedMagazine;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import org.junit.Test;

/**
 * Search in the downloaded magazine, as the article reader's menu starts it, and in all local
 * issues, as the search falls back to them offline.
 */
public class LocalSearchTest extends OpenedMagazine {

    /**
     * Submits the term through the SearchView and, after letting the device run, returns how many
     * rows the results list's adapter holds.
     */
    private int hits(Activity search, String term) throws Exception {
        ((SearchView) search.findViewById(R.id.searchView)).setQuery(term, true);
        device.run();
        return ((RecyclerView) search.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    @Test
    public void aTermFindsItsArticleInTheIssueAndInAllLocalIssues() throws Exception {
        Activity reader = openMagazine("30011");
        // The id "3001" and the name scope this search to one issue.
        SearchActivity.Companion.start(reader, null, "3001", "Wochenend-Magazin");
        Activity inIssue = device.run();
        assertEquals(1, hits(inIssue, "Tablets"));

        SearchActivity.Companion.start(reader, null, null, null);
        SearchActivity all = (SearchActivity) device.run();
        all.onInternetStateChanged(false, false);
        device.run();
        assertEquals(1, hits(all, "Tablets"));
        // A term that no local issue contains leaves the results list empty.
        assertEquals(0, hits(all, "Fußball"));
    }
}
