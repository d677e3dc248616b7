package app.newsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import app.newsticker2.NewsTickerItem;
import app.newsticker2.NewsTickerRssParser;

import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.main.FromTheStart;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.tabs.TabLayout;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The news ticker tab from the first start, against the backend stand-in (URL_BACKEND and
 * MAIN_NAV_URL_NEWSTICKER of default.properties): its channels and items, a free item opens in the
 * in-app browser, a premium one asks the user, who has no subscription, to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTickerTabTest extends FromTheStart {

    @Test
    public void listsChannelsAndItemsOpensAFreeItemAndAsksForLoginForAPremiumOne() throws Exception {
        device.firstStart();
        Activity main = device.tap(R.id.action_newsticker);

        TabLayout tabs = main.findViewById(R.id.tabLayout_newsTicker);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Zeitung Nord", tabs.getTabAt(0).getText().toString());
        RecyclerView items = main.findViewById(R.id.newsticker_viewpager).findViewById(R.id.recyclerview);
        assertTrue(items.getAdapter().getItemCount() > 1);

        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = device.started();
        assertEquals(InAppWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("WEBVIEWURL").startsWith(server.baseUrl() + "share/"));

        // the feed's second item is premium
        items.scrollToPosition(1);
        device.run();
        // a holder whose image failed to load (hidden on a phone) shows the image of the item bound to it next
        RecyclerView.ViewHolder holder = items.findViewHolderForAdapterPosition(1);
        ImageView image = holder.itemView.findViewById(R.id.newsticker_item_image);
        ((NewsTickerAdapter) items.getAdapter()).onImageLoadFailed(image);
        items.getAdapter().onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(0, holder.itemView.findViewById(R.id.newsticker_item_date).getPaddingBottom());
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(AuthActivity.class.getName(), device.started().getComponent().getClassName());
    }

    @Test
    public void anItemWhoseMediaTagHasNoAddressKeepsItsEnclosureImage() {
        List<NewsTickerItem> items = new NewsTickerRssParser().parseItems("<rss><channel><item><title>a</title>"
                + "<enclosure url=\"http://example.org/i.jpg\"/><media:content medium=\"image\"/></item></channel></rss>");
        assertEquals(1, items.size());
        assertEquals("http://example.org/i.jpg", items.get(0).getImageUrl());
    }
}
