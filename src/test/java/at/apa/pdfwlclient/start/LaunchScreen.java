package at.apa.pdfwlclient.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import java.time.Duration;

/** Launches the manifest's launcher activity, idles the main looper, prints views, saves a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreen {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        // the device: an emulator (the splash skips its Play services check there) with mounted
        // storage and a WebView
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowBuild.setModel("sdk_gphone64");
        android.content.pm.PackageInfo webView = new android.content.pm.PackageInfo();
        webView.packageName = "com.google.android.webview";
        org.robolectric.shadows.ShadowWebView.setCurrentWebViewPackage(webView);
        // the user has allowed notifications; unbinding a service does not report a disconnect
        // (Robolectric's default does, which would double the billing client's reconnects)
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        String name = found.get(0).activityInfo.name;
        System.out.println("launcher activity: " + name);
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        // Frames follow the clock, which the loop below moves on with real time, as on a device
        // (unpaused, each frame moves the clock on, and the splash, which redraws until the
        // startup ends, would keep the looper busy for ever).
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, main.setClassName(app, name)).setup();
        // The app answers from background threads (backend calls) and starts its next screens:
        // follow each started activity of the app, and end finished ones, until 10 s pass quietly.
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() - last < 10_000) {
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
        Activity activity = screen.get();
        System.out.println("screen: " + activity.getClass().getName());

        View root = activity.getWindow().getDecorView();
        dump(root, "");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            dump(dialog.getWindow().getDecorView(), "  ");
        }

        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(System.getProperty("launch.png", "target/launch.png"));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                sb.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
