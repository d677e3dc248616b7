package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.config.AppPreferences;
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
 * subscription's device limit, offers to log out another device (abo2/ensureAboDeviceLimit).
 */
@RunWith(RobolectricTestRunner.class)
public class NativeLoginTest extends FromTheStart {

    @BeforeClass
    public static void chooseNativeLogin() {
        System.setProperty("backend.nativeAuthView", "true");
    }

    private Activity login(Activity form, String password) throws Exception {
        ((EditText) form.findViewById(R.id.login_username)).setText("abo@example.org");
        ((EditText) form.findViewById(R.id.login_password)).setText(password);
        return device.tap(R.id.login_button);
    }

    private static AppPreferences preferences() {
        return new AppPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aSubscriberLogsInNativelyAfterAWrongPasswordAndLogsOut() throws Exception {
        MainActivity main = (MainActivity) device.firstStart();
        Activity form = drawer(main, R.id.nav_login);
        assertEquals(NativeAuthActivity.class, form.getClass());
        Activity screen = login(form, "wrong");
        assertFalse(screen.isFinishing());
        assertEquals("Benutzername oder Passwort falsch.", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences().isLoggedIn());

        login(form, "abo123");
        assertTrue(form.isFinishing());
        assertEquals(main, device.back());
        assertTrue(preferences().isLoggedIn());

        drawer(main, R.id.nav_logout);
        assertFalse(preferences().isLoggedIn());
    }

    /** A call to the backend stand-in as another device's app makes it. */
    private static JsonObject call(String method, String path, String body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "device/rest/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Logs the subscription in on another device; returns that device's token. */
    private static String loginElsewhere() throws Exception {
        String deviceId = call("POST", "registration/registerDevice", "{\"udid\":\"" + UUID.randomUUID() + "\"}", null).get("deviceId").getAsString();
        String token = call("POST", "api/auth/token", "{\"appKey\":\"APP_IDENTIFIER_PLACEHOLDER\",\"appSecret\":\"APP_KEY_PLACEHOLDER\",\"deviceId\":\"" + deviceId + "\"}", null).get("authToken").getAsString();
        assertEquals("ALLOW", call("POST", "api/abo2/verifyLogin", "{\"username\":\"abo@example.org\",\"password\":\"abo123\"}", token).get("aboResultCode").getAsString());
        return token;
    }

    @Test
    public void atTheDeviceLimitTheLoginLogsOutTheDeviceLoggedInLongest() throws Exception {
        List<String> others = new ArrayList<>();
        for (int i = 0; i < 5; i++) others.add(loginElsewhere());
        Activity form = drawer(device.firstStart(), R.id.nav_login);
        login(form, "abo123");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(preferences().isLoggedIn());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.run();
        assertTrue(form.isFinishing());
        assertTrue(preferences().isLoggedIn());
        assertFalse(call("GET", "api/device", null, others.get(0)).get("aboLoggedIn").getAsBoolean());
        assertTrue(call("GET", "api/device", null, others.get(1)).get("aboLoggedIn").getAsBoolean());
    }
}
