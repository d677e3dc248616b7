/*
 * Base for the app's activities: it keeps a per-activity injector factory alive across
 * configuration changes, tracks network and maintenance state, reacts to app-wide state messages,
 * and offers shared loading, toast and audio-player helpers. onCreate assigns a stable activityId,
 * restored from saved state when present, and looks it up in a static map of ComponentFactory
 * objects, so a rotated activity reuses the same factory. onDestroy drops the entry only when the
 * activity is not changing configuration. onStart subscribes to the app-state, network and
 * maintenance streams and onStop disposes them, so events are handled only between those calls. On
 * phones most activities are locked to portrait.
 */
package at.apa.pdfwlclient.ui;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.audio.player.podcast.AudioPodcastMinifiedView;
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedMinifiedView;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSMinifiedView;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.di.ActivityInjector;
import app.di.ComponentFactory;

import app.di2.ActivityModule;

import app.util.DateFormatter;
import app.util.Disposables;
import app.util.DeviceHelper;
import app.util.DeviceUtils;
import app.util.OptionalValue;
import app.util.ToastUtils;
import app.util.ViewHelper;

import gc.a_2;

import app.main.MainBaseFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import app.bus2.ClockSource;
import app.bus2.RxStringMessageBus;
import app.bus2.SessionStore;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.LoginHelper;

import app.statistics.StatisticsTracker;

import app.base.MessageView;

import app.data.DataManager;

import w8.b_2;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

public abstract class BaseActivity extends AppCompatActivity implements MessageView {

    /**
     * Created in onCreate, so null before it; observeAppState adds its subscription here, and
     * onDestroy calls d() on it when non-null.
     */
    protected b_2 subscriptions;

    /**
     * Found in setContentView(View); it stays null when the layout-id overload is used, and
     * showLoading and hideLoading then do nothing.
     */
    @Nullable
    public View progressLoading;

    private ActivityInjector persistentComponent;

    // Unique identifier. This will remain consistent across instance restarts
    private long activityId;
    /**
     * None of these is assigned in this class. onStart needs appStateBus, networkEventBus and
     * maintenanceBus, and observeAppState needs logoutHandler, so they must be set before onStart.
     */
    AppPreferences sessionStore;
    SessionStore maintenanceBus;
    AppConfig appSettings;

    RxStringMessageBus appStateBus;
    ClockSource networkEventBus;

    DataManager pushApi;
    DeviceHelper preferences;
    StatisticsTracker analyticsTracker;
    LoginHelper logoutHandler;

    /**
     * Process-wide counter starting at 0; getAndIncrement gives each activity created without
     * saved state the next id.
     */
    private static final AtomicLong activityIdCounter = new AtomicLong(0);
    /**
     * Static map from activityId to its ComponentFactory. Because it is static, an entry outlives
     * the instance destroyed by a configuration change and lets the recreated instance reuse it;
     * onDestroy removes it in every other case.
     */
    private static final Map<Long, ComponentFactory> persistentComponents = new HashMap<>();

    private Disposable appStateSubscription;
    private Disposable maintenanceSubscription;
    private Disposable networkSubscription;

    @Nullable
    View noInternetSnack;
    @Nullable
    View maintenanceSnack;

    ViewHelper connectivityChecker;
    DateFormatter notifier;
    /**
     * Each flag makes its LayoutTransition setup run at most once; it is set even when the snack
     * or its ViewGroup parent is missing, so the setup is never retried.
     */
    private boolean layoutTransitionsForInternetSet = false;
    private boolean layoutTransitionsForMaintenanceSet = false;
    /**
     * Both start false and hold the values of the latest network event; they are not reset in
     * onStop.
     */
    private boolean internetConnected = false;
    private boolean connectionLimited = false;

    /**
     * True from the moment the sign-out flow reports it has started until logoutLauncher receives
     * the result.
     */
    public boolean logoutInProgress = false;

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity is started. Whatever the result code, every attached
     * MainBaseFragment gets runPendingAction and logoutInProgress is reset.
     */
    ActivityResultLauncher<Intent> logoutLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override public void onActivityResult(ActivityResult activityResult) {
            a_2.h("onActivityResult (activityResultForAppAuthLogout) in BaseActivity: " + activityResult.getResultCode() + "," + activityResult.getData());

            // Notify all fragments about the app-auth logout
            // which are of type MainBaseFragment
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // Other fragment types are skipped, and only fragments of this activity's support
                // fragment manager are visited, not their child fragments.
                if (fragment instanceof MainBaseFragment) {
                    a_2.d("onActivityResult(): Notifying MainBaseFragment about finished OAuth2 session logout");
                    ((MainBaseFragment) fragment).runPendingAction();
                }
            }
            logoutInProgress = false;
        }
    });

    /**
     * Applies only when R.bool.isTablet is false. There, every activity except the article reader,
     * PDF reader, popover, slideshow and video ones is held in sensor portrait, while tablets keep
     * the default orientation. onCreate calls it before super.onCreate.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void lockOrientation() {
        a_2.d("setRequestedOrientationToActivity %s", this.getClass().getSimpleName());
        if (!getResources().getBoolean(R.bool.isTablet)) {
            if (!(this instanceof ArticleReaderActivity) &&
                    !(this instanceof PDFReaderActivity) &&
                    !(this instanceof EPaperPopoverActivity) &&
                    !(this instanceof SlideshowActivity) &&
                    !(this instanceof VideoActivity)) {
                // phones are kept in portrait
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    }

    /**
     * Posts to the main looper so it may be called from any thread; the visibility changes on a
     * later main-thread pass, and the null check is made only at call time.
     */
    @Override public void showLoading() {
        if (progressLoading != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressLoading.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Mirror of showLoading; when both are posted, the one posted later sets the final visibility.
     */
    @Override public void hideLoading() {
        if (progressLoading != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressLoading.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Stores the state read by isInternetConnected and isConnectionLimited before calling the
     * subclass hooks, so a hook already sees the new values. The snack is shown for any
     * disconnected state, and connectionLimited does not affect it.
     */
    protected void onInternetStateChanged(boolean isConnected, boolean connectionLimited) {
        internetConnected = isConnected;
        this.connectionLimited = connectionLimited;
        if (isConnected) {
            if (noInternetSnack != null) {
                noInternetSnack.setVisibility(View.GONE);
            }
            onInternetConnected();
        } else {
            if (noInternetSnack != null) {
                noInternetSnack.setVisibility(View.VISIBLE);
            }
            onNoInternetConnection();
        }
        if (!layoutTransitionsForInternetSet) {
            layoutTransitionsForInternetSet = true;
            if (noInternetSnack != null && noInternetSnack.getParent() instanceof ViewGroup) {
                LayoutTransition transition = new LayoutTransition();
                ((ViewGroup) noInternetSnack.getParent()).setLayoutTransition(transition);
            }
        }
    }

    /**
     * Only the snack visibility depends on the event here; subclasses that override it also
     * receive the message and the deactivate flag.
     */
    protected void onMaintenanceChanged(boolean isInMaintenance, String message, boolean deactivateInteractions) {
        if (isInMaintenance) {
            if (maintenanceSnack != null) {
                maintenanceSnack.setVisibility(View.VISIBLE);
            }
        } else {
            if (maintenanceSnack != null) {
                maintenanceSnack.setVisibility(View.GONE);
            }
        }
        if (!layoutTransitionsForMaintenanceSet) {
            layoutTransitionsForMaintenanceSet = true;
            if (maintenanceSnack != null && maintenanceSnack.getParent() instanceof ViewGroup) {
                LayoutTransition transition = new LayoutTransition();
                ((ViewGroup) maintenanceSnack.getParent()).setLayoutTransition(transition);
            }
        }
    }

    /**
     * Clears the container, then inflates the podcast and the TTS mini player into it
     * independently, so both are attached when both are visible and neither when none is. inflate
     * with a root attaches to playerView and returns it, so findViewById searches the whole
     * container. playerInitCallback runs once per attached view before its stop listener is set,
     * and stopping either player runs onPlayerStopped.
     */
    public final void attachAudioPlayer(FrameLayout playerView, Consumer<AudioSharedMinifiedView> playerInitCallback, Runnable onPlayerStopped) {
        playerView.removeAllViews();

        if (DeviceUtils.isPodcastPlayerVisible(this)) {
            LayoutInflater inflater = getLayoutInflater();
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.view_audio_player, playerView);
            AudioPodcastMinifiedView audioPlayerMinifiedView = viewGroup.findViewById(R.id.audioplayeroverlay);
            playerInitCallback.accept(audioPlayerMinifiedView);
            audioPlayerMinifiedView.setOnStopListener(() -> onPodcastPlayerStopped(onPlayerStopped));
        }

        if (DeviceUtils.isTtsPlayerVisible(this)) {
            LayoutInflater inflater = getLayoutInflater();
            ViewGroup ttsView = (ViewGroup) inflater.inflate(R.layout.view_tts_player, playerView);

            AudioTTSMinifiedView ttsPlayerMinifiedView = ttsView.findViewById(R.id.ttsplayeroverlay);
            playerInitCallback.accept(ttsPlayerMinifiedView);
            ttsPlayerMinifiedView.setOnStopListener(() -> onTtsPlayerStopped(onPlayerStopped));
        }
    }

    /**
     * Returns Unit.INSTANCE so the lambda passed to setOnStopListener yields the Kotlin Unit
     * value.
     */
    private Unit onPodcastPlayerStopped(Runnable onPlayerStopped) {
        a_2.d("Audio -> onPlayerStopped.run() -> %s", this.getClass().getSimpleName());
        onPlayerStopped.run();
        return Unit.INSTANCE;
    }

    private Unit onTtsPlayerStopped(Runnable onPlayerStopped) {
        a_2.d("Audio -> onPlayerStopped.run() -> %s", this.getClass().getSimpleName());
        onPlayerStopped.run();
        return Unit.INSTANCE;
    }

    /**
     * Replaces any earlier app-state subscription and reacts to three message values. Each handled
     * message is removed with appStateBus.clear() so it is not acted on again, while other values
     * and absent ones are left in place. The new subscription is also added to subscriptions.
     */
    public void observeAppState() {
        Disposables.dispose(appStateSubscription);
        appStateSubscription = appStateBus.messages()
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribeWith(new u9.a_2<OptionalValue<String>>() {
                    @Override public void onNext(OptionalValue<String> rxStringMessageBus) {
                        if (rxStringMessageBus.isPresent()) {
                            a_2.h("onAppStateChanged %s - rxStringMessageBus: %s", BaseActivity.this.getClass().getSimpleName(), rxStringMessageBus.get());
                            if (rxStringMessageBus.get().equals(RxStringMessageBus.RELAUNCH_SPLASH)) {
                                appStateBus.clear();
                                relaunchSplash();
                            } else if (rxStringMessageBus.get().equals(RxStringMessageBus.LOGOUT_WITH_MESSAGE)) {
                                // Both logout branches pass logoutLauncher, whose result callback
                                // finishes the flow; only LOGOUT_WITH_MESSAGE also shows the
                                // logout toast.
                                logoutHandler.signOutFromAppAuth(BaseActivity.this, this::onSignOutStarted, logoutLauncher);
                                showToastText(getResources().getString(R.string.message_logout));
                                appStateBus.clear();
                            } else if (rxStringMessageBus.get().equals(RxStringMessageBus.LOGOUT)) {
                                logoutHandler.signOutFromAppAuth(BaseActivity.this, this::onSignOutStartedCallback, logoutLauncher);
                                appStateBus.clear();
                            }
                        }
                    }

                    private void onSignOutStartedCallback() {
                        a_2.d("signOutFromAppAuth onLogoutFlowStartedCallback called");
                        logoutInProgress = true;
                    }

                    private void onSignOutStarted() {
                        a_2.d("signOutFromAppAuth onLogoutFlowStartedCallback called");
                        logoutInProgress = true;
                    }

                    @Override public void onError(Throwable e) {}

                    @Override public void onComplete() {}
                });
        subscriptions.a(appStateSubscription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        lockOrientation();
        super.onCreate(savedInstanceState);

        a_2.h("## onCreate %s", this.getClass().getSimpleName());

        // Create the AcitivityComponent and reuses cached ConfigPersistentComponent if this is
        // being called after a configuration change.
        activityId = savedInstanceState != null
                ? savedInstanceState.getLong("KEY_ACTIVITY_ID")
                : activityIdCounter.getAndIncrement();

        // Example: a first launch takes id 0 from the counter and stores a new factory under 0.
        // After rotation the saved KEY_ACTIVITY_ID 0 is restored, so the entry is found and
        // reused. After the process is recreated the map is empty, so a saved id gets a fresh
        // factory.
        ComponentFactory configComponent;
        if (!persistentComponents.containsKey(activityId)) {
            a_2.d("Creating new ConfigPersistentComponent id=%d", activityId);
            configComponent = APAWlApp.from(this).getAppComponent().configPersistentComponent();
            persistentComponents.put(activityId, configComponent);
        } else {
            a_2.d("Reusing ConfigPersistentComponent id=%d", activityId);
            configComponent = persistentComponents.get(activityId);
        }
        // A new ActivityInjector is still built every time from the shared factory, bound to the
        // current instance through ActivityModule.
        persistentComponent = configComponent.createActivityInjector(new ActivityModule(this));

        subscriptions = new b_2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        a_2.h("## onDestroy %s", this.getClass().getSimpleName());
        // Runs for configuration changes too, since only the factory entry below is kept across
        // them.
        if (subscriptions != null) subscriptions.d();

        // Only clear the persistent components when this activity isn't changing configurations (orientation etc)
        if (!isChangingConfigurations()) {
            a_2.d("Clearing ConfigPersistentComponent id=%d", activityId);
            persistentComponents.remove(activityId);
        }
    }

    @Override
    protected void onPause() {
        a_2.h("## onPause %s", this.getClass().getSimpleName());
        super.onPause();
    }

    @Override
    protected void onResume() {
        a_2.h("## onResume %s", this.getClass().getSimpleName());
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id that onCreate reads back; without it a recreated activity would take a new
        // id and lose its cached factory.
        outState.putLong("KEY_ACTIVITY_ID", activityId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        a_2.h("## onStart %s", this.getClass().getSimpleName());

        // All three subscriptions are rebuilt on every start and disposed in onStop, so events
        // arriving while the activity is stopped are not handled by it.
        observeAppState();
        Disposables.dispose(networkSubscription);
        networkSubscription = networkEventBus.networkEvents()
                .subscribe(this::onNetworkEvent);
        Disposables.dispose(maintenanceSubscription);
        maintenanceSubscription = maintenanceBus.maintenanceEvents()
                .observeOn(v8.a_2.a())
                .subscribe(this::onMaintenanceEvent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        a_2.h("## onStop %s", this.getClass().getSimpleName());

        Disposables.dispose(appStateSubscription);
        Disposables.dispose(maintenanceSubscription);
        Disposables.dispose(networkSubscription);
    }

    private void onNetworkEvent(ClockSource.NetworkEvent event) throws Exception {
        a_2.d("NETWORK - received - %s", event);
        onInternetStateChanged(event.isConnected(), event.isConnectionLimited());
    }

    /**
     * Absent values are ignored; a present event is handled and then cleared from the bus, so the
     * same event is not processed again.
     */
    private void onMaintenanceEvent(OptionalValue<SessionStore.MaintenanceEvent> event) throws Exception {
        if (event.isPresent()) {
            a_2.d("## MAINTENANCE - processed by (%s)", getClass().getSimpleName());
            onMaintenanceChanged(event.get().isInMaintenance(), event.get().getMessage(), event.get().isDeactivateInteractions());
            maintenanceBus.clear();
        }
    }

    /**
     * Passes straight through: unlike the View overload it does not look up the snack or loading
     * views, leaving those fields unchanged.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        // Lookups run on the passed view before it is installed; any id missing from that layout
        // yields null, which the show and hide code tolerates.
        this.noInternetSnack = view.findViewById(R.id.no_internet_snack);
        this.maintenanceSnack = view.findViewById(R.id.maintenance_snack);
        this.progressLoading = view.findViewById(R.id.progress_loading);
        super.setContentView(view);
    }

    @Override
    public void showToastRes(int i) {
        ToastUtils.showToastRes(this, i);
    }

    public void showToast(int resId) {
        showToastRes(resId);
    }

    @Override
    public void showAlert(String s) {
        ToastUtils.showAlert(this, s);
    }

    @Override
    public void showMessageText(String s) {
        ToastUtils.showMessageText(this, s);
    }

    /**
     * Returns the activity itself as the Context for MessageView callers.
     */
    @Override
    public Context getContext2() {
        return this;
    }

    /**
     * This getter and the next two return the same injector built in onCreate, which is null
     * before onCreate.
     */
    public ActivityInjector getPersistentComponent() {
        return persistentComponent;
    }

    public ActivityInjector getComponentPersistent() {
        return persistentComponent;
    }

    public ActivityInjector activityComponent() {
        return persistentComponent;
    }

    public boolean isInternetConnected() {
        return internetConnected;
    }

    public boolean isConnectionLimited() {
        return connectionLimited;
    }

    @Override public void showMessageRes(int resId) {
        ToastUtils.showMessageRes(this, resId);
    }

    protected void onInternetConnected() {
        a_2.h("NETWORK - onInternetConnected %s", this.getClass().getSimpleName());
    }

    @Override
    public void showToastText(String toastMessage) {
        ToastUtils.showToastText(this, toastMessage);
    }

    protected void onNoInternetConnection() {
        a_2.h("NETWORK - onNoInternetConnection %s", this.getClass().getSimpleName());
    }

    /**
     * Stops app-state handling early; the next onStart subscribes again through observeAppState.
     */
    public void disposeAppStateSubscription() {
        Disposables.dispose(appStateSubscription);
    }

    /**
     * Does nothing in SplashActivity. Elsewhere, the splash is started only when
     * notifier.isRelaunchNeeded() is true, with BUNDLE_FRESH_APPSTART set to false, and the
     * current activity is not finished.
     */
    private void relaunchSplash() {
        if (BaseActivity.this instanceof SplashActivity) {
            a_2.m("appHasComeToForeground will be ignored in SplashActivity");
        } else {
            if (notifier.isRelaunchNeeded()) {
                Intent splash = new Intent(BaseActivity.this, SplashActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("BUNDLE_FRESH_APPSTART", false);
                splash.putExtras(bundle);
                BaseActivity.this.startActivity(splash);
            }
        }
    }
}
