package at.apa.pdfwlclient.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app outside the test phase: `mvn -q test-compile exec:java`.
 * Robolectric's sandbox (instrumenting class loader, android-all) is set up by its JUnit runner,
 * so this runs LaunchScreen through JUnitCore, after starting the backend stand-in of stubs/backend.
 */
public final class Launch {
    private Launch() {}

    public static void main(String[] args) throws java.io.IOException {
        // the backend stand-in, at the address of default.properties' URL_BACKEND
        new backend.BackendServer().start(backend.BackendServer.DEFAULT_PORT);
        AndroidKeyStoreStandIn.install(); // before the Application, whose preferences need it
        Result r = new JUnitCore().run(LaunchScreen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "launch: ok" : "launch: FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
