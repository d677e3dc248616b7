package at.apa.pdfwlclient.ui.main;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import at.apa.pdfwlclient.start.EmulatedDevice;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import backend.BackendServer;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Tests that start the app on the emulated device against the backend stand-in, each as a new
 * process, and go on from the main screen or the onboarding's last page.
 */
public abstract class FromTheStart {

    protected static BackendServer server;
    protected final EmulatedDevice device = new EmulatedDevice();

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer().start(BackendServer.DEFAULT_PORT);
        EmulatedDevice.newProcess();
    }

    @After
    public void endProcess() {
        EmulatedDevice.newProcess();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Opens the drawer, picks the item and lets the drawer close, which runs its action. */
    protected Activity drawer(Activity main, int item) throws Exception {
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        return device.run();
    }
}
