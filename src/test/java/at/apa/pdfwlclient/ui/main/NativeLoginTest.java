/*
 * Drives the native login form on the emulated device, with a system property set so the backend
 * server offers that form. The login helper fills the form and taps its button, and the tests
 * check the stored login state through AppPreferences. Two helpers act as a second device talking
 * to the backend over plain HTTP: call sends one JSON request, and loginElsewhere uses it to
 * register a new device, get a token and log the subscription in. The second and third tests use
 * those extra devices to reach the subscription's device limit. They then check which device the
 * limit logs out, both at this device's own login and when it opens a paid issue.
 */
package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppPreferences;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The native login form, as the backend stand-in's features choose it: the drawer's login opens
 * NativeAuthActivity, whose form checks the subscription (abo2/verifyLogin) and, at the
 * subscription's device limit, offers to log out another device (abo2/ensureAboDeviceLimit), as
 * the issue opener does for a device whose login the limit ended.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeLoginTest extends FromTheStart {

    /**
     * JUnit runs this after FromTheStart.startBackend, so the property is set once per class,
     * before any test starts the app.
     */
    @BeforeClass
    public static void chooseNativeLogin() {
        System.setProperty("backend.nativeAuthView", "true");
    }

    /**
     * Reuses whatever form activity it is given, so a test can retry on the same form after a
     * failed attempt. It returns the activity device.tap reports after the tap.
     */
    private Activity login(Activity form, String password) throws Exception {
        ((EditText) form.findViewById(R.id.login_username)).setText("abo@example.org");
        ((EditText) form.findViewById(R.id.login_password)).setText(password);
        return device.tap(R.id.login_button);
    }

    /**
     * Built from the application rather than an activity, so a check works even after the form or
     * reader has finished.
     */
    private static AppPreferences preferences() {
        return new AppPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aSubscriberLogsInNativelyAfterAWrongPasswordAndLogsOut() throws Exception {
        // Started without credentials, so the app begins logged out.
        MainActivity main = (MainActivity) device.firstStart();
        Activity form = drawer(main, R.id.nav_login);
        assertEquals(NativeAuthActivity.class, form.getClass());
        // A wrong password keeps the form open, shows the error toast and stores no login.
        Activity screen = login(form, "wrong");
        assertFalse(screen.isFinishing());
        assertEquals("Benutzername oder Passwort falsch.", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences().isLoggedIn());

        // The same form, now with the right password, finishes itself and leaves the main screen
        // in front.
        login(form, "abo123");
        assertTrue(form.isFinishing());
        assertEquals(main, device.back());
        assertTrue(preferences().isLoggedIn());
        assertEquals("Anna Abo", preferences().getAboUserDisplayName()); // the backend's name for the user

        drawer(main, R.id.nav_logout);
        assertFalse(preferences().isLoggedIn());
    }

    /** A call to the backend stand-in as another device's app makes it. */
    private static JsonObject call(String method, String path, String body, String token) throws Exception {
        // Every path is resolved below device/rest/ on the server's base URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "device/rest/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        // The bearer token is sent only for calls made after the device got one; registration and
        // the token request go without it.
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        // Only a call with a body opens the output stream; a bodiless POST such as
        // ensureAboDeviceLimit sends no content.
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws on an error status here, so a refused call fails the test
        // instead of returning.
        JsonElement answer = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
        // A JSON null or array answer comes back as null; callers here read fields only from
        // answers they expect to be objects.
        return answer.isJsonObject() ? answer.getAsJsonObject() : null;
    }

    /** Logs the subscription in on another device, at the limit making room as the app does; returns that device's token. */
    private static String loginElsewhere() throws Exception {
        // A random udid makes each call register a new device, so five calls give five separate
        // logins.
        String deviceId = call("POST", "registration/registerDevice", "{\"udid\":\"" + UUID.randomUUID() + "\"}", null).get("deviceId").getAsString();
        String token = call("POST", "api/auth/token", "{\"appKey\":\"APP_IDENTIFIER_PLACEHOLDER\",\"appSecret\":\"APP_KEY_PLACEHOLDER\",\"deviceId\":\"" + deviceId + "\"}", null).get("authToken").getAsString();
        String login = "{\"username\":\"abo@example.org\",\"password\":\"abo123\"}";
        // At the limit the app's own sequence is repeated: make room, then verify again, and the
        // second verify must allow the login.
        if (call("POST", "api/abo2/verifyLogin", login, token).get("aboResultCode").getAsString().equals("DENY_DEVICE_LIMIT")) {
            call("POST", "api/abo2/ensureAboDeviceLimit", null, token);
            assertEquals("ALLOW", call("POST", "api/abo2/verifyLogin", login, token).get("aboResultCode").getAsString());
        }
        return token;
    }

    @Test
    public void atTheDeviceLimitTheLoginLogsOutTheDeviceLoggedInLongest() throws Exception {
        // Tokens are kept in login order, so index 0 is the device logged in longest.
        List<String> others = new ArrayList<>();
        for (int i = 0; i < 5; i++) others.add(loginElsewhere());
        Activity form = drawer(device.firstStart(), R.id.nav_login);
        login(form, "abo123");
        // With five other devices logged in, this login is answered by the limit dialog instead of
        // a login.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(preferences().isLoggedIn());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.run();
        assertTrue(form.isFinishing());
        assertTrue(preferences().isLoggedIn());
        // Confirming logged out the earliest of the five devices, while the second one stays
        // logged in.
        assertFalse(call("GET", "api/device", null, others.get(0)).get("aboLoggedIn").getAsBoolean());
        assertTrue(call("GET", "api/device", null, others.get(1)).get("aboLoggedIn").getAsBoolean());
    }

    /** The item at this position of the list, scrolled into view. */
    private static View item(RecyclerView list, int position) {
        // A position off screen has no view holder until the list scrolls there and the main
        // looper runs its layout pass.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the issue at this position of this shelf row of the multishelf tab. */
    private void tapIssue(Activity main, int row, int position) throws Exception {
        // The row is an item of the shelf's vertical list, and the issue is an item of that row's
        // own carousel.
        RecyclerView issues = item(main.findViewById(R.id.recyclerview), row).findViewById(R.id.recyclerview_carousel);
        item(issues, position).findViewById(R.id.cardView).performClick();
        device.run();
    }

    /** The device-limit question the app asks for a paid issue, answered with this button. */
    private void answerDeviceLimit(Activity main, int button) {
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks that the open dialog is the device-limit question and not some other dialog
        // before pressing the button.
        assertEquals(main.getString(R.string.error_subscriptionusedontoomanydevices), ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        question.getButton(button).performClick();
    }

    @Test
    public void aDeviceTheLimitLoggedOutMakesRoomForAPaidIssueOrIsLoggedOut() throws Exception {
        MainActivity main = (MainActivity) device.firstStart();
        login(drawer(main, R.id.nav_login), "abo123");
        device.back();
        // This device plus the first four fill the limit; the fifth login makes room by ending
        // this device's login, since it has been logged in longest.
        for (int i = 0; i < 5; i++) loginElsewhere(); // the fifth makes room: this device's login ends
        device.tap(R.id.action_multishelf);
        tapIssue(main, 0, 1); // today's northern paper
        // Confirming makes room again, so the paid issue opens in the PDF reader and the login is
        // back.
        answerDeviceLimit(main, DialogInterface.BUTTON_POSITIVE);
        Activity reader = device.runLeaving(main);
        assertEquals(PDFReaderActivity.class, reader.getClass());
        assertEquals("1004", reader.getIntent().getStringExtra("BUNDLE_ISSUE_ID"));
        assertTrue(preferences().isLoggedIn());

        device.back();
        // Five more logins end this device's login a second time; declining the question this time
        // logs the app out and brings back the drawer's login item.
        for (int i = 0; i < 5; i++) loginElsewhere(); // this device's login ends again
        tapIssue(main, 1, 2); // the northern paper of two days ago
        answerDeviceLimit(main, DialogInterface.BUTTON_NEGATIVE);
        device.run();
        assertFalse(preferences().isLoggedIn());
        assertNotNull(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_login));
    }
}
