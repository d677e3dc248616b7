/*
 * Plays an issue's articles through the app's text-to-speech player on Robolectric's TextToSpeech
 * shadow, whose spoken list records each utterance and which speaks at once. Most tests first
 * deliver a push that downloads issue 3001 in the background. They then open it in the accessible
 * issue view and tap its first section, which starts a playlist. Assertions read spoken() from the
 * newest TextToSpeech instance, and the media notification from NotificationManager. Notification
 * buttons are pressed by sending their PendingIntents and then delivering the service starts they
 * cause. The media session and controller shadows come from LinkedMediaSessions, as the class's
 * Config names them.
 */
package at.apa.pdfwlclient.ui.main.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.main.MainBaseFragment;
import at.apa.pdfwlclient.audio.tts.TTSAudioService;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.start.LinkedMediaSessions;
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity;
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSAccessibilitySettingsActivity;
import at.apa.pdfwlclient.ui.main.FromTheStart;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;
import com.google.android.material.slider.Slider;
import com.google.firebase.messaging.RemoteMessage;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * An issue's sections in the accessible issue view; a tapped section plays its articles as a
 * text-to-speech playlist, which the settings, the media notification and the mini player control.
 * The PDF reader's read-aloud lists the articles of the page shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LinkedMediaSessions.Session.class, LinkedMediaSessions.Controller.class})
public class TextToSpeechTest extends FromTheStart {

    @Test
    public void aSectionsArticlesAreReadAloud() throws Exception {
        Activity playlist = playFirstSection();
        assertEquals(AudioTTSPlaylistActivity.class, playlist.getClass());
        // the section's two articles one after the other (the shadow's engine speaks at once)
        assertEquals(2, spoken().size());
        assertTrue(spoken().get(0).contains("Theater zeigt eine neue Komödie"));
        assertTrue(spoken().get(1).contains("Schule erhält neue Tablets"));
        // Skip-previous restarts the first article, and the shadow speaks it at once, so the
        // player goes on to the second. The list then grows from two entries to four, with the
        // first two repeated in order.
        device.tap(R.id.tts_btn_skip_previous); // back to the first, which goes on to the next
        assertEquals(spoken().subList(0, 2), spoken().subList(2, 4));
    }

    @Test
    public void theSettingsChangeTheVoiceAndTheSpeed() throws Exception {
        // The added de-AT voice gives the settings a second row, which the assertion on two rows
        // relies on.
        Voice austrian = new Voice("de-AT-standard", new Locale("de", "AT"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, Set.of());
        ShadowTextToSpeech.addVoice(austrian);
        Activity playlist = playFirstSection();
        shadowOf(playlist).clickMenuItem(R.id.menu_settings);
        Activity settings = device.run();
        assertEquals(AudioTTSAccessibilitySettingsActivity.class, settings.getClass());
        RecyclerView voices = settings.findViewById(R.id.audio_settings_recyclerview);
        assertEquals(2, voices.getAdapter().getItemCount());
        // Rows are matched by the locale's display name. Both sides use the same JVM default
        // locale, so the comparison holds whatever that locale is.
        for (int row = 0; row < voices.getChildCount(); row++) {
            TextView name = voices.getChildAt(row).findViewById(R.id.audio_settingstts_voice);
            if (name.getText().toString().equals(austrian.getLocale().getDisplayName())) voices.getChildAt(row).performClick();
        }
        device.run();
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(austrian, shadowOf(speech).getCurrentVoice());
        // Changing the voice speaks the current article again, which makes the third utterance.
        assertEquals(3, spoken().size()); // the article goes on in the new voice

        Slider speed = settings.findViewById(R.id.audio_settings_seekbar);
        // A down and an up at four fifths of the width set the slider's value, and the release
        // applies the speed.
        touch(speed, MotionEvent.ACTION_DOWN);
        touch(speed, MotionEvent.ACTION_UP);
        device.run();
        // TextToSpeech keeps its speech rate in the private mParams bundle, so the field is read
        // by reflection.
        float rate = ((Number) ((Bundle) ReflectionHelpers.getField(speech, "mParams")).get(TextToSpeech.Engine.KEY_PARAM_RATE)).floatValue();
        assertNotEquals(120f, rate, 1f);
        // The engine's rate is the slider value times 100, within 1. The line before rules out a
        // rate within 1 of 120.
        assertEquals(speed.getValue() * 100, rate, 1f);
        // The speed change restarts the article once more, which makes the fourth utterance.
        assertEquals(4, spoken().size());
    }

    @Test
    public void theMediaNotificationsButtonsReachThePlayer() throws Exception {
        playFirstSection();
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow has already spoken the first article, so the notification shows the second
        // one.
        assertTrue(notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Schule"));
        press(R.string.audio_notification_pause);
        assertTrue(shadowOf(speech).isStopped());
        press(R.string.audio_notification_play);
        // Play after pause speaks the current article again from the start, so the third utterance
        // equals the second.
        assertEquals(3, spoken().size());
        assertEquals(spoken().get(1), spoken().get(2));
        press(R.string.audio_notification_previous);
        assertTrue(notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Theater"));
        press(R.string.audio_notification_next);
        assertTrue(notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Schule"));
    }

    @Test
    public void theMiniPlayerShowsThePlayingArticleAndControlsIt() throws Exception {
        Activity main = downloadedInTheBackground();
        for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            // Asks the main screen's fragment to open issue 3001 at article 30011, which puts the
            // article reader in front.
            if (fragment instanceof MainBaseFragment) ((MainBaseFragment) fragment).openIssueWithParameters("3001", null, "30011", 0);
        }
        Activity reader = device.runLeaving(main);
        Activity playlist = reader;
        // The read-aloud entry only opens the playlist once the issue is loaded, so the menu is
        // tried up to five times until the activity in front changes.
        for (int tries = 0; tries < 5 && playlist == reader; tries++) { // until the issue is loaded, as the toast asks
            shadowOf(reader).clickMenuItem(R.id.menu_popupmenu);
            View readAloud = find(shadowOf(reader.getApplication()).getLatestPopupWindow().getContentView(), reader.getString(R.string.articlereader_menu_audioreader));
            while (readAloud.getId() != R.id.articlereader_menu_root) readAloud = (View) readAloud.getParent();
            readAloud.performClick();
            playlist = device.run();
        }
        assertEquals(AudioTTSPlaylistActivity.class, playlist.getClass());
        // Remembers how many utterances there were before pausing, so the restart can be counted
        // afterwards.
        int read = spoken().size();
        device.running(TTSAudioService.class);
        device.back();
        TextView title = reader.findViewById(R.id.audioCurrentTitleTextView);
        // Back in the reader, the mini player's title must be part of the last spoken text.
        assertTrue(title.length() > 0 && spoken().get(read - 1).contains(title.getText()));
        device.tap(R.id.pauseImageButton);
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.playImageButton).getVisibility());
        device.tap(R.id.playImageButton);
        // Play in the mini player speaks exactly one more utterance.
        assertEquals(read + 1, spoken().size());
    }

    @Test
    public void thePdfReaderReadsThePagesArticlesAloud() throws Exception {
        device.speechServices();
        Activity main = device.firstStart("abo@example.org", "abo123");
        for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainBaseFragment) ((MainBaseFragment) fragment).openIssueWithParameters("1004", null, null, 0);
        }
        Activity reader = device.runLeaving(main);
        assertEquals(PDFReaderActivity.class, reader.getClass());
        shadowOf(reader).clickMenuItem(R.id.menu_audioreader);
        Activity playlist = device.run();
        assertEquals(AudioTTSPlaylistActivity.class, playlist.getClass());
        RecyclerView articles = playlist.findViewById(R.id.audio_recyclerview);
        // Only the shown page's articles are listed, here a single one.
        assertEquals(List.of("Stadtrat beschließt neuen Radweg"), titles(articles));
        articles.findViewById(R.id.audio_list_row).performClick();
        device.run();
        assertTrue(spoken().get(0).contains("Der Radweg entlang der Lahn"));
        assertTrue(notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Stadtrat"));
        device.running(TTSAudioService.class);

        device.back();
        assertTrue(((TextView) reader.findViewById(R.id.audioCurrentTitleTextView)).getText().toString().contains("Stadtrat"));
        // Two taps on the next button move the reader to a page whose read-aloud list holds two
        // other articles.
        device.tap(R.id.ereader_pdf_nextbutton_include);
        device.tap(R.id.ereader_pdf_nextbutton_include);
        shadowOf(reader).clickMenuItem(R.id.menu_audioreader);
        playlist = device.run();
        assertEquals(List.of("Neue Buslinie startet am Montag", "Wochenmarkt zieht auf den Kirchplatz"),
                titles(playlist.findViewById(R.id.audio_recyclerview)));
        device.back();
        device.back();
        // On the main screen the mini player still shows the first article, so opening another
        // page's list did not replace what is playing.
        assertTrue(((TextView) main.findViewById(R.id.audioCurrentTitleTextView)).getText().toString().contains("Stadtrat"));
    }

    @Test
    public void aTalkBackUserReachesTheIssueFromTheStartAndStartsSpeech() throws Exception {
        device.speechServices();
        device.screenReader();
        MainActivity main = (MainActivity) device.firstStart();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Position 0 of the first start's choice dialog picks the accessibility mode, which shows
        // the accessibility shelf.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0); // the accessibility mode now
        device.run();
        View shelf = main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_ACCESSIBILITYSHELF).requireView();
        RecyclerView issues = shelf.findViewById(R.id.recyclerview);
        issues.getChildAt(0).findViewById(R.id.accessibility_shelf_issuename).performClick();
        Activity issue = device.runLeaving(main);
        assertEquals(AccessibilityIssueActivity.class, issue.getClass());
        playSection(issue);
        // With a screen reader on, tapping a section speaks nothing until the play button is
        // pressed, which then speaks once.
        assertTrue(spoken().isEmpty()); // with TalkBack on, speech waits for the play button
        device.tap(R.id.tts_btn_accessibility_play_pause);
        assertEquals(1, spoken().size());
    }

    /** The issue downloaded in the background opens in the accessible issue view, whose first section plays. */
    private Activity playFirstSection() throws Exception {
        Activity main = downloadedInTheBackground();
        // Issue 3001 is the one the push in downloadedInTheBackground fetched.
        return playSection(device.open(AccessibilityIssueActivity.Companion.createIntent(main, "3001")));
    }

    /** The main screen, once a push has downloaded the weekend magazine in the background. */
    private Activity downloadedInTheBackground() throws Exception {
        device.speechServices();
        Activity main = device.firstStart();
        // content-available marks a background push, and iId names the issue to download;
        // device.run then lets the download finish.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("sender").addData("content-available", "1").addData("message", "Downloaded").addData("iId", "3001").build());
        device.run();
        return main;
    }

    private Activity playSection(Activity issue) throws Exception {
        RecyclerView sections = issue.findViewById(R.id.ressortRecyclerview);
        // Only the first laid-out section is tapped; the returned activity is the one device.run
        // reports, which the tests expect to be the playlist.
        sections.getChildAt(0).findViewById(R.id.accessibility_issue_ressort_wrapper).performClick();
        return device.run();
    }

    /** The titles of the playlist's articles (not its section headers). */
    private static List<String> titles(RecyclerView playlist) {
        List<String> titles = new java.util.ArrayList<>();
        // Only laid-out children are read, not the whole adapter. Rows without an audio_title
        // view, the section headers, are skipped.
        for (int row = 0; row < playlist.getChildCount(); row++) {
            TextView title = playlist.getChildAt(row).findViewById(R.id.audio_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private static List<String> spoken() {
        // Reads the newest TextToSpeech instance only, so utterances of any earlier instance are
        // not counted.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    private static Notification notification() {
        // The tests read the player's media notification by the id 4733 it is posted under.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(4733);
    }

    /** Taps the notification's action with this title, as the system sends it. */
    private void press(int title) throws Exception {
        String name = org.robolectric.RuntimeEnvironment.getApplication().getString(title);
        for (Notification.Action action : notification().actions) {
            // Every action whose title equals the string is sent; deliverServiceStarts then
            // delivers the service starts those intents asked for.
            if (name.contentEquals(action.title)) action.actionIntent.send();
        }
        device.deliverServiceStarts();
    }

    /** A touch at four fifths of the slider's width. */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, the x is 0.8 of the width, the y is the vertical
        // middle, and no meta keys are held.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() * 0.8f, view.getHeight() / 2f, 0));
    }

    /** The first view below this one (or itself) that shows this text. */
    private static View find(View view, String text) {
        // A depth-first search in child order that returns the first TextView whose text equals
        // the given one. It returns null when none below the view matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
