package at.apa.pdfwlclient.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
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
        // Frames follow the clock, which run() moves on with real time, as on a device
        // (unpaused, each frame moves the clock on, and the splash, which redraws until the
        // startup ends, would keep the looper busy for ever).
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * Forgets what the app keeps in statics (the activity tracker's states and listeners, the
     * Room database), which Robolectric's sandbox keeps from one test to the next, as a new
     * process would. Runs before a test's Application is created (@BeforeClass, @After).
     */
    public static void newProcess() throws ReflectiveOperationException {
        for (java.lang.reflect.Field f : app.util.ActivityTracker.class.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            Object value = f.get(null);
            if (value instanceof java.util.Collection) ((java.util.Collection<?>) value).clear();
            if (value instanceof java.util.Map) ((java.util.Map<?, ?>) value).clear();
            if (f.getName().equals("currentAppState")) f.set(null, null);
        }
        java.lang.reflect.Field db = at.apa.pdfwlclient.data.local.room.MpsRoomDb.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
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
}
