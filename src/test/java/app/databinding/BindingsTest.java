/*
 * Finds the generated binding classes by listing the directory that holds MainActivityBinding's
 * class file, then calls each class's static inflate by reflection with a themed inflater.
 * Bindings without the three-argument inflate fall back to the two-argument form, and classes with
 * no inflate method are skipped. Inflation errors are collected so that one assertion reports all
 * of them, and that assertion also requires more than 40 bound classes.
 */
package app.databinding;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBinding;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each binding class inflates its layout in the app's theme and finds every view it binds. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void everyBindingBindsItsLayout() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get(); // created: its fragment views inflate
        // A themed inflater lets the layouts resolve the attributes of the app's theme while they
        // inflate.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(activity, R.style.Theme_Main_Light));
        // The resource URL is turned into a directory, so this needs the classes as loose files on
        // disk.
        File folder = new File(ViewBinding.class.getClassLoader().getResource("app/databinding/MainActivityBinding.class").toURI()).getParentFile();
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (String file : folder.list()) {
            // Only classes whose names end in Binding or Binding2 are tried.
            if (!file.endsWith("Binding.class") && !file.endsWith("Binding2.class")) continue;
            Class<?> binding = Class.forName("app.databinding." + file.replace(".class", ""));
            // their widgets and fragments need their own activity: StartTest and SettingsAndRegionsTest bind them
            if (binding == DashboardFragmentBinding.class || binding == PreferencesBinding.class) continue;
            try {
                try {
                    // A parent with attachToParent false gives the layout its layout params
                    // without adding it to that parent.
                    binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                            .invoke(null, inflater, new FrameLayout(activity), false);
                } catch (NoSuchMethodException merged) {
                    // Classes without any inflate method are skipped and not counted. The rest use
                    // the form that takes only a parent.
                    if (binding.getMethods().length > 0 && !hasInflate(binding)) continue; // binds a view that inflates itself
                    binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                            .invoke(null, inflater, new FrameLayout(activity));
                }
                bound++;
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps whatever inflate threw, and its cause names the
                // failure.
                failures.add(binding.getSimpleName() + ": " + e.getCause());
            }
        }
        // Requiring more than 40 bound classes keeps a lookup that found almost nothing from
        // passing with an empty failure list.
        assertTrue(String.join("\n", failures), failures.isEmpty() && bound > 40);
    }

    private static boolean hasInflate(Class<?> binding) {
        for (java.lang.reflect.Method method : binding.getMethods()) {
            if (method.getName().equals("inflate")) return true;
        }
        return false;
    }
}
