package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.chip.Chip;


import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Search from the drawer, against the backend stand-in's archive (archiveArticle/findByCriteria):
 * a term finds its articles, a region chip narrows them, a hit opens its issue.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends FromTheStart {

    private static int hits(Activity search) {
        return ((RecyclerView) search.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    /** Lays the list out and returns its first row that shows the text. */
    private static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void aTermFindsArchiveArticlesARegionNarrowsThemAndAHitOpensItsIssue() throws Exception {
        Activity search = drawer(device.firstStart(), R.id.nav_search);
        assertEquals(SearchActivity.class, search.getClass());

        // an empty term is not submitted: the hint for an empty search stays, no result view
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("", true);
        device.run();
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_content).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.no_result).getVisibility());

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("Radweg", true);
        device.run();
        // articles of the last week in the device's (northern) region and beyond
        assertTrue(hits(search) > 1);
        assertEquals("from Last week in Region Nord 2 results",
                ((TextView) search.findViewById(R.id.result_header)).getText().toString());

        // the filter sheet, from the results' header: the southern region too, one chip each,
        // the searched one checked; the southern chip narrows the hits to its region
        search.findViewById(R.id.result_header).performClick();
        device.run();
        View sheet = ((DialogFragment) ((FragmentActivity) search).getSupportFragmentManager()
                .findFragmentByTag("SearchFilterBottomSheetFragment_FLAG")).requireDialog().getWindow().getDecorView();
        row(sheet.findViewById(R.id.filter_recyclerview), "Region Süd").performClick();
        sheet.findViewById(R.id.filter_button_ok).performClick();
        device.run();
        ViewGroup chips = search.findViewById(R.id.result_regionchipgroup);
        assertEquals(2, chips.getChildCount());
        assertTrue(((Chip) chips.getChildAt(0)).isChecked());
        assertFalse(((Chip) chips.getChildAt(1)).isChecked());
        chips.getChildAt(1).performClick();
        device.run();
        assertEquals(1, hits(search));

        row(search.findViewById(R.id.recyclerview), "Radweg").performClick();
        device.run();
        assertNotNull(((FragmentActivity) search).getSupportFragmentManager().findFragmentByTag("ZenvaNoFragment_FLAG"));

        // the sheet's own-range chip, while another period is checked, opens the date range picker
        search.findViewById(R.id.result_header).performClick();
        device.run();
        sheet = ((DialogFragment) ((FragmentActivity) search).getSupportFragmentManager()
                .findFragmentByTag("SearchFilterBottomSheetFragment_FLAG")).requireDialog().getWindow().getDecorView();
        sheet.findViewById(R.id.ownrange).performClick();
        device.run();
        assertNotNull(((FragmentActivity) search).getSupportFragmentManager().findFragmentByTag("SearchFilterDateRangePicker"));
    }
}
