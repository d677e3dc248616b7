/*
 * A developer screen whose buttons build sample Push objects and hand them on. Alert, issue and
 * live-content pushes go straight to NotificationHelper.showPushNotification, while background
 * pushes are enqueued through BackgroundPushWorker on the WorkManager. Each push gets a fixed
 * prefix plus the testtext_long string as its message, an image URL (an empty string for the
 * no-image variants), an id from DeviceUtils.generateRandomId and a push type string. A further
 * button connects a MediaBrowserCompat to TTSAudioService and sends it a command once connected.
 */
package at.apa.pdfwlclient.util.dev;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import androidx.work.WorkManager;

import app.databinding.DevNotificationBinding;
import app.notification.NotificationHelper;
import app.util.DeviceUtils;

import at.apa.pdfwlclient.audio.tts.TTSAudioService;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public class NotificationTestActivity extends BaseActivity {
	DevNotificationBinding binding;
	/**
	 * Set by NotificationTestActivityInjector.
	 */
	NotificationHelper pushSender;
	WorkManager workManager;
	/**
	 * Null until the media button is first clicked; each click replaces it, and onDestroy
	 * disconnects the last one.
	 */
	MediaBrowserCompat mediaBrowser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = DevNotificationBinding.inflate(getLayoutInflater());

		getPersistentComponent().injectNotificationTestActivity(this);
		setContentView(binding.getRoot());

		binding.btnMedianotification.setOnClickListener(this::connectMediaBrowser);

		// The image URL is fixed inside the lambda, so this button always sends the same image.
		binding.btnTextnotification.setOnClickListener(view -> onAlertWithImageClick(
				"https://images.unsplash.com/photo-1494200483035-db7bc6aa5739?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=1650&q=80", view));

		binding.btnTextnotification2.setOnClickListener(this::onAlertNoImageClick);

		binding.btnLivecontentnotification.setOnClickListener(this::onLiveContentClick);

		binding.btnIssuenotification.setOnClickListener(view -> onIssueForegroundImageClick(
				"https://images.unsplash.com/photo-1591425646297-641d020bbf2d?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=580&q=80", view));

		binding.btnIssuenotification2.setOnClickListener(this::onIssueForegroundNoImageClick);

		binding.btnIssuebgnotification.setOnClickListener(view -> onIssueBackgroundImageClick(
				"https://blog.example/2010/08/1101100816_400.jpeg", view));

		// Uses the same URL as the button above but sends a different issue id and message.
		binding.btnIssuebgnotification2.setOnClickListener(view -> onIssueBackgroundImageClick2(
				"https://blog.example/2010/08/1101100816_400.jpeg", view));

		binding.btnIssuebgnotification3.setOnClickListener(this::onIssueBackgroundNoImageClick);

	}

	@Override
	protected void onDestroy() {
		if (mediaBrowser != null) {
			mediaBrowser.disconnect();
		}
		super.onDestroy();
	}

	private void connectMediaBrowser(View view) {
		// The callback reads the mediaBrowser field, so the field must be assigned before the
		// connection completes. Each click disconnects and replaces the previous browser.
		if (mediaBrowser != null) {
			mediaBrowser.disconnect();
		}
		mediaBrowser = new MediaBrowserCompat(this,
				new ComponentName(this, TTSAudioService.class),
				new MediaBrowserCompat.ConnectionCallback() {
					@Override
					public void onConnected() {
						super.onConnected();

						// Built only in onConnected, because the session token is available from
						// the browser only once the connection is made.
						final MediaControllerCompat mediaController =
								new MediaControllerCompat(NotificationTestActivity.this, mediaBrowser.getSessionToken());
						// Sends a custom command with no extras and no result receiver.
						mediaController.sendCommand("domagic", null, null);
					}
				}, null);
		mediaBrowser.connect();
	}

	private void onAlertWithImageClick(String url, View view) {
		sendAlertPush("Test 1 (image)... " + getString(R.string.testtext_long), url);
	}

	private void onAlertNoImageClick(View view) {
		// An empty string stands for "no image" in every sender below.
		sendAlertPush("Test 2 (no image)... " + getString(R.string.testtext_long), "");
	}

	private void onLiveContentClick(View view) {
		sendLiveContentPush("Open LiveContent" + getString(R.string.testtext_long), "");
	}

	private void onIssueForegroundImageClick(String url, View view) {
		sendIssuePush("1425842",
				"Issue Foreground 1 (img)" + getString(R.string.testtext_long),
				url);
	}

	private void onIssueForegroundNoImageClick(View view) {
		sendIssuePush("1425456",
				"Issue Foreground 2 (no img)" + getString(R.string.testtext_long),
				"");
	}

	private void onIssueBackgroundImageClick(String url, View view) {
		sendBackgroundPush("1426810",
				"Issue Background 1 (img)" + getString(R.string.testtext_long),
				url);
	}

	private void onIssueBackgroundImageClick2(String url, View view) {
		sendBackgroundPush("1426313",
				"Issue Background 2 (img)" + getString(R.string.testtext_long),
				url);
	}

	private void onIssueBackgroundNoImageClick(View view) {
		// Reuses the issue id of the foreground image push, this time on the background path.
		sendBackgroundPush("1425842",
				"Issue Background 3 (no img)" + getString(R.string.testtext_long),
				"");
	}

	private void sendAlertPush(String message, String imageUrl) {
		final Push push = new Push();
		push.setMessage(message);
		push.setImage(imageUrl);
		push.setNotificationManagerId(DeviceUtils.generateRandomId());
		push.setPushType("PUSHTYPE_ALERT");

		pushSender.showPushNotification(this, push);
	}

	/**
	 * newIssueAvailable carries the issue id that is written with setIssueId.
	 */
	private void sendIssuePush(String newIssueAvailable, String message, String imageUrl) {
		final Push push = new Push();
		push.setMessage(message);
		push.setIssueId(newIssueAvailable);
		push.setImage(imageUrl);
		push.setNotificationManagerId(DeviceUtils.generateRandomId());
		push.setPushType("PUSHTYPE_ISSUEPUSH");

		pushSender.showPushNotification(this, push);
	}

	private void sendBackgroundPush(String newIssueAvailable, String message, String imageUrl) {
		final Push push = new Push();
		push.setMessage(message);
		push.setIssueId(newIssueAvailable);
		push.setImage(imageUrl);
		push.setNotificationManagerId(DeviceUtils.generateRandomId());
		push.setPushType("PUSHTYPE_BACKGROUNDPUSH");

		// Unlike the other senders, this one shows nothing directly; it schedules the push as work
		// on the WorkManager.
		BackgroundPushWorker.Companion.enqueue(workManager, push);
	}

	private void sendLiveContentPush(String message, String imageUrl) {
		final Push push = new Push();
		push.setMessage(message);
		push.setImage(imageUrl);
		push.setNotificationManagerId(DeviceUtils.generateRandomId());
		push.setPushType("PUSHTYPE_LIVECONTENT");

		pushSender.showPushNotification(this, push);
	}

}
