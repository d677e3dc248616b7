package at.apa.pdfwlclient.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import androidx.work.impl.WorkManagerImpl;
import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import java.time.Duration;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The device the app runs on under Robolectric, as the start and the start test use it: an
 * emulator (the splash skips its Play services check there) with mounted storage and a WebView,
 * notifications allowed and no Play Store (billing answers unavailable). It launches the
 * manifest's launcher activity and follows the activities the app starts, as the system would.
 */
public final class EmulatedDevice {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<? extends Activity> screen;
    private final List<ActivityController<? extends Activity>> opened = new java.util.ArrayList<>();

    public EmulatedDevice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowBuild.setModel("sdk_gphone64");
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Its network reaches the internet (the app loads covers only then).
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        // The app runs in its default process, where WorkManager runs its work.
        ShadowApplication.setProcessName(app.getPackageName());
        app.getApplicationInfo().processName = app.getPackageName();
        // Unbinding a service reports no disconnect, as on a device (Robolectric's default
        // does, which would double the billing client's reconnects).
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Frames follow the clock, which run() moves on with real time, as on a device
        // (unpaused, each frame moves the clock on, and the splash, which redraws until the
        // startup ends, would keep the looper busy for ever).
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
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
        opened.add(screen);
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
     * until 5 s pass quietly. Returns the current screen.
     */
    public Activity run() throws Exception {
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() - last < 5_000) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && app.getPackageName().equals(next.getComponent().getPackageName())) {
                String started = next.getComponent().getClassName();
                System.out.println("started: " + started);
                ActivityController<? extends Activity> previous = screen;
                screen = Robolectric.buildActivity(Class.forName(started).asSubclass(Activity.class), next).setup();
                opened.add(screen);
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

    /**
     * Closes the screens still open, as leaving the app does, so that the app's lifecycle (which
     * lives for the whole process) starts again with the next launch in this process.
     */
    public void close() {
        for (ActivityController<? extends Activity> open : opened) {
            if (!open.get().isDestroyed()) open.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        forgetEarlierStarts();
    }

    /**
     * Each test gets new files, but the app's database and WorkManager instances of an earlier
     * start would live on in this process: they are dropped, so the next start begins as on a new
     * device.
     */
    static void forgetEarlierStarts() {
        try {
            for (java.lang.reflect.Field instance : new java.lang.reflect.Field[]{MpsRoomDb.class.getDeclaredField("instance"),
                    WorkManagerImpl.class.getDeclaredField("sDefaultInstance"), WorkManagerImpl.class.getDeclaredField("sDelegatedInstance")}) {
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app, started as on a new device (for tests: {@code @Config(application = EmulatedDevice.NewDeviceApp.class)}). */
    public static class NewDeviceApp extends APAWlApp {
        @Override
        public void onCreate() {
            forgetEarlierStarts();
            super.onCreate();
        }
    }
}
