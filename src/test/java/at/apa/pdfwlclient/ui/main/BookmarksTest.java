package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import app.bookmarks.BookmarksFragment;
import at.apa.pdfwlclient.OpenedMagazine;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The bookmarks tab of the personal screen: an article bookmarked in the reader shows in the
 * list and opens, a selection is deleted.
 */
public class BookmarksTest extends OpenedMagazine {

    static BookmarksFragment bookmarks(Activity main) {
        for (Fragment tab : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                if (child instanceof BookmarksFragment) return (BookmarksFragment) child;
            }
        }
        throw new AssertionError("no bookmarks tab");
    }

    @Test
    public void aBookmarkedArticleShowsOpensAndIsDeleted() throws Exception {
        ArticleReaderActivity reader = (ArticleReaderActivity) openMagazine("30011");
        reader.articleReaderPresenter.setBookmarked(reader.getCurrentNewsItem());
        // on the main screen (the reader stays open above it), the personal tab's bookmarks page

        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_personal);
        device.run();
        ((TabLayout) main.findViewById(R.id.tabLayout_personal)).getTabAt(1).select();
        device.run();
        BookmarksFragment tab = bookmarks(main);
        RecyclerView list = tab.requireView().findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        // a row is as tall as its card, not as the list
        View row = list.getChildAt(0);
        assertEquals(row.findViewById(R.id.bookmark_cardview).getHeight(), row.getHeight());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookmark_cardview).performClick();
        assertEquals(ArticleReaderActivity.class, device.run().getClass());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookmark_cardview).performLongClick();
        device.run();
        // select all, leave the edit mode and enter it again: select all selects the row again
        main.getWindow().getDecorView().findViewById(R.id.menu_edit_selectall).performClick();
        tab.clearActionMode(true);
        device.run();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookmark_cardview).performLongClick();
        device.run();
        main.getWindow().getDecorView().findViewById(R.id.menu_edit_selectall).performClick();
        device.run();
        // the action mode's delete, confirmed
        main.getWindow().getDecorView().findViewById(R.id.menu_edit_delete_bookmarks).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.run();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.no_content_layout).getVisibility());
    }
}
