package at.apa.pdfwlclient.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import app.bus.DownloadEvents;
import app.util.ActivityTracker;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import android.widget.TextView;
import app.appauth.AuthStateManager;
import androidx.media3.session.MediaSessionService;
import at.apa.pdfwlclient.audio.podcast.PlaybackService;
import at.apa.pdfwlclient.audio.tts.TTSAudioService;
import at.apa.pdfwlclient.vrm_zentralhessen.R;
import androidx.work.impl.WorkManagerImpl;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

/**
 * The device the app runs on under Robolectric, as the start and the start test use it: an
 * emulator (the splash skips its Play services check there) with mounted storage and a WebView,
 * notifications allowed and a Play Store whose billing answers unpaid (PlayStoreStandIn). It launches the
 * manifest's launcher activity and follows the activities the app starts, as the system would.
 */
public final class EmulatedDevice {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<? extends Activity> screen;
    private final List<ActivityController<? extends Activity>> screens = new java.util.ArrayList<>();
    private TextToSpeech initializedSpeech;

    public EmulatedDevice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowBuild.setModel("sdk_gphone64");
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Unbinding a service reports no disconnect, as on a device (Robolectric's default
        // does, which would double the billing client's reconnects).
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // The app runs in its default process and its network is validated, as WorkManager
        // checks before it runs a worker (Robolectric names no process and validates nothing).
        app.getApplicationInfo().processName = app.getPackageName();
        ShadowApplication.setProcessName(app.getPackageName());
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // A bind brings the service up (and lists it as running) before bindService returns, as
        // the system does; its connection follows.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        bindOnDemand(PlaybackService.class, MediaSessionService.SERVICE_INTERFACE);
        PlayStoreStandIn.install(app);
        // Frames follow the clock, which run() moves on with real time, as on a device
        // (unpaused, each frame moves the clock on, and the splash, which redraws until the
        // startup ends, would keep the looper busy for ever).
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** The text-to-speech service and the speech engine, as the TTS player binds them. */
    public void speechServices() {
        // the text-to-speech player takes the service's own binder (it has no interface to look up)
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TTSAudioService.class),
                Robolectric.setupService(TTSAudioService.class).onBind(null));
        // its speech engine speaks the device's language and German with one offline voice
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        ShadowTextToSpeech.addVoice(new Voice("de-DE-standard", Locale.GERMANY, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, Set.of()));
    }

    /**
     * A bind to this service of the app creates it (once) and hands its binder to the caller, as
     * the system does (Robolectric hands none), and lists it as running. The binder is looked up
     * through its interface.
     */
    private void bindOnDemand(Class<? extends Service> type, String action) {
        ComponentName name = new ComponentName(app, type);
        shadowOf(app).setComponentNameAndServiceForBindService(name, new Binder() {
            private IBinder service;

            @Override
            public IInterface queryLocalInterface(String descriptor) {
                if (service == null) {
                    service = Robolectric.setupService(type).onBind(new Intent(action).setComponent(name));
                    running(type);
                }
                return service.queryLocalInterface(descriptor);
            }
        });
    }

    /**
     * Forgets what the app keeps in statics (the activity tracker's states and listeners, the
     * Room database, WorkManager, the download queue, the OAuth state), which Robolectric's sandbox keeps from one
     * test to the next, as a new process would: the next start begins as on a new device. Runs
     * only between starts (before a test's Application is created, or after a test), never
     * while the app runs (a second Room instance would miss its workers' changes).
     */
    public static void newProcess() {
        try {
            for (Field f : ActivityTracker.class.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Object value = f.get(null);
                if (value instanceof Collection) ((Collection<?>) value).clear();
                if (value instanceof Map) ((Map<?, ?>) value).clear();
                if (f.getName().equals("currentAppState")) f.set(null, null);
            }
            for (Field instance : new Field[]{MpsRoomDb.class.getDeclaredField("instance"),
                    WorkManagerImpl.class.getDeclaredField("sDefaultInstance"), WorkManagerImpl.class.getDeclaredField("sDelegatedInstance")}) {
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Field downloads = DownloadEvents.class.getDeclaredField("instance"); // each start's download job listens to a queue of its own
            downloads.setAccessible(true);
            downloads.set(null, new DownloadEvents());
            Field authState = AuthStateManager.class.getDeclaredField("instanceRef");
            authState.setAccessible(true);
            ((AtomicReference<Object>) authState.get(null)).set(new WeakReference<>(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the manifest's launcher activity and runs until the app is quiet. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        String name = found.get(0).activityInfo.name;
        System.out.println("launcher activity: " + name);
        screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                main.setClassName(app, name)).setup();
        screens.add(screen);
        return run();
    }

    /** Launches the app and taps through the onboarding up to its last page (the login). */
    public Activity toTheLogin() throws Exception {
        launch();
        for (int page = 0; page < 4; page++) tap(R.id.onboarding_next);
        return screen.get();
    }

    /** A first start: the launcher activity, then through the onboarding's pages ("later" on the last) to the main screen. */
    public Activity firstStart() throws Exception {
        toTheLogin();
        return tap(R.id.onboarding_later);
    }

    /** A first start that logs this user in on the onboarding's last page. */
    public Activity firstStart(String user, String password) throws Exception {
        Activity login = toTheLogin();
        ((TextView) login.findViewById(R.id.onbarding_username)).setText(user);
        ((TextView) login.findViewById(R.id.onbarding_password)).setText(password);
        return tap(R.id.onboarding_next);
    }

    /** Starts the activity of this intent (as a tapped notification does) and runs until the app is quiet. */
    public Activity open(Intent intent) throws Exception {
        screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.add(screen);
        return run();
    }


    /** Runs the main looper with real time until the app starts an activity; returns its intent. */
    public Intent started() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
        }
        throw new IllegalStateException("no activity started");
    }

    /**
     * Hands this intent to the current screen (as a browser hands a redirect back to the app),
     * runs, and delivers the screen's result to the screen below it once it finishes.
     */
    public Activity newIntent(Intent intent) throws Exception {
        ActivityController<? extends Activity> top = screen;
        Intent request = top.get().getIntent();
        top.newIntent(intent);
        if (!top.get().isFinishing()) top.pause().resume();
        run();
        screen = screens.get(screens.indexOf(top) - 1);
        shadowOf(screen.get()).receiveResult(request, shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
        return run();
    }

    /** Taps the view with this id on the current screen, then runs until the app is quiet. */
    public Activity tap(int id) throws Exception {
        View view = screen.get().findViewById(id);
        if (view == null) throw new IllegalStateException("no view " + id + " on " + screen.get());
        view.performClick();
        return run();
    }

    /**
     * Runs the main looper with real time while the app answers from background threads
     * (backend calls), follows each activity of the app that is started and ends finished ones,
     * until 5 s pass quietly. Returns the current screen. Steps of 10 ms: a device's main thread
     * takes up what the background threads post at once, not a batch of them at a time.
     */
    public Activity run() throws Exception {
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() - last < 5_000) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // the speech engine answers a new TextToSpeech once it is bound, as the system's does
            TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (speech != null && speech != initializedSpeech) {
                initializedSpeech = speech;
                shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && app.getPackageName().equals(next.getComponent().getPackageName())) {
                String started = next.getComponent().getClassName();
                System.out.println("started: " + started);
                ActivityController<? extends Activity> previous = screen;
                screen = Robolectric.buildActivity(Class.forName(started).asSubclass(Activity.class), next).setup();
                screens.add(screen);
                if (previous.get().isFinishing()) previous.pause().stop().destroy();
                last = System.currentTimeMillis();
            } else if (next != null) {
                System.out.println("started outside the app: " + next);
            } else if (screen.get().isFinishing()) {
                System.out.println("finished: " + screen.get().getClass().getName());
                break;
            }
        }
        return screen.get();
    }

    /** Runs while this screen stays on top, as a download before the next one may (up to a minute). */
    public Activity runLeaving(Activity current) throws Exception {
        Activity next = run();
        for (int wait = 0; wait < 11 && next == current; wait++) next = run();
        return next;
    }

    /**
     * Closes the screens still open, as leaving the app does, so that the app's lifecycle (which
     * lives for the whole process) starts again with the next launch in this process.
     */
    public void close() {
        for (ActivityController<? extends Activity> open : screens) {
            if (!open.get().isDestroyed()) open.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        newProcess();
    }

    /**
     * Leaves the current screen as the back key does (one that already finishes just ends), and
     * goes on with the open screen below it, resumed, until the app is quiet.
     */
    public Activity back() throws Exception {
        ActivityController<? extends Activity> top = screen;
        if (!top.get().isFinishing()) top.get().onBackPressed();
        top.pause();
        for (int below = screens.indexOf(top) - 1; below >= 0 && screen == top; below--) {
            if (!screens.get(below).get().isFinishing()) screen = screens.get(below);
        }
        screen.pause().resume();
        top.stop().destroy();
        return run();
    }

    /** TalkBack on, as the app checks it: accessibility with touch exploration. */
    public void screenReader() {
        android.view.accessibility.AccessibilityManager manager = app.getSystemService(android.view.accessibility.AccessibilityManager.class);
        shadowOf(manager).setEnabled(true);
        shadowOf(manager).setTouchExplorationEnabled(true);
    }

    /** Lists this service of the app as running, as the system lists one the app holds bound (Robolectric lists none). */
    public void running(Class<? extends Service> type) {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, type);
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>(app.getSystemService(ActivityManager.class).getRunningServices(Integer.MAX_VALUE));
        services.add(running);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(services);
    }

    /**
     * Hands each service start of the app (a media button's) to the running text-to-speech
     * service, as the system does (Robolectric only records them), and runs until quiet.
     */
    public Activity deliverServiceStarts() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the broadcasts that start them
        List<Intent> starts = new ArrayList<>();
        for (Intent start = shadowOf(app).getNextStartedService(); start != null; start = shadowOf(app).getNextStartedService()) {
            if (start.getComponent() != null && start.getComponent().getClassName().equals(TTSAudioService.class.getName())) starts.add(start);
        }
        for (Intent delivered : starts) {
            app.bindService(delivered, new android.content.ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    ((TTSAudioService.LocalBinder) binder).getService().onStartCommand(delivered, 0, 1);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, 0);
        }
        while (shadowOf(app).getNextStartedService() != null) ; // Robolectric lists these binds as starts too
        return run();
    }
}
