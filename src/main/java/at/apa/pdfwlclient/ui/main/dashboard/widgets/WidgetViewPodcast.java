/*
 * Podcast carousel tile for the dashboard. On a connection, and only while the pager has no items,
 * the feed url for the widget is resolved through UrlActionHandler, its podcast items are loaded,
 * and they are shown as pages in a ViewPager with dot indicators and optional auto-scroll. Tapping
 * a page with a url stores it as selectedPodcast and starts the paid-content check;
 * performUrlAction, which runs after a successful check, tracks the event, navigates to the url
 * and locks out further taps until the view becomes visible again. A RELOAD_PODCAST_WIDGETS
 * message on the refresh bus reloads the feed. initWidget creates the adapter that the connection
 * callbacks read, so it has to run first.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;

import app.bus2.CacheMessage;
import app.config.AppPreferences;
import app.databinding.WidgetPodcastBinding;
import app.statistics.AnalyticsParam;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;
import app.util.AnalyticsParams;
import app.util.Disposables;
import app.util.DeviceUtils;
import app.util.OptionalValue;
import app.util.UrlActionHandler;
import app.util.ViewHelper;

import io.reactivex.SingleSource;

import app.audio.PodcastWidgetItem;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

@SuppressLint("LogNotTimber")
public class WidgetViewPodcast extends WidgetView {


    /**
     * The inflated binding of this view.
     */
    WidgetPodcastBinding binding;

    ViewHelper dimens;

    /**
     * One inflated view per item serves as the page key, so isViewFromObject compares by identity
     * and destroyItem removes that same view from the container.
     */
    public class PodcastPagerAdapter extends PagerAdapter {

        /**
         * Starts empty, so getCount is 0 and isEmpty is true until the first feed load.
         */
        private ArrayList<PodcastWidgetItem> items = new ArrayList<>();
        private DashboardWidget widget;

        public PodcastPagerAdapter(DashboardWidget widget) {
            this.widget = widget;
        }

        /**
         * Replaces the whole list without notifying the pager; setupPager sets the adapter on the
         * pager again right after calling this.
         */
        public void setItems(ArrayList<PodcastWidgetItem> items) {
            this.items = items;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        /**
         * TextUtils.isEmpty is also true for null, so items without a url are ignored, as are all
         * taps while openingPodcast is set.
         */
        private void onItemClicked(PodcastWidgetItem podcast, View view) {
            // Remember the clicked podcast list entry for later checking if the content is authorized to view.
            if (!TextUtils.isEmpty(podcast.getUrl()) && !openingPodcast) {
                selectedPodcast = podcast;
                // The result of the check comes back through performUrlAction, which reads
                // selectedPodcast.
                checkPaidContent(podcast.getPaidContentType());
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.widgetview_podcast_item, container, false);
            TextView text = (TextView) view.findViewById(R.id.widget_podcast_text);
            ImageView image = (ImageView) view.findViewById(R.id.widget_podcast_image);
            FrameLayout noImage = (FrameLayout) view.findViewById(R.id.widget_podcast_noimage);

            // set text and image
            PodcastWidgetItem podcast = items.get(position);
            // The text is set only when the playlist has at least two entries and the second one
            // (index 1) has a non-empty title; for example the label "Episode" and the title "
            // News " give "Episode News". Otherwise the layout's default text stays.
            if (podcast.getAudioPlayerObject() != null && !DeviceUtils.isNullOrEmpty(podcast.getAudioPlayerObject().getPlayListItems()) && podcast.getAudioPlayerObject().getPlayListItems().size() > 1 && !TextUtils.isEmpty(podcast.getAudioPlayerObject().getPlayListItems().get(1).getTitle())) {
                StringBuilder sb = new StringBuilder();
                sb.append(podcast.getEpisodeLabel()).append(" ").append(podcast.getAudioPlayerObject().getPlayListItems().get(1).getTitle().trim());
                text.setText(sb.toString());
            }

            // A full-size image fills its parent with no margins and the text gets 12, 4, 12 and 8
            // dp padding; otherwise the image is clipped to its outline.
            if (widget.isFullSizeImage()) {
                ConstraintLayout cl = (ConstraintLayout) image.getParent();
                ConstraintSet set = new ConstraintSet();
                set.clone(cl);
                set.connect(image.getId(), ConstraintSet.TOP, cl.getId(), ConstraintSet.TOP, 0);
                set.connect(image.getId(), ConstraintSet.BOTTOM, cl.getId(), ConstraintSet.BOTTOM, 0);
                set.connect(image.getId(), ConstraintSet.RIGHT, cl.getId(), ConstraintSet.RIGHT, 0);
                set.connect(image.getId(), ConstraintSet.LEFT, cl.getId(), ConstraintSet.LEFT, 0);
                set.applyTo(cl);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) image.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                image.setLayoutParams(layoutParams);

                text.setPadding(dimens.dpToPx(12f), dimens.dpToPx(4f), dimens.dpToPx(12f), dimens.dpToPx(8f));

            } else {
                image.setClipToOutline(true);
            }

            // With no image url the placeholder is shown at once; with an invalid Glide context
            // nothing is loaded and the placeholder stays as the layout defines it.
            if (!TextUtils.isEmpty(podcast.getImageUrl())) {
                if (DeviceUtils.isValidContextForGlide(image.getContext())) {
                    Glide.with(image.getContext())
                            .load(podcast.getImageUrl().trim())
                            .listener(new RequestListener<Drawable>() {

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    gc.a_2.m("Rss Image onLoadFailed");
                                    noImage.setVisibility(View.VISIBLE);
                                    // Returning false lets Glide go on with its normal handling of
                                    // the target after the placeholder is toggled.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                    noImage.setVisibility(View.INVISIBLE);
                                    return false;
                                }
                            })
                            .into(image);
                }
            } else {
                noImage.setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(v -> onItemClicked(podcast, v));

            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Delegates to DeviceUtils.isNullOrEmpty on the item list; the connection callbacks use it
         * to load only while the pager has no content.
         */
        public boolean isEmpty() {
            if (DeviceUtils.isNullOrEmpty(items)) {
                return true;
            } else {
                return false;
            }
        }
    }


    // The podcast pager adapter.
    private PodcastPagerAdapter pagerAdapter;

    // The page change listener currently registered on the pager.
    private ViewPager.OnPageChangeListener pageChangeListener;

    // Handling the registration to the cache messages.
    private Disposable refreshSubscription;

    // Inflater for the pager items.
    private LayoutInflater inflater;
    /**
     * Sizes from the last onMeasure; read only for the log and the debug overlay.
     */
    int measuredHeight;
    int measuredWidth;
    StatisticsTracker tracker;
    AppPreferences settings;
    /**
     * Resolves the feed url for a widget and loads its podcast items.
     */
    UrlActionHandler feedRepository;
    CacheMessage refreshBus;

    // A lock for opening podcasts. After opening one podcast, all other click events are
    // discarded until the widget becomes visible again.
    private boolean openingPodcast = false;

    // Will be set if a podcast was clicked. Will be handled after the authorization check.
    private PodcastWidgetItem selectedPodcast = null;

    /////////////////////////////////////////////////////////////
    // Lifecycle handling
    /////////////////////////////////////////////////////////////

    public WidgetViewPodcast(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetViewPodcast(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        binding = WidgetPodcastBinding.bind(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.d(TAG, "onVisibilityChanged: " + visibility);
        // Only VISIBLE clears the lock; INVISIBLE and GONE keep it. The change can come from this
        // view or from an ancestor.
        if (visibility == View.VISIBLE)
            openingPodcast = false;
    }

    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();
        // A pager that already has items is not reloaded on reconnect; the no-connection overlay
        // is passed to setViewVisibleDelayed with false and 1000 before loading starts.
        if (pagerAdapter.isEmpty()) {
            dimens.setViewVisibleDelayed(binding.noConnectionLayout.container, false, 1000);
            loadPodcasts();
        }
    }

    @Override
    protected void onNoInternetConnection() {
        super.onNoInternetConnection();
        // The overlay is shown only when there is nothing to page through.
        if (pagerAdapter.isEmpty()) binding.noConnectionLayout.container.setVisibility(VISIBLE);
    }

    /***
     * This will be called after a successful paid content check.
     */
    @Override
    public void performUrlAction() {
        // Guards against a call without a preceding tap, or a second call after selectedPodcast
        // was released below.
        if (selectedPodcast == null) {
            gc.a_2.m("The clicked podcast must be set before the authorized check.");
            return;
        }

        // Ignore further clicks until the widget becomes visible again.
        openingPodcast = true;

        // The feed title is sent as null when the podcast has no audio player object.
        tracker.trackEventWithParams(StatisticEvent2.DashboardWidgetOpenPodcast,
                AnalyticsParams.triple(
                        AnalyticsParam.widgetName, widget.getName(),
                        AnalyticsParam.podcastFeedTitle, selectedPodcast.getAudioPlayerObject() != null ? selectedPodcast.getAudioPlayerObject().getTitle() : null,
                        AnalyticsParam.podcastFeedUrl, selectedPodcast.getUrl()));

        // Open the podcast.
        getDashboardCallback().navigateTo(selectedPodcast.getUrl());
        // Release pointer to clicked podcast to not handling any authorized request.
        selectedPodcast = null;
    }

    /**
     * Sets up the pager adapter and the widget logo or title.
     *
     * @param widget the widget to init.
     */
    @Override
    public void initWidget(DashboardWidget widget) {
        super.initWidget(widget);

        // Do not load data if the view is shown in edit mode.
        if (isInEditMode()) return;

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // create pager adapter
        pagerAdapter = new PodcastPagerAdapter(this.widget);

        // set widget logo or text
        if (!TextUtils.isEmpty(widget.getLogoSrcUrl())) {
            binding.widget.widgetPodcastTitle.setVisibility(View.INVISIBLE);
            binding.widget.logo.setVisibility(View.VISIBLE);
            if (DeviceUtils.isValidContextForGlide(binding.widget.logo.getContext())) {
                Glide.with(binding.widget.logo.getContext())
                        .load(binding.widget.logo.getResources().getIdentifier(widget.getLogoSrcUrl(), "drawable", binding.widget.logo.getContext().getPackageName()))
                        .into(binding.widget.logo);
            }
        } else {
            binding.widget.widgetPodcastTitle.setVisibility(View.VISIBLE);
            binding.widget.logo.setVisibility(View.INVISIBLE);
        }
        // Defer registering for reload to the next frame, when the measurement of this widget is completed.
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after measurement, when measuredWidth and measuredHeight are
                // filled.
                registerForReload(WidgetViewPodcast.this.widget);
                Log.d(TAG, "onMeasure POST " + "WidgetViewPodcast(" + WidgetViewPodcast.this.widget.getName() + ")" + ": w=" + measuredWidth + ", h=" + measuredHeight);

                if ( APAWlApp.isMpsDevVersion() || settings.isDeveloperMode()  ) {
                    FrameLayout measurement = (FrameLayout) findViewById(R.id.measurement);
                    measurement.setVisibility(View.VISIBLE);
                    TextView tv = (TextView)findViewById(R.id.tv_measurement);
                    tv.setText(Integer.toString(measuredWidth )+"x"+Integer.toString(measuredHeight));
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupPager(DashboardWidget widget, ArrayList<PodcastWidgetItem> podcasts) {
        // The adapter is set on the pager again on each load so the new list is shown, and the dot
        // count follows the number of podcasts.
        pagerAdapter.setItems(podcasts);
        binding.widget.pager.setAdapter(pagerAdapter);
        binding.widget.viewPagerCountDots.setNoOfPages(podcasts.size());

        // add PageSelectHandler
        if (pageChangeListener != null) binding.widget.pager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binding.widget.viewPagerCountDots.onPageChange(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        binding.widget.pager.addOnPageChangeListener(pageChangeListener);

        // Handle padding for full size image
        if (this.widget.isFullSizeImage()) {

            binding.widget.widgetPodcastTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

            ConstraintLayout cl = (ConstraintLayout) binding.widget.pager.getParent();
            ConstraintSet set = new ConstraintSet();
            set.clone(cl);
            set.connect(binding.widget.pager.getId(), ConstraintSet.TOP, cl.getId(), ConstraintSet.TOP, 0);
            set.connect(binding.widget.pager.getId(), ConstraintSet.BOTTOM, cl.getId(), ConstraintSet.BOTTOM, 0);
            set.connect(binding.widget.pager.getId(), ConstraintSet.RIGHT, cl.getId(), ConstraintSet.RIGHT, 0);
            set.connect(binding.widget.pager.getId(), ConstraintSet.LEFT, cl.getId(), ConstraintSet.LEFT, 0);
            set.applyTo(cl);


            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.widget.pager.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            binding.widget.pager.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams layoutParamsPageIndicator = (ConstraintLayout.LayoutParams) binding.widget.viewPagerCountDots.getLayoutParams();
            layoutParamsPageIndicator.setMargins(0, 0, 0, dimens.dpToPx(70f));
            binding.widget.viewPagerCountDots.setLayoutParams(layoutParamsPageIndicator);

        }

        // auto scrolling the pager
        if (widget.getAutoscrollEverySeconds() != 0) {
            binding.widget.pager.setSlideInterval(widget.getAutoscrollEverySeconds() * 1000);
            binding.widget.pager.setStopWhenTouch(true);
            binding.widget.pager.startAutoScroll();
            binding.widget.pager.setCycle(true);

        }
    }

    /////////////////////////////////////////
    // Chain functions for reload handling
    /////////////////////////////////////////

    /**
     * This will be called when the RSS feed has been successfully parsed.
     *
     * @param podcasts the parsed RSS podcasts
     */
    private void onPodcastsParsed(ArrayList<PodcastWidgetItem> podcasts) throws Exception {
        Log.d(TAG, "parsePodcasts: " + podcasts);
        setupPager(this.widget, podcasts);
    }

    /**
     * This will be called after an error occurred at parsing RSS file.
     *
     * @param throwable any exception from the chain.
     */
    private static void onParseError(Throwable throwable) throws Exception {
        Log.e(TAG, "parsePodcasts: error " + throwable.getMessage());
    }

    /**
     * This will fetch all podcasts from the given rss and render the podcast list.
     */
    @SuppressLint("CheckResult")
    private void loadPodcasts() {
        Log.d(TAG, "parsePodcastUrl: " + this.widget.getName());

        // flatMap first resolves the feed url and then loads the items; an error at either step
        // goes to onParseError, which only logs, so the pager keeps what it showed before.
        feedRepository.getDashboardPodcastWidgetUrl(this.widget)
                .flatMap(this::fetchFeed)
                .subscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .unsubscribeOn(s9.a_2.b())
                .subscribe(this::onPodcastsParsed, throwable -> onParseError(throwable));
    }

    private SingleSource<ArrayList<PodcastWidgetItem>> fetchFeed(String widgetUrl) throws Exception {
        return feedRepository.loadPodcastWidget(widgetUrl);
    }

    /**
     * Registers for reload messages of the podcast widgets.
     */
    private void registerForReload(DashboardWidget dashboardWidget) {
        gc.a_2.d("## registerForReload %s", dashboardWidget.getName());
        // Disposing the previous subscription first means repeated initWidget calls leave a single
        // listener on the bus.
        Disposables.dispose(refreshSubscription);
        this.refreshSubscription =
                this.refreshBus.observe()
                        .subscribeOn(s9.a_2.b())
                        .unsubscribeOn(s9.a_2.b())
                        .observeOn(v8.a_2.a())
                        .subscribeWith(new u9.a_2<OptionalValue<String>>() {
                            @Override
                            public void onNext(OptionalValue<String> messageOpt) {
                                // Only the podcast reload message triggers a new feed load; any
                                // other or absent message is ignored.
                                if (messageOpt.isPresent() && messageOpt.get().equals(CacheMessage.RELOAD_PODCAST_WIDGETS)) {
                                    gc.a_2.d("## RxRefreshPodcastWidgetsBus: %s for %s", messageOpt.get(), dashboardWidget.getName());
                                    // reset message
                                    refreshBus.reset();
                                    // now we can reload the podcast for this widget
                                    loadPodcasts();
                                }
                            }

                            // Errors and completion of the bus stream are ignored, so no further
                            // reloads happen after either.
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
        disposables.a(refreshSubscription);
    }
}
