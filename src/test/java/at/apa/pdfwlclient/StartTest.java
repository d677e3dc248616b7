package at.apa.pdfwlclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import at.apa.pdfwlclient.ui.main.FromTheStart;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The first start as a user goes through it: the splash registers the device with the backend
 * stand-in (at URL_BACKEND of default.properties) and loads the configs, the onboarding shows,
 * tapping through its pages and "later" on the login page opens the main screen with its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends FromTheStart {

    @Test
    public void firstStartGoesThroughTheOnboardingToTheMainScreen() throws Exception {
        Activity screen = device.launch();
        assertEquals(OnboardingActivity.class, screen.getClass());

        for (int page = 0; page < 4; page++) {
            screen = device.tap(R.id.onboarding_next);
        }
        screen = device.tap(R.id.onboarding_later);

        assertEquals(MainActivity.class, screen.getClass());
        assertNotNull(screen.findViewById(R.id.bottom_navigation));
        assertNotNull(screen.findViewById(R.id.widget_latestissues_oneissue));
    }
}
