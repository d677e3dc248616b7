package at.apa.pdfwlclient.pdfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppPreferences;
import at.apa.pdfwlclient.OpenedMagazine;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import java.io.File;

import org.junit.Test;

/**
 * The PDF reader shows the magazine's first page, pages with the next button and the navigation
 * strip's sections (it keeps the last page, where the issue opens again); a tap on an article
 * block opens the article, one on the ad page its popover.
 */
public class PDFReaderActivityTest extends OpenedMagazine {

    @Test
    public void opensPagesAndOpensTappedArticlesAndAds() throws Exception {
        Activity reader = openMagazine(null);
        assertEquals(PDFReaderActivity.class, reader.getClass());
        AppPreferences preferences = new AppPreferences(reader);
        assertEquals("300101", preferences.getLastClickedArticleId2(preferences.pdfType, "3001"));

        device.tap(R.id.ereader_pdf_nextbutton_include);
        assertEquals("300102", preferences.getLastClickedArticleId2(preferences.pdfType, "3001"));

        // the navigation strip's second section starts at the third page
        shadowOf(reader).clickMenuItem(R.id.menu_content);
        device.run();
        RecyclerView sections = reader.findViewById(R.id.pdf_navigation_recyclerview_ressorts);
        sections.findViewHolderForAdapterPosition(1).itemView.performClick();
        device.run();
        assertEquals("300103", preferences.getLastClickedArticleId2(preferences.pdfType, "3001"));

        // a tap on the page's first article block opens that article
        View page = reader.findViewById(R.id.pdf_view);
        tap(page, 0.25f);
        Intent article = shadowOf(reader).getNextStartedActivity();
        assertEquals(ArticleReaderActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("30013", article.getStringExtra("BUNDLE_NEWSITEM_ID"));

        // the last page is an ad: a tap opens its popover with the HTML that came with the issue
        device.tap(R.id.ereader_pdf_nextbutton_include);
        tap(page, 0.5f);
        Activity popover = device.run();
        assertEquals(EPaperPopoverActivity.class, popover.getClass());
        WebView ad = (WebView) ((ViewGroup) popover.findViewById(R.id.main_content)).getChildAt(0);
        assertTrue(new File(Uri.parse(shadowOf(ad).getLastLoadedUrl()).getPath()).isFile());
    }

    private static void tap(View view, float heightFraction) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() * heightFraction, 0));
        }
    }
}
