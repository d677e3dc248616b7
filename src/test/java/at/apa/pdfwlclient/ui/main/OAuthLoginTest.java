package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.net.Uri;

import app.config.AppPreferences;
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import backend.SignInServer;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * OAuth login through AppAuth as the stand-in's settings choose it: the drawer's login opens the
 * sign-in stand-in's page in the device's browser, whose redirect brings the code back.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS for the sign-in stand-in's https
public class OAuthLoginTest extends FromTheStart {

    private static SignInServer signIn;

    @BeforeClass
    public static void chooseOAuth() throws Exception {
        signIn = server.startSignIn();
    }

    /** Logs in from the drawer with this password on the sign-in page; returns the screen after the redirect. */
    private Activity signInWith(String password) throws Exception {
        // the device trusts the sign-in stand-in's certificate and has a browser
        HttpsURLConnection.setDefaultSSLSocketFactory(signIn.tls().getSocketFactory());
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        packages.addActivityIfNotPresent(browser);
        packages.getInternalMutablePackageInfo("browser").signatures = new Signature[] {new Signature("00")};
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addDataScheme("http");
        view.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, view);

        Activity management = drawer(device.firstStart(), R.id.nav_login);
        assertEquals(AuthorizationManagementActivity.class, management.getClass());
        Uri page = ((Intent) management.getIntent().getParcelableExtra("authIntent")).getData();
        HttpsURLConnection form = (HttpsURLConnection) new URL(page + "&username=abo%40example.org&password=" + password).openConnection();
        form.setInstanceFollowRedirects(false);
        return device.newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(management, Uri.parse(form.getHeaderField("Location"))));
    }

    @Test
    public void aSubscriberLogsInOnTheSignInPage() throws Exception {
        Activity screen = signInWith("abo123");
        assertTrue(new AppPreferences(screen).isLoggedIn());
        assertFalse(new AppPreferences(screen).getOauth2AccessToken().isEmpty());
    }

    @Test
    public void aRefusedSignInLeavesTheUserLoggedOut() throws Exception {
        Activity screen = signInWith("wrong");
        assertEquals(NativeAuthActivity.class, screen.getClass());
        assertFalse(screen.isFinishing());
        assertFalse(new AppPreferences(screen).isLoggedIn());
    }

    @Test
    public void afterLogoutTheNextLoginAsksTheSignInPageAgain() throws Exception {
        signInWith("abo123");
        Activity main = device.back();
        drawer(main, R.id.nav_logout);
        assertFalse(new AppPreferences(main).isLoggedIn());
        // the logout forgot AppAuth's tokens: no login with the old ones
        assertEquals(AuthorizationManagementActivity.class, drawer(main, R.id.nav_login).getClass());
        assertFalse(new AppPreferences(main).isLoggedIn());
    }
}
