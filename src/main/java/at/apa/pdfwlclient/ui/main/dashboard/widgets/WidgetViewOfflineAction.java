/*
 * Shows a dashboard tile with an image loaded from the widget's source url, and on tap opens a
 * local index.html unpacked under widgets/<name> in the storage base directory. When that page is
 * missing and the device is online, a tap starts a chain: a HEAD request whose last-modified value
 * is saved in the bookmark repository, then a download and unzip into the widget folder, then the
 * page is opened. Regaining a connection runs the same chain without opening; an existing copy is
 * only rechecked when its last HEAD request is more than 24 hours old. The shared loading flag
 * keeps a second chain from starting and is cleared at every end of a chain and when it is
 * disposed. A refresh bus message reloads the tile image.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.CacheObject;
import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.bus2.DashboardRefreshBus;
import app.config.AppPreferences;
import app.data.DataManager;
import app.databinding.WidgetOfflineActionBinding;
import app.network4.AddOnDownloader;
import app.statistics.AnalyticsParam;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;
import app.util.AnalyticsParams;
import app.util.DateFormatter;
import app.util.Disposables;
import app.util.DeviceUtils;
import app.util.FileUtil;
import app.util.ImageUtil;
import app.util.LogKt;
import app.util.OptionalValue;
import app.util.UrlActionHandler;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lazy download only HTML content to a different
 * folder and push the opening of this page.
 */

@SuppressLint("LogNotTimber")
public class WidgetViewOfflineAction extends WidgetView implements ImageUtil.ImageLoadListener {

    /**
     * Remote url of the widget, set in initWidget; used for the HEAD request, the download, the
     * cache lookup and link tracking.
     */
    private String actionWidgetUrl;
    private String widgetName;

    /**
     * Current refresh-bus subscription, kept so registerForReload can dispose the old one before
     * subscribing again.
     */
    private Disposable reloadDisposable;

    /**
     * Path relative to the storage base directory, for example a widget named "weather" gives
     * widgets/weather, whose installed page is widgets/weather/index.html.
     */
    private String widgetPath;

    DataManager cacheRepository;

    FileUtil storage;

    ImageUtil imageLoader;

    AddOnDownloader fileDownloader;

    DashboardRefreshBus refreshBus;

    StatisticsTracker tracker;

    DateFormatter timeChecker;

    UrlActionHandler navigator;

    /**
     * Information if widget is currently being downloaded.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);

    //////////////////////////////////////////
    // The view binding.
    /////////////////////////////////////////

    AppPreferences settings;

    /**
     * The inflated binding of this view.
     */
    WidgetOfflineActionBinding binding;

    /////////////////////////////////////////////////////////////
    // lifecycle events
    ////////////////////////////////////////////////////////////

    public WidgetViewOfflineAction(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetViewOfflineAction(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Get ready to show this widget: set up the image, the click handler
     * and the registration for reloads.
     *
     * @param widget the widget to show.
     */
    @Override
    public void initWidget(DashboardWidget widget) {
        super.initWidget(widget);

        widgetName = widget.getName();

        // Clip the offline image view to its outline.
        binding.offlineWidget.image.setClipToOutline(true);


        // A full-size image is pinned to all four edges of its parent ConstraintLayout with zero
        // margins, so it fills the card instead of keeping the layout's insets.
        if (widget.isFullSizeImage()) {
            ConstraintLayout cl = (ConstraintLayout) binding.offlineWidget.image.getParent();
            ConstraintSet set = new ConstraintSet();
            set.clone(cl);
            set.connect(binding.offlineWidget.image.getId(), ConstraintSet.TOP, cl.getId(), ConstraintSet.TOP, 0);
            set.connect(binding.offlineWidget.image.getId(), ConstraintSet.BOTTOM, cl.getId(), ConstraintSet.BOTTOM, 0);
            set.connect(binding.offlineWidget.image.getId(), ConstraintSet.RIGHT, cl.getId(), ConstraintSet.RIGHT, 0);
            set.connect(binding.offlineWidget.image.getId(), ConstraintSet.LEFT, cl.getId(), ConstraintSet.LEFT, 0);
            set.applyTo(cl);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.offlineWidget.image.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            binding.offlineWidget.image.setLayoutParams(layoutParams);
        }

        // Save the local path and the url for the widget
        widgetPath = "widgets" + File.separator + widget.getName();
        actionWidgetUrl = widget.getUrl();

        // set the offline action click listener.
        if (getParent() instanceof WidgetWrapperView) {
            ((WidgetWrapperView) getParent()).setOnClickListener(view -> onWidgetClicked(view));
        }
        // In the layout editor preview no image is requested; since this view is the listener, the
        // result arrives in onImageLoaded or onImageLoadFailed, which toggle the placeholder.
        if (!isInEditMode()) {
            imageLoader.loadImage(binding.offlineWidget.image, widget.getSrcUrl(), false, this);
        }

        // register for reloads of the widget image once the view has been measured.
        post(new Runnable() {
            @Override
            public void run() {
                // Runs after the pending layout pass, so measuredWidth and measuredHeight hold the
                // sizes from onMeasure; in the dev version or developer mode they are shown in the
                // measurement overlay, for example "360x200".
                registerForReload(widget);
                Log.d(TAG, "onMeasure POST " + "WidgetViewOfflineAction(" + WidgetViewOfflineAction.this.widget.getName() + ")" + ": w=" + measuredWidth + ", h=" + measuredHeight);

                if ( APAWlApp.isMpsDevVersion() || settings.isDeveloperMode()  ) {
                    FrameLayout measurement = (FrameLayout) findViewById(R.id.measurement);
                    measurement.setVisibility(View.VISIBLE);
                    TextView tv = (TextView) findViewById(R.id.tv_measurement);
                    tv.setText(Integer.toString(measuredWidth) + "x" + Integer.toString(measuredHeight));
                }
            }
        });
    }

    /**
     * Last sizes taken from onMeasure; read only for the log and the debug overlay.
     */
    int measuredHeight;
    int measuredWidth;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The binding must exist before initWidget runs, since every UI step in this class goes
        // through binding.offlineWidget.
        binding = WidgetOfflineActionBinding.bind(this);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec.getSize returns the size part whatever the mode is, so with an UNSPECIFIED
        // spec the value can be 0.
        measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();

        // Refreshes the content without opening it, and only when no chain is running already.
        if (!loading.get()) {
            downloadWidget( false);
        }
    }

    @Override
    protected void onNoInternetConnection() {
        super.onNoInternetConnection();
    }

    /**
     * This will be called when the widget has been clicked.
     */
    private void onWidgetClicked(View widget) {
        // The progress indicator is hidden again by openWidget, at the end of a download chain, or
        // right away below when offline.
        binding.offlineWidget.progress.setVisibility(View.VISIBLE);
        if (!isDownloaded()) {
            gc.a_2.m("WidgetViewOfflineAction -> the file does not exist");
            if (isConnected()) {

                // If a chain is already running, no new one starts and the progress stays visible
                // until that chain ends and hides it.
                if (!loading.get()) {
                    downloadWidget( true);
                }

            } else {
                binding.offlineWidget.progress.setVisibility(View.GONE);
                Snackbar.make(this, R.string.no_internet_connection_no_function, Snackbar.LENGTH_LONG).show();
            }
        } else {
            openWidget();
        }
    }

    /**
     * The presence of index.html is the only test for installed content.
     */
    private boolean isDownloaded() {
        return getDashboardPath().exists();
    }

    private File getDashboardPath() {
        return new File(storage.getBaseDir(), this.widgetPath + File.separator + "index.html");
    }

    private void openWidget() {
        // The local page is opened by its file path; afterwards the action is tracked, the
        // progress is hidden and the remote url is passed to trackOpenLink.
        DeviceUtils.openFile(binding.offlineWidget.image.getContext(), getDashboardPath().getPath(), true);
        tracker.trackEventWithParams(StatisticEvent2.DashboardActionWidgetPerformURLAction,
                AnalyticsParams.single(AnalyticsParam.widgetName, this.widgetName));
        binding.offlineWidget.progress.setVisibility(View.GONE);
        navigator.trackOpenLink(actionWidgetUrl, widgetName);
    }

    /**
     * This will be called if a reload of the image in the offline action is pushed from MPS.
     */
    private void registerForReload(DashboardWidget dashboardWidget) {
        gc.a_2.d("## registerForReload %s", dashboardWidget.getName());
        // Disposing the previous subscription first means repeated calls leave a single listener
        // on the bus.
        Disposables.dispose(reloadDisposable);
        this.reloadDisposable =
                this.refreshBus.observe()
                        .subscribeOn(s9.a_2.b())
                        .unsubscribeOn(s9.a_2.b())
                        .observeOn(v8.a_2.a())
                        .subscribeWith(new u9.a_2<OptionalValue<String>>() {
                            @Override
                            public void onNext(OptionalValue<String> messageOpt) {
                                // Only the action-widget reload message counts; any other or
                                // absent message is ignored.
                                if (messageOpt.isPresent() && messageOpt.get().equals(DashboardRefreshBus.RELOAD_DASHBOARD_ACTION_WIDGETS)) {
                                    gc.a_2.d("## RxRefreshDashboardActionWidgetsBus: %s for %s", messageOpt.get(), dashboardWidget.getName());
                                    // reset message
                                    refreshBus.reset();
                                    // now we can reload the image for the offline action widget
                                    imageLoader.loadImage(binding.offlineWidget.image, dashboardWidget.getSrcUrl(), true, WidgetViewOfflineAction.this);
                                }
                            }

                            // Errors and completion of the bus stream are ignored, so no reload
                            // happens after either.
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
        disposables.a(reloadDisposable);
    }

    /**
     * Load the widget from its url and install it.
     */
    public void downloadWidget(boolean openAfterFinish) {
        gc.a_2.k(LogKt.callerTag()).a("WidgetViewOfflineAction -> downloadWidget (%s)", actionWidgetUrl);

        // URLUtil.isValidUrl returns false for null or empty input; this returns before the flag
        // and progress change, so a tap with an invalid url leaves the progress indicator visible.
        if (!URLUtil.isValidUrl(actionWidgetUrl)) {
            gc.a_2.m("WidgetViewOfflineAction -> downloadWidget: url not valid (%s)", actionWidgetUrl);
            return;
        }

        loading.set(true);
        binding.offlineWidget.progress.setVisibility(View.VISIBLE);

        // Installed content goes through the 24-hour check on the cache object; missing content
        // goes straight to the HEAD request and download.
        if (isDownloaded()) {
            loadCacheObject(openAfterFinish);
        } else {
            requestHead(openAfterFinish);
        }
    }

    /////////////////////////////////////////
    // Chain functions for internet handling
    /////////////////////////////////////////

    /**
     * Do a HEAD request to get the lastModified header field and save it.
     * <p>
     * The file is downloaded afterwards, also if the request fails.
     *
     * @param openAfterFinish flag
     */
    private void requestHead(boolean openAfterFinish) {
        // doOnSuccess stores the last-modified value before the subscriber runs. Success and error
        // both continue to downloadFile, so a failed HEAD request never blocks the download.
        // doOnDispose clears the flag if the chain is disposed before it ends.
        disposables.a(fileDownloader.getLastModified(actionWidgetUrl)
                .doOnSuccess(new y8.f_2<Long>() {
                    @Override
                    public void accept(Long lastModified) throws Exception {
                        // save last head request
                        cacheRepository.getBookmarkRepository().saveLastHeadRequest(actionWidgetUrl, lastModified);
                    }
                })
                .subscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .unsubscribeOn(s9.a_2.b())
                .doOnDispose(() -> loading.set(false))
                .subscribe(lastModified -> onHeadResponse(openAfterFinish, lastModified),
                        throwable -> onHeadError(openAfterFinish, throwable)));
    }


    private void onHeadResponse(boolean openAfterFinish, Long lastModified) throws Exception {
        // The last-modified value is only logged here; the download follows in every case.
        gc.a_2.k(LogKt.callerTag()).a("WidgetViewOfflineAction -> headRequest lastModified = %s, url: %s", new Date(lastModified), actionWidgetUrl);
        downloadFile(openAfterFinish);
    }

    private void onHeadError(boolean openAfterFinish, Throwable throwable) throws Exception {
        gc.a_2.g(throwable, "WidgetViewOfflineAction ->  error while doing headrequest: %s", throwable.getMessage());
        downloadFile(openAfterFinish);
    }


    /**
     * Download the widget contents and install the widget. If download was successful and requested, open widget on MainThread.
     */
    private void downloadFile(boolean openAfterFinish) {
        gc.a_2.k(LogKt.callerTag()).a("WidgetViewOfflineAction -> downloadFile: %s", actionWidgetUrl);
        // The download and unzip run synchronously inside the Single; the isDisposed check skips
        // the work when the chain was already disposed.
        disposables.a(Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                if (e.isDisposed()) {
                    return;
                }
                boolean success = fileDownloader.downloadAndUnzip(widgetPath, actionWidgetUrl);
                // The folder is prepared whatever downloadAndUnzip returned, and its boolean
                // result is what the Single emits.
                fileDownloader.prepareDashboard(widgetPath);
                e.onSuccess(success);
            }
        })
                .subscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .unsubscribeOn(s9.a_2.b())
                .doOnDispose(() -> loading.set(false))
                .subscribe(downloadResult -> onDownloadResult(openAfterFinish, downloadResult),
                        throwable -> onDownloadError(throwable)));
    }

    private void onDownloadResult(boolean openAfterFinish, Boolean downloadResult) throws Exception {
        // A false result opens nothing, but the progress and the flag are still reset below.
        if (downloadResult) {
            gc.a_2.k(LogKt.callerTag()).a("WidgetViewOfflineAction -> downloadFile: %s, finished", actionWidgetUrl);
            if (openAfterFinish) {
                openWidget();
            }
        } else {
            gc.a_2.k(LogKt.callerTag()).p("WidgetViewOfflineAction -> downloadFile: %s, NOT finished=", actionWidgetUrl);
        }
        binding.offlineWidget.progress.setVisibility(View.GONE);
        loading.set(false);
    }

    /**
     * The error path never opens the page; it only ends the chain so a later tap or reconnect can
     * start again.
     */
    private void onDownloadError(Throwable throwable) throws Exception {
        gc.a_2.g(throwable, "WidgetViewOfflineAction -> error while downloading %s: %s", actionWidgetUrl, throwable.getMessage());
        binding.offlineWidget.progress.setVisibility(View.GONE);
        loading.set(false);
    }

    /**
     * Reads the stored HEAD-request data for the url to decide whether an installed widget needs
     * rechecking.
     */
    private void loadCacheObject(boolean openAfterFinish) {
        // load cacheObject for the widget url
        disposables.a(cacheRepository.getBookmarkRepository().getCacheObject(actionWidgetUrl)
                .subscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .unsubscribeOn(s9.a_2.b())
                .doOnDispose(() -> loading.set(false))
                .subscribe(cacheObject -> onCacheObjectLoaded(openAfterFinish, cacheObject),
                        throwable -> onCacheObjectError(openAfterFinish, throwable)));
    }

    /**
     * Called with the cacheObject containing the last HEAD request date and lastModified date.
     */
    private void onCacheObjectLoaded(boolean openAfterFinish, CacheObject cacheObject) throws Exception {

        gc.a_2.k(LogKt.callerTag()).a("WidgetViewOfflineAction -> getCacheObjectFromUrl: %s", cacheObject);
        cacheObject.getLastModified();
        // only check for a newer version if the last HEAD request is more than 24 hours ago
        if (timeChecker.isMoreThan24HoursAgo(cacheObject.getLastHeadRequest())) {
            // start a new HEAD request
            gc.a_2.k(LogKt.callerTag()).a("WidgetViewOfflineAction -> isMoreThan24HoursAgo: (%s)", actionWidgetUrl);
            requestHead(openAfterFinish);
        } else {
            gc.a_2.k(LogKt.callerTag()).a("WidgetViewOfflineAction -> NOT moreThan24HoursAgo -> do not download (%s)", actionWidgetUrl);

            // nothing to download, so we are not loading anymore
            binding.offlineWidget.progress.setVisibility(View.GONE);
            loading.set(false);
        }
    }

    /**
     * If there is an error loading the cacheObject, start head request anyway to check if
     * there should be a download of the widget.
     */
    private void onCacheObjectError(boolean openAfterFinish, Throwable throwable) throws Exception {
        // A missing or unreadable cache object is treated like a stale one.
        gc.a_2.m("WidgetViewOfflineAction -> getCacheImageFromImageUrl error: (%s)", throwable.getMessage());
        requestHead(openAfterFinish);
    }

    /////////////////////////////////////////////////
    // image load callbacks
    ////////////////////////////////////////////////

    /**
     * If this widget image cannot be loaded, the placeholder is shown.
     *
     * @param target the image view
     */
    @Override
    public void onImageLoadFailed(ImageView target) {
        gc.a_2.m("onImageLoadFailed widget: %s", widget.getName());

        // The placeholder layout covers the card when the image fails.
        binding.offlineWidget.noImageInclude.layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onImageLoaded(ImageView target) {
        gc.a_2.d("onImageLoaded widget: %s", widget.getName());

        // INVISIBLE hides the placeholder but keeps its space in the layout.
        binding.offlineWidget.noImageInclude.layout.setVisibility(View.INVISIBLE);
    }
}
