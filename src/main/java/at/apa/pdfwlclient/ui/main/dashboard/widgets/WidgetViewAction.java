/*
 * Shows one image card on the dashboard, either inside its default constraints or stretched to
 * fill the card, and reloads that image when the refresh bus emits the action-widget refresh
 * value. initWidget loads the image once, wires a click on the wrapping card to the inherited
 * premium check, and defers the reload subscription and a debug size label to a posted runnable. A
 * successful premium check ends in performUrlAction, which hands the widget URL to the URL handler
 * and records analytics only when the handler accepts it. The image load listener methods show or
 * hide the no-image overlay.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.util.AnalyticsParams;
import app.util.Disposables;
import app.util.ImageUtil;
import app.util.OptionalValue;
import app.util.UrlActionHandler;

import app.bus2.DashboardRefreshBus;

import app.databinding.WidgetViewActionBinding;

import app.config.AppPreferences;

import app.statistics.AnalyticsParam;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;

import io.reactivex.disposables.Disposable;

/**
 * Dashboard widget which displays an image.
 * <p>
 * It reloads its image when the refresh bus publishes the action widgets refresh event,
 * and performs the widget's url action when the card is clicked.
 */
@SuppressLint("LogNotTimber")
public class WidgetViewAction extends WidgetView  implements ImageUtil.ImageLoadListener {

    // DEPENDENCIES

    ImageUtil imageLoader;

    /**
     * These fields are filled by the persistent component's injectAction call during construction.
     */
    DashboardRefreshBus refreshBus;

    UrlActionHandler binding;

    StatisticsTracker analytics;

    AppPreferences settings;

    // STATE

    WidgetViewActionBinding viewBinding;

    /**
     * Kept separately from disposables so that a repeated registration can dispose just the
     * previous reload subscription.
     */
    private Disposable subscription;

    /**
     * Sizes recorded by onMeasure and read only for the debug size label.
     */
    int measuredWidth;
    int measuredHeight;

    // including default constructor for preview in layout editor

    public WidgetViewAction(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetViewAction(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on the UI thread after initWidget; disposes the previous subscription so at most one
     * reload subscription exists per view, and adds the new one to disposables so that detaching
     * also ends it. Errors and completion are ignored, so after an error the widget no longer
     * reloads until registerForReload runs again.
     */
    private void registerForReload(DashboardWidget widget) {
        gc.a_2.d("## registerForReload %s", widget.getName());

        // unregistered from current subscription (if any)
        Disposables.dispose(subscription);

        // setup new reload subscription
        subscription = refreshBus.observe()
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribeWith(new u9.a_2<OptionalValue<String>>() {
                    @Override
                    public void onComplete() {
                        // ignored
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ignored
                    }

                    @Override
                    public void onNext(OptionalValue<String> value) {
                        // An empty value or any other value is skipped, so refreshes meant for
                        // other widgets leave this image alone.
                        if (value.isPresent() && value.get().equals(DashboardRefreshBus.REFRESH_ACTION_WIDGETS)) {
                            gc.a_2.d("## RxRefreshDashboardActionWidgetsBus: %s for %s", value.get(), widget.getName());
                            // The bus is reset before the image is requested again, and the reload
                            // passes true as the third argument where the first load in initWidget
                            // passes false.
                            refreshBus.reset();
                            imageLoader.loadImage(viewBinding.widget.image, widget.getSrcUrl(), true, WidgetViewAction.this);
                        }
                    }
                });

        disposables.a(subscription);
    }

    @Override
    public void onImageLoadFailed(ImageView icon) {
        gc.a_2.m("onImageLoadFailed widget: %s", widget.getName());
        // keep the card - only show the error icon
        viewBinding.widget.noImageInclude.layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onImageLoaded(ImageView icon) {
        gc.a_2.d("onImageLoaded widget: %s", widget.getName());
        // INVISIBLE hides the overlay but keeps its layout space, so the card size does not change
        // between failure and success.
        viewBinding.widget.noImageInclude.layout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initWidget(final DashboardWidget widget) {

        // Runs first so that widget and disposables exist before the posted registerForReload uses
        // them; viewBinding must already be set by onFinishInflate.
        super.initWidget(widget);

        // Clips the image to the view's outline, so it follows the card's shape.
        viewBinding.widget.image.setClipToOutline(true);

        if (widget.isFullSizeImage()) {

            // set top, left, bottom, right CORNER constraints to the parent, the ImageView will fill the parent layout.
            final ConstraintLayout widgetLayout = (ConstraintLayout) viewBinding.widget.image.getParent();
            final ConstraintSet clone = new ConstraintSet();

            // Copying the current constraints keeps everything else intact; only the image's four
            // edges are reconnected to the parent, with zero margin.
            clone.clone(widgetLayout);
            clone.connect(viewBinding.widget.image.getId(), ConstraintSet.TOP, widgetLayout.getId(), ConstraintSet.TOP, 0);
            clone.connect(viewBinding.widget.image.getId(), ConstraintSet.BOTTOM, widgetLayout.getId(), ConstraintSet.BOTTOM, 0);
            clone.connect(viewBinding.widget.image.getId(), ConstraintSet.LEFT, widgetLayout.getId(), ConstraintSet.LEFT, 0);
            clone.connect(viewBinding.widget.image.getId(), ConstraintSet.RIGHT, widgetLayout.getId(), ConstraintSet.RIGHT, 0);
            clone.applyTo(widgetLayout);

            final ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) viewBinding.widget.image.getLayoutParams();
            // The layout params carry their own margins, so these are zeroed too, letting the
            // image fill the parent edge to edge.
            param.setMargins(0, 0, 0, 0);
            viewBinding.widget.image.setLayoutParams(param);
        }

        // The click listener goes on the wrapper card only when it is the direct parent at this
        // point; otherwise the widget has no click handling.
        if (getParent() instanceof WidgetWrapperView) {
            ((WidgetWrapperView) getParent()).setOnClickListener(this::onWidgetClicked);
        }

        // to allow preview in the layout editor
        if (!isInEditMode()) {
            imageLoader.loadImage(viewBinding.widget.image, widget.getSrcUrl(), false, this);
        }

        // Posting defers this work to a later UI-thread message, by which time onMeasure has
        // normally recorded the sizes; before any measure pass, both read 0.
        post(new Runnable() {
            @Override
            public void run() {
                registerForReload(widget);

                // show any measured dims in debug-mode
                Log.d(TAG, "onMeasure POST WidgetViewAction(" + getWidget().getName() + "): w=" + measuredWidth + ", h=" + measuredHeight);
                // For example, a width spec of 1080 and a height spec of 600 show "1080x600" in
                // the debug label.
                if (APAWlApp.isMpsDevVersion() || settings.isDeveloperMode()) {
                    findViewById(R.id.measurement).setVisibility(View.VISIBLE);
                    final TextView tvMeasurement = (TextView) findViewById(R.id.tv_measurement);
                    tvMeasurement.setText(measuredWidth + "x" + measuredHeight);
                }
            }
        });
    }

    private void onWidgetClicked(final View view) {
        checkPaidContent(getWidget().getPaidContentType());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewBinding = WidgetViewActionBinding.bind(this);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Records the spec sizes rather than the final measured ones, and an UNSPECIFIED spec can
        // carry a size of 0.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void performUrlAction() {
        final String url = getWidget().getUrl();

        // The weak dashboard reference is passed on so the handler can reach the fragment if it
        // still exists.
        final boolean handled = binding.handleInAppUrl(getContext(), dashboardCallbackRef, url);

        // An unhandled URL only reaches the gc.a_2.m call, and no analytics event is sent for it.
        if (!handled) {
            gc.a_2.m("shouldOverrideUrlLoading: action not valid! %s", url);
        } else {
            analytics.trackEventWithParams(StatisticEvent2.DashboardActionWidgetPerformURLAction,
                    AnalyticsParams.paramsOf(AnalyticsParam.widgetName, getWidget().getName(),
                            AnalyticsParam.website, url));

            if (binding.isOpenLinkUrl(url)) {
                final Uri uri = Uri.parse(url);
                // For an open-link URL ending in ?url=abc this yields abc, or null when the
                // parameter is absent.
                final String actionName = uri.getQueryParameter("url");

                binding.trackOpenLink(actionName, getWidget().getName());
            }
        }
    }

    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();
        // nothing else to do here
    }

    @Override
    protected void onNoInternetConnection() {
        super.onNoInternetConnection();
        // nothing else to do here
    }
}
