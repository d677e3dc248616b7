/*
 * Starts the app on an EmulatedDevice and can tap through a list of views. It then prints the view
 * tree of the screen it ends on, plus any dialog that is showing, and writes a PNG of the window.
 * Three system properties steer it: launch.log sends the app's logging to the console, launch.taps
 * names the view ids to tap, and launch.png sets the output path, which defaults to
 * target/launch.png.
 */
package at.apa.pdfwlclient.start;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Launches the manifest's launcher activity on the emulated device, runs the app until it is quiet,
 * prints the views of the screen it shows and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreen {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean is true only when the property is the text "true", ignoring case, so
        // leaving the property out keeps the console quiet.
        if (Boolean.getBoolean("launch.log")) { // the app's log on the console
            org.robolectric.shadows.ShadowLog.stream = System.out;
            timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        }
        System.out.println("application: " + app.getClass().getName());
        EmulatedDevice device = new EmulatedDevice();
        Activity activity = device.launch();
        // launch.taps: ids (by name) to tap one after the other, as the user would
        for (String tap : System.getProperty("launch.taps", "").split(",")) {
            // Splitting an empty property gives one empty string, so with no launch.taps this skip
            // means no tap is made.
            if (tap.isEmpty()) continue;
            System.out.println("tap: " + tap);
            // The id name is resolved against the current activity's resources each time, and tap
            // returns the activity shown afterwards, so each later tap acts on the screen the
            // earlier one opened.
            activity = device.tap(activity.getResources().getIdentifier(tap, "id", app.getPackageName()));
        }
        System.out.println("screen: " + activity.getClass().getName());

        View root = activity.getWindow().getDecorView();
        dump(root, "");
        // The latest dialog can be one already dismissed, so it is dumped only while it still
        // shows.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            dump(dialog.getWindow().getDecorView(), "  ");
        }

        // The bitmap takes the decor view's laid-out size, so the PNG matches the window, 720x1280
        // pixels at the configured w360dp-h640dp-xhdpi.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(System.getProperty("launch.png", "target/launch.png"));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }

    /**
     * Walks the tree depth first, printing one line per view and indenting children two spaces
     * deeper. A view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids created at runtime have no resource entry, and the lookup then throws, so
                // those ids print in hex instead.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                sb.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        // Left and top are relative to the parent, so a line such as "TextView #title [16,8
        // 200x24]" places the view inside the line above it.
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
