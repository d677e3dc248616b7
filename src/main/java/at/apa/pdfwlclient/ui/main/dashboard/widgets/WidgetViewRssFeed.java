/*
 * Shows an RSS feed on the dashboard as a swipeable pager of article cards. initWidget creates the
 * adapter and shows either a text title or a logo, then posts a runnable that subscribes to a
 * refresh bus. A REFRESH message, or regaining connectivity while no pages are loaded, calls
 * loadFeed. loadFeed resolves the feed URL through the UrlHelper and hands it to parseFeed, whose
 * parser callback passes the items to bindPages. Tapping a card stores its article in
 * clickedArticle and calls checkPaidContent; performUrlAction later reads that article, opens its
 * link and clears it.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.bus2.JobMessage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;

import app.config.AppPreferences;

import app.databinding.WidgetViewRssFeedBinding;

import java.util.ArrayList;

import rss.RssItem;
import rss.RssParser;

import app.statistics.AnalyticsParam;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;

import app.util.DeviceUtils;
import app.util.Disposables;
import app.util.AnalyticsParams;
import app.util.LogKt;
import app.util.OptionalValue;
import app.util.UrlHelper;
import app.util.ViewHelper;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import io.reactivex.disposables.Disposable;

@SuppressLint("LogNotTimber")
public class WidgetViewRssFeed extends WidgetView {

    /**
     * Created in onFinishInflate, so every method that reads binding.content relies on inflation
     * having finished first.
     */
    WidgetViewRssFeedBinding binding;
    /**
     * None of these collaborators is assigned in this class, so they must hold values before
     * initWidget's posted runnable, loading and click handling use them.
     */
    ViewHelper dimensionConverter;
    StatisticsTracker analyticsTracker;
    UrlHelper rssRepository;
    AppPreferences featureToggles;
    JobMessage refreshBus;

    /**
     * Created in initWidget; the connectivity handlers call hasItems on it, so they assume
     * initWidget ran outside edit mode.
     */
    private ArticlePagerAdapter pagerAdapter;
    /**
     * Disposed before each re-registration, so this field never keeps more than one refresh
     * subscription alive.
     */
    private Disposable reloadSubscription;
    /**
     * Kept so bindPages can remove the previous listener before adding a new one; without this,
     * each reload would stack another listener that moves the dots.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Obtained in initWidget and used by the adapter's instantiateItem to inflate each card.
     */
    private LayoutInflater inflater;

    /**
     * Raw sizes from the last measure specs; they are used only in the debug log and the developer
     * size overlay.
     */
    int measuredWidth;
    int measuredHeight;
    /**
     * Set by onItemClicked only for items with a non-empty link, then read and reset to null by
     * performUrlAction; null means no tap is pending.
     */
    private RssItem clickedArticle = null;

    public WidgetViewRssFeed(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetViewRssFeed(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the adapter's items and sets the adapter again so the pager rebuilds its pages,
     * then sizes the dot indicator to the item count. An empty list gives zero pages and zero
     * dots.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindPages(DashboardWidget widget, ArrayList<RssItem> items) {
        pagerAdapter.setItems(items);
        binding.content.viewPager.setAdapter(pagerAdapter);
        binding.content.widgetRssfeedViewPagerCountDots.setNoOfPages(items.size());
        if (pageChangeListener != null) {
            binding.content.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                binding.content.widgetRssfeedViewPagerCountDots.onPageChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        };
        binding.content.viewPager.addOnPageChangeListener(pageChangeListener);

        if (this.widget.isFullSizeImage()) {

            // Fix text color
            binding.content.widgetRssfeedTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

            // Full-size image mode pins the pager to all four edges of its parent with zero
            // margins, so the cards fill the widget. The dots are lifted 70 dp from the bottom so
            // they sit over the image.
            ConstraintLayout constraintLayout = (ConstraintLayout) binding.content.viewPager.getParent();
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            constraintSet.connect(binding.content.viewPager.getId(), ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP, 0);
            constraintSet.connect(binding.content.viewPager.getId(), ConstraintSet.BOTTOM, constraintLayout.getId(), ConstraintSet.BOTTOM, 0);
            constraintSet.connect(binding.content.viewPager.getId(), ConstraintSet.RIGHT, constraintLayout.getId(), ConstraintSet.RIGHT, 0);
            constraintSet.connect(binding.content.viewPager.getId(), ConstraintSet.LEFT, constraintLayout.getId(), ConstraintSet.LEFT, 0);
            constraintSet.applyTo(constraintLayout);

            ConstraintLayout.LayoutParams vpParams = (ConstraintLayout.LayoutParams) binding.content.viewPager.getLayoutParams();
            vpParams.setMargins(0, 0, 0, 0);
            binding.content.viewPager.setLayoutParams(vpParams);

            ConstraintLayout.LayoutParams indicatorParams = (ConstraintLayout.LayoutParams) binding.content.widgetRssfeedViewPagerCountDots.getLayoutParams();
            indicatorParams.setMargins(0, 0, 0, dimensionConverter.dpToPx(70.0F));
            binding.content.widgetRssfeedViewPagerCountDots.setLayoutParams(indicatorParams);
        }

        // Autoscroll runs only for a nonzero interval given in seconds; for example, 5 becomes a
        // 5000 ms slide interval. It stops when touched and cycles from the last page back to the
        // first.
        if (widget.getAutoscrollEverySeconds() != 0) {
            binding.content.viewPager.setSlideInterval(widget.getAutoscrollEverySeconds() * 1000);
            binding.content.viewPager.setStopWhenTouch(true);
            binding.content.viewPager.startAutoScroll();
            binding.content.viewPager.setCycle(true);
        }
    }

    /**
     * Declared to throw Exception so it can serve as the success consumer in loadFeed's subscribe.
     * On success the parsed list goes straight to bindPages. On error only the error callback
     * runs, so pages already shown stay in place.
     */
    private void parseFeed(String parseUrl) throws Exception {
        RssParser parser = new RssParser();
        parser.execute(parseUrl);
        parser.setCallback(new RssParser.Callback() {
            @Override
            public void onSuccess(final ArrayList<RssItem> list) {
                gc.a_2.d("Rss-Parsing: %s", list);
                bindPages(widget, list);
            }

            @Override
            public void onError(Throwable nt) {
                gc.a_2.e("Rss-Parsing error: %s", nt);
            }
        });
    }

    /**
     * Asks the UrlHelper for this widget's feed URL as a reactive source and passes each emitted
     * URL to parseFeed. If resolving the URL fails, only the error handler runs and the pager is
     * left unchanged.
     */
    @SuppressLint("CheckResult")
    private void loadFeed() {
        Log.d(TAG, "parseRssUrl: " + widget.getName());
        rssRepository.getDashboardRssWidgetUrl(widget)
                .subscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .unsubscribeOn(s9.a_2.b())
                .subscribe(this::parseFeed, throwable -> gc.a_2.m("## loadFeed failed: %s", throwable.getMessage()));
    }

    /**
     * Disposes any earlier refresh subscription and then subscribes again. Only a present value
     * equal to JobMessage.REFRESH resets the bus and reloads the feed; empty or other values are
     * ignored.
     */
    private void registerForReload(DashboardWidget widget) {
        gc.a_2.d("## registerForReload %s", widget.getName());

        Disposables.dispose(reloadSubscription);
        reloadSubscription = refreshBus.observe()
            .subscribeOn(s9.a_2.b())
            .unsubscribeOn(s9.a_2.b())
            .observeOn(v8.a_2.a())
            .subscribeWith(new u9.a_2<OptionalValue<String>>() {
                @Override
                public void onNext(OptionalValue<String> optional) {
                    if (optional.isPresent()) {
                        if (optional.get().equals(JobMessage.REFRESH)) {
                            gc.a_2.d("## RxRefreshRssWidgetsBus: %s for %s", optional.get(), widget.getName());
                            refreshBus.reset();
                            loadFeed();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });

        disposables.a(reloadSubscription);
    }

    /**
     * In layout-editor preview it returns right after the base setup, so the adapter, inflater and
     * subscriptions never exist there.
     */
    @Override
    public void initWidget(DashboardWidget widget) {
        super.initWidget(widget);

        if (isInEditMode()) {
            return;
        }

        this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.pagerAdapter = new ArticlePagerAdapter(this.widget);

        // A non-empty logo value is treated as a drawable resource name in the app package rather
        // than fetched as a URL. A name with no matching drawable resolves to id 0. Glide loads it
        // only while the logo view's context is still valid.
        if (TextUtils.isEmpty(widget.getLogoSrcUrl())) {
            binding.content.widgetRssfeedTitle.setVisibility(View.VISIBLE);
            binding.content.logoDrawable.setVisibility(View.INVISIBLE);
        } else {
            binding.content.widgetRssfeedTitle.setVisibility(View.INVISIBLE);
            binding.content.logoDrawable.setVisibility(View.VISIBLE);
            if (DeviceUtils.isContextValid(binding.content.logoDrawable.getContext())) {
                int logoResId = binding.content.logoDrawable.getResources().getIdentifier(widget.getLogoSrcUrl(), "drawable", binding.content.logoDrawable.getContext().getPackageName());
                Glide.with(binding.content.logoDrawable.getContext()).load(logoResId).into(binding.content.logoDrawable);
            }
        }

        // register
        post(new Runnable() {
            @Override
            public void run() {
                // Queued with post, so the refresh subscription and the size readout happen after
                // initWidget returns. The readout shows measuredWidth x measuredHeight, for
                // example 1080x600, and appears only in dev builds or developer mode.
                registerForReload(WidgetViewRssFeed.this.widget);
                Log.d(TAG, "onMeasure POST WidgetViewRssFeed(" + WidgetViewRssFeed.this.widget.getName() + "): w=" + WidgetViewRssFeed.this.measuredWidth + ", h=" + WidgetViewRssFeed.this.measuredHeight);
                if (APAWlApp.isMpsDevVersion() || featureToggles.isDeveloperMode()) {
                    FrameLayout deviceMeasurement = findViewById(R.id.measurement);
                    deviceMeasurement.setVisibility(VISIBLE);
                    TextView textView = findViewById(R.id.tv_measurement);
                    textView.setText(WidgetViewRssFeed.this.measuredWidth + "x" + WidgetViewRssFeed.this.measuredHeight);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // binding stays null until this runs.
        binding = WidgetViewRssFeedBinding.bind(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stores the spec sizes before delegating; these are the sizes the parent offers, not the
        // final measured dimensions.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();
        // Acts only while no pages are loaded. The offline overlay is hidden after a 1000 ms
        // delay.
        if (!pagerAdapter.hasItems()) {
            dimensionConverter.setViewVisibleDelayed(binding.noConnectionLayout.container, false, 1000);
            // This reload covers a feed that was never loaded or failed while offline; once any
            // item is present, a reconnect does nothing.
            loadFeed();
        }
    }

    @Override
    protected void onNoInternetConnection() {
        super.onNoInternetConnection();
        // The offline overlay is shown only when no pages exist; a widget that already has items
        // keeps showing them while offline.
        if (!pagerAdapter.hasItems()) {
            binding.noConnectionLayout.container.setVisibility(VISIBLE);
        }
    }

    /**
     * Without a stored article it returns early and changes nothing. If handleInAppUrl accepts the
     * link, a URL-action event is sent. Otherwise an open-item event with feed and item details is
     * sent, and the trimmed link opens in the in-app browser.
     */
    @Override
    public void performUrlAction() {
        if (this.clickedArticle == null) {
            gc.a_2.m("The clicked article must be set before the authorized check.");
            return;
        }

        if (rssRepository.handleInAppUrl(getContext(), dashboardCallbackRef, this.clickedArticle.getLink())) {
            gc.a_2.k(LogKt.callerTag()).a("Rss shouldOverrideUrlLoading: action valid! %s", this.clickedArticle.getLink());
            analyticsTracker.sendEventWithParams(StatisticEvent2.DashboardRssWidgetPerformURLAction, AnalyticsParams.of(
                AnalyticsParam.widgetName, this.widget.getName(),
                AnalyticsParam.website, this.clickedArticle.getLink()));
            if (rssRepository.isOpenLinkUrl(this.clickedArticle.getLink())) {
                // Open-link URLs carry their real target in the url query parameter, which is the
                // value tracked. getQueryParameter returns null when that parameter is absent.
                rssRepository.trackOpenLink(Uri.parse(this.clickedArticle.getLink()).getQueryParameter("url"), this.widget.getName());
            }
        } else {
            analyticsTracker.sendEventWithParams(StatisticEvent2.DashboardRSSWidgetOpenItem, AnalyticsParams.of(
                AnalyticsParam.widgetName, this.widget.getName(),
                AnalyticsParam.feedUrl, this.widget.getUrl(),
                AnalyticsParam.feedTitle, this.clickedArticle.getFeedTitle(),
                AnalyticsParam.feedItemUrl, this.clickedArticle.getLink(),
                AnalyticsParam.feedItemTitle, this.clickedArticle.getTitle(),
                AnalyticsParam.feedItemId, this.clickedArticle.getId()));
            rssRepository.openInternalUrlInAppBrowser(getContext(), this.clickedArticle.getLink().trim(), true);
        }
        // Set handled url to null
        this.clickedArticle = null;
    }

    /**
     * Non-static adapter that builds one card per RssItem on demand and shares the outer view's
     * inflater, dimensionConverter and clickedArticle. getCount follows whichever list setItems
     * installed last.
     */
    public class ArticlePagerAdapter extends PagerAdapter {

        private ArrayList<RssItem> items = new ArrayList<>();
        private DashboardWidget widget;

        public ArticlePagerAdapter(DashboardWidget widget) {
            this.widget = widget;
        }

        /**
         * Inflates a card and sets its trimmed title when the title is non-empty. In full-size
         * mode the image is stretched over the whole card with zero margins and the title is
         * padded 12, 4, 12 and 8 dp; otherwise the image is clipped to its outline.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.widgetview_rssfeed_item, container, false);

            TextView tv = layout.findViewById(R.id.widget_rssfeed_text);
            ImageView contentImage = layout.findViewById(R.id.widget_rssfeed_image);
            FrameLayout noImageView = layout.findViewById(R.id.widget_rssfeed_noimage);
            RssItem item = items.get(position);

            if (!TextUtils.isEmpty(item.getTitle())) {
                tv.setText(item.getTitle().trim());
            }

            if (this.widget.isFullSizeImage()) {
                ConstraintLayout constraintLayout = (ConstraintLayout) contentImage.getParent();
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(constraintLayout);
                constraintSet.connect(contentImage.getId(), ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP, 0);
                constraintSet.connect(contentImage.getId(), ConstraintSet.BOTTOM, constraintLayout.getId(), ConstraintSet.BOTTOM, 0);
                constraintSet.connect(contentImage.getId(), ConstraintSet.RIGHT, constraintLayout.getId(), ConstraintSet.RIGHT, 0);
                constraintSet.connect(contentImage.getId(), ConstraintSet.LEFT, constraintLayout.getId(), ConstraintSet.LEFT, 0);
                constraintSet.applyTo(constraintLayout);

                ConstraintLayout.LayoutParams vpParams = (ConstraintLayout.LayoutParams) contentImage.getLayoutParams();
                vpParams.setMargins(0, 0, 0, 0);
                contentImage.setLayoutParams(vpParams);
                tv.setPadding(dimensionConverter.dpToPx(12.0F), dimensionConverter.dpToPx(4.0F), dimensionConverter.dpToPx(12.0F), dimensionConverter.dpToPx(8.0F));
            } else {
                contentImage.setClipToOutline(true);
            }

            // The placeholder is shown when there is no image URL or Glide fails, and hidden once
            // the image arrives. Both listener callbacks return false, so Glide still performs its
            // normal handling.
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                if (DeviceUtils.isContextValid(contentImage.getContext())) {
                    Glide.with(contentImage.getContext())
                            .load(item.getImageUrl().trim())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    gc.a_2.m("Rss Image onLoadFailed");
                                    noImageView.setVisibility(VISIBLE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                    noImageView.setVisibility(INVISIBLE);
                                    return false;
                                }
                            }).into(contentImage);
                }
            } else {
                noImageView.setVisibility(VISIBLE);
            }

            // Each card's listener captures its own item, so a tap routes exactly that item to
            // onItemClicked.
            layout.setOnClickListener(view -> onItemClicked(item, view));
            // The card is added to the container and also returned as the page key;
            // isViewFromObject compares it by identity and destroyItem removes it.
            container.addView(layout);
            return layout;
        }

        /**
         * Reports whether the list is non-empty according to DeviceUtils.isNotEmpty. Both
         * connectivity handlers use it to decide whether to reload or to show the offline overlay.
         */
        public boolean hasItems() {
            if (DeviceUtils.isNotEmpty(this.items)) {
                return true;
            }
            return false;
        }

        public void setItems(ArrayList<RssItem> items) {
            // Keeps the caller's list reference as is; bindPages sets the adapter right afterwards
            // so the pager picks up the new count.
            this.items = items;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        /**
         * Ignores items with an empty link. Otherwise it remembers the item for performUrlAction
         * and passes the item's paid-content type to checkPaidContent.
         */
        private void onItemClicked(RssItem clickedItem, View view) {
            if (!TextUtils.isEmpty(clickedItem.getLink())) {
                WidgetViewRssFeed.this.clickedArticle = clickedItem;
                checkPaidContent(clickedItem.getPaidContentType());
            }
        }
    } // end ArticlePagerAdapter
}
