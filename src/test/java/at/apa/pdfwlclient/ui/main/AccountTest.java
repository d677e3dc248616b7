/*
 * Drives account flows from a fresh start through the emulated device and the backend server,
 * covering login and logout, voucher redemption, and the shop with a purchase and a restore. The
 * checks read state from three places: the screen each tap returns, the toast, and AppPreferences.
 * paidIssueAuthorized asks the API directly whether PAID_ISSUE may be downloaded with the current
 * user session.
 */
package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;


import app.config.AppPreferences;
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper;
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthActivity;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.ui.talvazo.TalvaZoActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;


import com.google.android.material.navigation.NavigationView;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Login, logout, purchases and vouchers from the start, as a user goes through them, against the
 * backend stand-in: the onboarding's login page checks the subscription (abo2/verifyLogin), the
 * drawer logs out, redeems vouchers and shows the products for sale, whose purchase starts there.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends FromTheStart {

    /** Today's issue of a paid mutation in the stand-in's sample data. */
    private static final String PAID_ISSUE = "1004";

    /**
     * Fills both fields before the tap, and returns whichever activity shows afterwards: still the
     * onboarding when the login fails, the main screen when it succeeds.
     */
    private Activity login(Activity onboarding, String user, String password) throws Exception {
        ((EditText) onboarding.findViewById(R.id.onbarding_username)).setText(user);
        ((EditText) onboarding.findViewById(R.id.onbarding_password)).setText(password);
        return device.tap(R.id.onboarding_next);
    }

    /**
     * A fresh AppPreferences on each call, so every check reads the state as it is at that moment.
     */
    private static AppPreferences preferences() {
        return new AppPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Subscribes on the io scheduler so the request does not run on the main looper, then blocks
     * for the reply. Being authorized alone is not enough here: download URLs must also be
     * present.
     */
    private static boolean paidIssueAuthorized(MainActivity main) {
        IssueDetailsResponseWrapper details = main.api.getIssueDetails(PAID_ISSUE, main.userSession)
                .subscribeOn(Schedulers.io()).blockingGet();
        return details.isAuthorized() && !details.getDownloadUrls().isEmpty();
    }

    @Test
    public void aSubscriberLogsInAfterAWrongPasswordGetsThePaidIssueAndLogsOut() throws Exception {
        // A wrong password keeps the user on the onboarding screen, shows the error toast, and
        // leaves the app logged out.
        Activity screen = login(device.toTheLogin(), "abo@example.org", "wrong");
        assertEquals(OnboardingActivity.class, screen.getClass());
        assertEquals("Benutzername oder Passwort falsch.", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences().isLoggedIn());

        MainActivity main = (MainActivity) login(screen, "abo@example.org", "abo123");
        assertTrue(preferences().isLoggedIn());
        assertTrue(paidIssueAuthorized(main));
        // with bookmark sync on (the default), the login registers the user's bookmark list
        assertFalse(preferences().getBookmarksListId().isEmpty());

        // After logout the bookmark list id is cleared, the paid issue is no longer authorized,
        // and the drawer menu offers login again.
        drawer(main, R.id.nav_logout);
        assertFalse(preferences().isLoggedIn());
        assertTrue(preferences().getBookmarksListId().isEmpty());
        assertFalse(paidIssueAuthorized(main));
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertNotNull(nav.getMenu().findItem(R.id.nav_login));
    }

    @Test
    public void aVoucherIsRedeemedOnce() throws Exception {
        MainActivity main = (MainActivity) device.firstStart();
        // The same code is entered twice. The first attempt succeeds and finishes the voucher
        // screen, while the second stays open and the toast reports that the voucher was already
        // redeemed.
        for (int attempt = 0; attempt < 2; attempt++) {
            Activity screen = drawer(main, R.id.nav_talvazo);
            assertEquals(TalvaZoActivity.class, screen.getClass());
            ((EditText) screen.findViewById(R.id.talvazo)).setText("WOCHE7");
            screen = device.tap(R.id.talvazo_next);
            assertEquals(attempt == 0, screen.isFinishing());
        }
        assertEquals("Der Gutschein wurde bereits eingelöst.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProductListShowsAPurchaseEndsUnpaidAndRestoreFindsNothing() throws Exception {
        MainActivity main = (MainActivity) device.firstStart();
        Activity shop = drawer(main, R.id.nav_showsubscriptions);
        assertEquals(NativeAuthActivity.class, shop.getClass());
        // the backend's subscription, with the store's name and price
        assertEquals("Digital-Abo", ((TextView) shop.findViewById(R.id.authview_issue_paymenttype)).getText().toString());
        assertTrue(((TextView) shop.findViewById(R.id.authview_issue_button)).getText().toString().startsWith("9,99€"));

        // The purchase is cancelled and unpaid, so the shop stays open and the paid issue remains
        // unauthorized.
        shop = device.tap(R.id.authview_issue_button);
        assertFalse(shop.isFinishing());
        assertFalse(paidIssueAuthorized(main));

        // restore with nothing owned: the message shows and the app goes on
        shop = device.tap(R.id.authview_buy_restore);
        // With no purchase owned, restore only shows this message and leaves the shop open.
        assertEquals("No subscription was found to restore.", ShadowToast.getTextOfLatestToast());
        assertFalse(shop.isFinishing());
    }
}
