/*
 * Application subclass that builds the dependency graph, injects its fields, registers activity
 * tracking and reacts to the app moving between foreground and background. onCreate sets the
 * static flags, builds and injects the graph, and only then runs the setup steps that read the
 * injected fields. Network events from networkEvents are mapped to online or offline states and
 * submitted to networkStatusSink. That subscription is created at startup and created again on
 * every background transition, inside a fresh disposables container. Multidex is installed in
 * attachBaseContext, before onCreate runs. getAppComponent builds the graph lazily if a caller
 * needs it before onCreate has done so.
 */
package at.apa.pdfwlclient;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.webkit.WebViewCompat;

import at.apa.pdfwlclient.apacontentloader.models.ResponseException;
import at.apa.pdfwlclient.exceptions.ServerException;

import billing.BillingManager;

import app.bus2.ClockSource;
import app.bus2.RxStringMessageBus;

import com.facebook.stetho.Stetho;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.di.AppInjector;
import app.di.DaggerAppComponent;

import download.DownloadJob;

import io.reactivex.exceptions.UndeliverableException;

import app.logging2.FileLogTree;

import app.di2.AppModule;

import app.network.ConnectivityMonitor;

import state.NetworkState;

import app.statistics.StatisticsTracker;

import java.io.IOException;
import java.net.SocketException;

import app.util.ActivityTracker;
import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.FileUtil;
import app.util.FirebaseManager;

/**
 * Custom application class that holds a reference to the DI graph and initializes the {@link ActivityTracker}.
 */
public class APAWlApp extends Application implements ActivityTracker.AppStateListener, androidx.work.Configuration.Provider {
    /**
     * Set in onCreate from the FLAG_DEBUGGABLE bit of the application info. It decides whether
     * debug tools are set up at startup.
     */
    private static boolean debuggable;
    /**
     * Assigned false in onCreate and read through isMpsDevVersion.
     */
    private static boolean mpsDevVersion;
    private static String packageName;
    /**
     * True when WebViewCompat reports a current WebView package. onCreate sets it before
     * initDebugTools can run, and initDebugTools reads it.
     */
    private static boolean webViewAvailable;

    /**
     * Fields from here to settings are package-private so the static setters of AppFieldInjector,
     * in the same package, can assign them. Each setter has a matching field. All of them are null
     * until injection.
     */
    DeviceHelper dataStore;
    DateFormatter networkMonitor;
    FirebaseManager startupTasks;
    ConnectivityMonitor lifecycleHandler;
    RxStringMessageBus sessionManager;
    ClockSource networkEvents;
    FileUtil fileStore;
    AppPreferences preferences;
    DownloadJob networkStatusSink;
    BillingManager service;
    StatisticsTracker appStateController;
    AppConfig settings;
    /**
     * Set in onCreate or lazily by getAppComponent. Once set, getAppComponent returns it without
     * building it again.
     */
    private AppInjector appComponent;
    /**
     * Created in onCreate and replaced with a new instance on each background transition, after
     * disposeDisposables has run on the old one.
     */
    private w8.b_2 disposables;

    /**
     * The null check covers calls made before onCreate has created the container.
     */
    private void disposeDisposables() {
        if (disposables != null) disposables.d();
    }

    /**
     * Passes a subclass of gc.a_2.a_3 and a FileLogTree for fileStore's log directory to gc.a_2.j.
     * This needs fileStore to be injected, so it is called only after injectAPAWlApp.
     */
    private void initDebugTools() {
        gc.a_2.j(
            new gc.a_2.a_3() {
                @Override
                protected void m(int priority, String tag, String message, Throwable t) {
                    // Combines the kernel thread id with the JVM thread id; for example, tid 4321
                    // with Java id 2 gives "4321/2".
                    String tId = Process.myTid() + "/" + Thread.currentThread().getId();
                    String threadInfo = " [" + tId + "] ";
                    // Continuing that example, "text" becomes "#  [4321/2] text", while "#x"
                    // becomes "# [4321/2] #x", so each message starts with exactly one added "#".
                    if (message.substring(0, 1).equals("#")) message = "#" + threadInfo + message;
                    else message = "# " + threadInfo + message;
                    super.m(priority, tag, message, t);
                }

                @Override
                protected String r(StackTraceElement element) {
                    return super.r(element) + ":" + element.getLineNumber();
                }
            },
            new FileLogTree(fileStore.getLogDirectory(this))
        );

        // Stetho is skipped when isRobolectric detects the test environment from the build
        // fingerprint.
        if (!isRobolectric()) Stetho.initializeWithDefaults(this);

        // Debugging of WebView contents is turned on only when onCreate found a WebView package.
        if (webViewAvailable) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Handles errors that could not be delivered to a subscriber. An {@link UndeliverableException} is
     * unwrapped first; the cause is logged, and null pointer, illegal argument and illegal state errors
     * are passed on to the current thread's uncaught exception handler.
     */
    private static void handleUndeliverable(Throwable e) throws Exception {
        // Unwraps a single level, so the checks below test the wrapped cause rather than the
        // wrapper.
        if (e instanceof UndeliverableException) {
            e = e.getCause();
        }
        if (e instanceof ServerException) {
            // Log as custom description string, not as fatal.
            gc.a_2.g(e, "Undeliverable exception received, caught as ServerException: %s", new Object[]{e.getStackTrace()});
        } else if (e instanceof ResponseException) {
            // Log as custom description string, not as fatal.
            gc.a_2.g(e, "Undeliverable exception received, caught as ResponseException: %s", new Object[]{e.getStackTrace()});
        } else if (e instanceof IOException || e instanceof SocketException) {
            // Log as custom description string, not as fatal.
            gc.a_2.g(e, "Undeliverable exception received, caught as IOException: %s", new Object[]{e.getStackTrace()});
        } else if (e instanceof InterruptedException) {
            // Log as custom description string, not as fatal.
            gc.a_2.g(e, "Undeliverable exception received, caught as InterruptedException: %s", new Object[]{e.getStackTrace()});
        } else if (e instanceof NullPointerException) {
            // Passing the error to the thread's handler lets it act as it would for any uncaught
            // exception, instead of the error ending here like the network-type ones above.
            gc.a_2.g(e, "Undeliverable exception received, caught as NullPointerException: %s", new Object[]{e.getStackTrace()});
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        } else if (e instanceof IllegalArgumentException) {
            gc.a_2.g(e, "Undeliverable exception received, caught as IllegalArgumentException: %s", new Object[]{e.getStackTrace()});
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        } else if (e instanceof IllegalStateException) {
            gc.a_2.g(e, "Undeliverable exception received, caught as ServerException: %s", new Object[]{e.getStackTrace()});
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        } else {
            // Log as custom description string, not as fatal.
            gc.a_2.g(e, "Undeliverable exception received, not sure what to do: %s", new Object[]{e.getStackTrace()});
        }
    }

    /**
     * Reports online only when the event is both connected and validated. For example,
     * connected=true with validated=false submits offline.
     */
    private void onNetworkEvent(ClockSource.NetworkEvent event) throws Exception {
        gc.a_2.d("NETWORK - received - %s", event);

        if (event.isConnected() && event.isValidated()) {
            networkStatusSink.submitEvent(NetworkState.Companion.online());
        } else {
            networkStatusSink.submitEvent(NetworkState.Companion.offline());
        }
    }

    /**
     * A state value other than FOREGROUND or BACKGROUND matches neither case and does nothing.
     */
    @Override
    public void onAppStateChanged(ActivityTracker.AppState state) {
        switch (state) {
            case FOREGROUND:
                gc.a_2.h("# onAppStateChanged foreground");
                // Hands the current disposables to lifecycleHandler. That container is the one
                // disposeDisposables acts on at the next background transition.
                onEnterForeground();
                sessionManager.publish(RxStringMessageBus.FOREGROUND);
                appStateController.resumeWorkers();
                break;
            case BACKGROUND:
                gc.a_2.h("# onAppStateChanged background");
                // The old container is handled first; assigning the new one first would drop the
                // only reference to the old one.
                disposeDisposables();
                disposables = new w8.b_2();
                // This keeps network events flowing to onNetworkEvent while the app is in the
                // background, through the new container.
                disposables.a(networkEvents.observe().subscribe(this::onNetworkEvent));
                appStateController.pauseWorkers();
                preferences.setAccessibilityDialogSessionFlag(false); // Reset session flag when app goes to background
                break;
        }
    }

    /**
     * attachBaseContext runs before onCreate, so multidex is installed before onCreate loads
     * classes from secondary dex files.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        installMultiDex(base);
    }

    /**
     * Builds and injects the graph only once. Later calls return the cached instance.
     */
    public AppInjector getAppComponent() {
        if (appComponent == null) {
            appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
            appComponent.injectAPAWlApp(this);
        }
        return appComponent;
    }

    public AppInjector getApplicationComponent() {
        return getAppComponent();
    }

    @SuppressLint("LogNotTimber")
    @Override
    public void onCreate() {
        super.onCreate();
        // Masks the debuggable bit out of the manifest flags, so a build marked debuggable yields
        // true.
        debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        mpsDevVersion = false;
        Log.d("APAWlApp", "APAWlApp onCreate - isMpsDevVersion=" + mpsDevVersion);

        // Check if WebView package is available on this device
        PackageInfo currentWebViewProvider = WebViewCompat.getCurrentWebViewPackage(getApplicationContext());
        // getCurrentWebViewPackage returns null when no WebView provider is available.
        webViewAvailable = currentWebViewProvider != null;
        Log.d("APAWlApp", "\uD83D\uDCE6 APAWlApp onCreate - isWebViewPackageAvailable=" + webViewAvailable);

        // This build is unconditional, so a graph built earlier by getAppComponent is replaced and
        // the fields are injected again.
        appComponent = DaggerAppComponent.builder()
            .appModule(new AppModule(this))
            .build();
        appComponent.injectAPAWlApp(this);

        q9.a_2.A(APAWlApp::handleUndeliverable);
        // This container must exist before the subscription at the end of onCreate and before any
        // foreground transition passes it on.
        disposables = new w8.b_2();

        packageName = getPackageName();

        de.infonline.lib.f_2.z(this);

        // Relies on appStateController, so it must follow injectAPAWlApp.
        appStateController.initStatisticWorkers();

        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        // After this call, state changes reported by ActivityTracker reach onAppStateChanged.
        ActivityTracker.addAppStateListeners(this);

        // Debug builds always get the debug tools. Release builds get them only in developer mode;
        // otherwise only a FileLogTree is passed to gc.a_2.i.
        if (debuggable) {
            initDebugTools();
            if (isMpsDevVersion()) {
                new e4.b_2(10000).start();
            }
        } else {
            // The two opposite checks of isDeveloperMode make exactly one of the two release paths
            // run.
            if (!preferences.isDeveloperMode()) gc.a_2.i(new FileLogTree(fileStore.getLogDirectory(this)));
            if (preferences.isDeveloperMode()) {
                Log.d("APAWlApp", "APAWlApp enableReleaseLoggingMode");
                initDebugTools();
            }
        }

        startupTasks.initFirebase();
        startupTasks.updateCrashlyticsCollection();

        // Subscribes at startup so network state is reported before any background transition
        // creates its own subscription.
        disposables.a(
            networkEvents.observe()
                .subscribe(this::onNetworkEvent)
        );
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Android calls onTerminate only in emulated process environments, so on devices this call
        // to service.destroy does not run.
        service.destroy();
    }

    private void onEnterForeground() {
        lifecycleHandler.startObserving(disposables);
    }

    public static APAWlApp from(Context context) {
        // The cast throws ClassCastException unless the manifest declares APAWlApp as the
        // application class.
        return (APAWlApp) context.getApplicationContext();
    }

    public static APAWlApp get(Context context) {
        return from(context);
    }

    public static boolean isMpsDevVersion() {
        return mpsDevVersion;
    }

    /**
     * @return <code>true</code>, if running within the robolectric context
     */
    public static boolean isRobolectric() {
        // Returns false on a device, whose fingerprint is a build description string.
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * Override this method, if this application has to install a custom wrapper of multidex.
     *
     * @param context context to be used for installing multidex
     */
    protected void installMultiDex(Context context) {
        MultiDex.install(context);
    }

    /** WorkManager initialises on first use with this configuration (no startup provider in the manifest). */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // Builds the default configuration, with no custom worker factory or executor.
        return new androidx.work.Configuration.Builder().build();
    }
}
