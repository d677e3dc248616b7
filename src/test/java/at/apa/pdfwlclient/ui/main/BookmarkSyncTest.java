package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppPreferences;
import at.apa.pdfwlclient.data.model.api.BookmarkItem;
import at.apa.pdfwlclient.data.model.api.BookmarkList;
import at.apa.pdfwlclient.OpenedMagazine;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.Test;

/**
 * With bookmark sync on (the default) and a subscriber logged in, the bookmarks tab syncs with
 * the user's list on the backend: a local bookmark goes up, one from another device comes down.
 */
public class BookmarkSyncTest extends OpenedMagazine {

    /** Another device of the user puts this article of the magazine on the user's list. */
    private static void bookmarkElsewhere(MainActivity main, BookmarkList list, int newsItemId, String title, int pageId) {
        list.setBookmarkItems(List.of(new BookmarkItem(null, 3001, "2026-12-16T00:00:00.000+0000", "Wochenend-Magazin",
                "Lokales", newsItemId, title, "", pageId, 0, 0, 0)));
        main.api.syncBookmarkList(list).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Shows the personal screen's bookmarks page; returns the number of bookmarks listed. */
    private int bookmarksShown(MainActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_personal);
        device.run();
        ((TabLayout) main.findViewById(R.id.tabLayout_personal)).getTabAt(1).select();
        device.run();
        return ((RecyclerView) BookmarksTest.bookmarks(main).requireView().findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    @Test
    public void withSyncABookmarkGoesUpAndOneOnTheServerComesDown() throws Exception {
        MainActivity main = (MainActivity) device.firstStart("abo@example.org", "abo123");
        BookmarkList list = new BookmarkList(new AppPreferences(main).getBookmarksListId(), null, null);
        bookmarkElsewhere(main, list, 30012, "Schule erhält neue Tablets", 300102);

        // this device bookmarks the first one in the reader, then shows its bookmarks
        ArticleReaderActivity reader = (ArticleReaderActivity) openMagazine(main, "30011");
        reader.articleReaderPresenter.setBookmarked(reader.getCurrentNewsItem());
        assertEquals(2, bookmarksShown(main));

        list.setBookmarkItems(List.of());
        assertEquals(2, main.api.syncBookmarkList(list).subscribeOn(Schedulers.io()).blockingGet().getBookmarkItems().size());
    }

    @Test
    public void aDeviceThatOnlyReceivedBookmarksGetsOneAddedLaterTheSameDay() throws Exception {
        MainActivity main = (MainActivity) device.firstStart("abo@example.org", "abo123");
        BookmarkList list = new BookmarkList(new AppPreferences(main).getBookmarksListId(), null, null);
        bookmarkElsewhere(main, list, 30011, "Neuer Radweg am Fluss", 300101);
        assertEquals(1, bookmarksShown(main));

        // another device of the user adds one more later the same day; this one changed none
        bookmarkElsewhere(main, list, 30012, "Schule erhält neue Tablets", 300102);
        ((TabLayout) main.findViewById(R.id.tabLayout_personal)).getTabAt(0).select();
        device.run();
        assertEquals(2, bookmarksShown(main));
    }
}
