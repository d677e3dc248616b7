/*
 * Receives cloud push messages and registration tokens and turns them into app actions.
 * onMessageReceived records every message with the analytics tracker. If pushes are enabled in the
 * app config, it passes the data map to showPushNotification. That method classifies it in a fixed
 * order (background, issue, live content, weblink, alert, then the plain notification payload) and
 * either enqueues a BackgroundPushWorker or asks NotificationHelper to display a Push. Each
 * data-based type also needs its own notification channel enabled, so a disabled channel lets the
 * message fall through to the later checks. onNewToken stores the token and patches the device
 * with it once the initial app start is done, and the collaborators are package-private fields
 * filled by the injection requested in onCreate.
 */
package at.apa.pdfwlclient.gcm;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.WorkManager;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.notification.NotificationHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.util.AnalyticsParams;
import app.util.Disposables;
import app.util.DeviceUtils;
import app.util.LogKt;
import app.util.StringUtils;

import gc.a_2;

import java.util.Map;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.statistics.AnalyticsParam;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;

import app.data.DataManager;

import io.reactivex.disposables.Disposable;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Collaborators filled during onCreate injection; package-private so PushServiceInjector in
     * the same package can assign them, and null until then.
     */
    DataManager pushApi;
    AppConfig appSettings;
    AppPreferences tokenStore;
    StatisticsTracker analyticsTracker;
    NotificationHelper notificationHelper;
    WorkManager workManager;

    /**
     * Builds one Push from the data map (message, imageUrl and a fresh notification id) and takes
     * the type of the first matching check; a null map does nothing. The weblink check must
     * precede the alert check because both accept notifType messageType, so the alert check alone
     * would also swallow weblink pushes. Example: {notifType: messageType, weblinkUrl: u} with the
     * alert channel on becomes PUSHTYPE_WEBLINK, and without weblinkUrl it becomes PUSHTYPE_ALERT.
     */
    private void showPushNotification(Context context, Map<String, String> pushParams, RemoteMessage remoteMessage) {
        if (pushParams != null) {
            Push push = new Push();
            push.setMessage(pushParams.get("message"));
            push.setImage(pushParams.get("imageUrl"));
            push.setNotificationManagerId(DeviceUtils.createNotificationId());

            a_2.k(LogKt.callerTag()).a("push -> Generate Notification from Map: %s", pushParams);

            if (isBackgroundPush(pushParams)) {
                a_2.d("push -> Received background push");
                String iId = pushParams.get("iId");
                push.setPushType("PUSHTYPE_BACKGROUNDPUSH");
                push.setIssueId(iId);

                // Background pushes show nothing here; the Push with its issue id is handed to
                // WorkManager through BackgroundPushWorker.
                BackgroundPushWorker.Companion.enqueue(workManager, push);
            } else if (isIssuePush(pushParams)) {
                a_2.d("push -> Received issue push");
                push.setPushType("PUSHTYPE_ISSUEPUSH");
                String iId = pushParams.get("iId");
                push.setIssueId(iId);

                // pagePosition is optional and is otherwise left at the Push default;
                // Integer.parseInt turns "3" into 3 and throws NumberFormatException for a value
                // that is not a decimal integer.
                if (pushParams.containsKey("pagePosition")) {
                    push.setPagePosition(Integer.parseInt(pushParams.get("pagePosition")));
                }

                notificationHelper.showPushNotification(context, push);
            } else if (isLiveContentPush(pushParams)) {
                a_2.d("push -> Received live content push");
                push.setPushType("PUSHTYPE_LIVECONTENT");
                notificationHelper.showPushNotification(context, push);
            } else if (isWeblinkPush(pushParams)) {
                a_2.d("push -> Received push with weblinkUrl");
                String weblinkUrl = pushParams.get("weblinkUrl");
                // isWeblinkPush already required the key, but its value is still checked for null
                // before it is stored.
                if (weblinkUrl != null) {
                    push.setWeblinkUrl(weblinkUrl);
                }
                push.setPushType("PUSHTYPE_WEBLINK");
                notificationHelper.showPushNotification(context, push);
            } else if (isAlertPush(pushParams)) {
                a_2.d("push -> Received push with text dialog");
                push.setPushType("PUSHTYPE_ALERT");
                notificationHelper.showPushNotification(context, push);
            } else if (remoteMessage.getNotification() != null) {
                if (remoteMessage.getNotification().getBody() != null) {
                    push.setMessage(remoteMessage.getNotification().getBody());
                    push.setPushType("PUSHTYPE_ALERT");

                    if (remoteMessage.getNotification().getImageUrl() != null) {
                        push.setImage(remoteMessage.getNotification().getImageUrl().toString());
                    }

                    // Later conversions override earlier ones: weblinkUrl turns the alert into a
                    // weblink push, then mutationShortcut turns it into an issue push while the
                    // weblink URL stays set. Example: data {weblinkUrl: u, mutationShortcut: m}
                    // ends as PUSHTYPE_ISSUEPUSH with both values on the Push.
                    String weblinkUrl = pushParams.get("weblinkUrl");
                    if (weblinkUrl != null) {
                        push.setWeblinkUrl(weblinkUrl);
                        // we convert the push to a push with weblinkUrl
                        push.setPushType("PUSHTYPE_WEBLINK");
                    }

                    // Alright, finally we try the mutationShortCut
                    String mutationShortCut = pushParams.get("mutationShortcut");
                    if (mutationShortCut != null) {
                        push.setMutationShortCut(mutationShortCut);
                        if (pushParams.containsKey("date")) {
                            push.setIssueDate(pushParams.get("date"));
                        }
                        if (pushParams.containsKey("pagePosition")) {
                            push.setPagePosition(Integer.parseInt(pushParams.get("pagePosition")));
                        }
                        // we convert this to an issue push
                        push.setPushType("PUSHTYPE_ISSUEPUSH");
                    }

                    notificationHelper.showPushNotification(context, push);
                }
            } else {
                // Reached when no data-based type matched with its channel enabled and there is no
                // notification payload; the message is dropped.
                a_2.m("push -> Push deactivated by user or channel deactivated!");
            }
        }
    }

    /**
     * Accepts either capitalisation of the content-available key, whose value must be exactly "1",
     * plus an iId and an enabled background download channel. Example: {content-available: "1",
     * iId: x} qualifies, but {content-available: "true", iId: x} does not and goes on to the issue
     * check.
     */
    private boolean isBackgroundPush(Map<String, String> pushParams) {
        return (pushParams.containsKey("content-Available") || pushParams.containsKey("content-available"))
                && ("1".equals(pushParams.get("content-Available")) || "1".equals(pushParams.get("content-available")))
                && pushParams.containsKey("iId")
                && notificationHelper.isChannelEnabled(this, "channel_" + getString(R.string.push_channel_backgrounddownload));
    }

    /**
     * Requires notifType issueType and an iId; channel ids are formed by prefixing the channel's
     * string resource with channel_, and each type checks its own.
     */
    private boolean isIssuePush(Map<String, String> pushParams) {
        return pushParams.containsKey("notifType")
                && pushParams.get("notifType").equals("issueType")
                && pushParams.containsKey("iId")
                && notificationHelper.isChannelEnabled(this, "channel_" + getString(R.string.push_channel_issuedownload));
    }

    /**
     * Live content pushes are also rejected when the app config has no main nav live content URL,
     * even with the channel enabled.
     */
    private boolean isLiveContentPush(Map<String, String> pushParams) {
        return pushParams.containsKey("notifType")
                && pushParams.get("notifType").equals("liveContentType")
                && !TextUtils.isEmpty(appSettings.getMainNavLiveContentUrl())
                && notificationHelper.isChannelEnabled(this, "channel_" + getString(R.string.push_channel_livecontent));
    }

    /**
     * Matches every messageType push, weblink ones included, which is why showPushNotification
     * tries isWeblinkPush first; both types share the alert channel.
     */
    private boolean isAlertPush(Map<String, String> pushParams) {
        return pushParams.containsKey("notifType")
                && pushParams.get("notifType").equals("messageType")
                && notificationHelper.isChannelEnabled(this, "channel_" + getString(R.string.push_channel_alert));
    }

    private boolean isWeblinkPush(Map<String, String> pushParams) {
        return pushParams.containsKey("notifType")
                && pushParams.get("notifType").equals("messageType")
                && pushParams.containsKey("weblinkUrl")
                && notificationHelper.isChannelEnabled(this, "channel_" + getString(R.string.push_channel_alert));
    }

    /**
     * Produces a single-line dump for logging and analytics. Example: sender s with data {message:
     * Hi} gives "from : s; Bundle{ message : Hi; }", and an empty map gives "from : s; Bundle{ }".
     */
    private String describePush(String from, Map<String, String> data) {
        StringBuilder builder = new StringBuilder();
        builder.append("from : ");
        builder.append(from);
        builder.append("; Bundle{");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            builder.append(" ");
            builder.append(entry.getKey());
            builder.append(" : ");
            builder.append(entry.getValue());
            builder.append(";");
        }
        builder.append(" }");
        return builder.toString();
    }

    private Disposable tokenUpdateSubscription;

    /**
     * Disposes any earlier token update first, so only the most recent patch stays subscribed. The
     * Device is given the new push token, and results reach only the two static handlers, so a
     * failed patch is reported through onPushUpdateError instead of being thrown.
     */
    private void sendPushTokenToServer(String token) {
        Disposables.dispose(tokenUpdateSubscription);
        Device device = new Device("");
        device.setPushToken(token);

        tokenUpdateSubscription = pushApi.patchDevice(device)
                .subscribeOn(s9.a_2.b())
                .unsubscribeOn(s9.a_2.b())
                .observeOn(s9.a_2.b())
                .subscribe(MyFirebaseMessagingService::onPushUpdateSuccess, MyFirebaseMessagingService::onPushUpdateError);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must follow super.onCreate and precede the message and token callbacks, since
        // they dereference every injected field.
        APAWlApp.from(this).getAppComponent().inject(this);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The analytics event is tracked for every message, before and regardless of the
        // push-available setting. A missing message or weblinkUrl becomes an empty string, and
        // pushIsImagePush is "false" when imageUrl is null or empty.
        String from = remoteMessage.getFrom();

        final Map<String, String> data = remoteMessage.getData();
        a_2.d("push -> RemoteMessage received");
        a_2.k(LogKt.callerTag()).a("push -> RemoteMessage: %s", describePush(from, remoteMessage.getData()));

        analyticsTracker.trackEvent(
                StatisticEvent2.ReceivedPushNotification,
                AnalyticsParams.paramsOf(
                        AnalyticsParam.pushPayload, describePush(from, data),
                        AnalyticsParam.pushMessage, data.get("message") == null ? "" : data.get("message"),
                        AnalyticsParam.pushIsImagePush, StringUtils.isNullOrEmpty(data.get("imageUrl")) ? "false" : "true",
                        AnalyticsParam.website, data.get("weblinkUrl") != null ? data.get("weblinkUrl") : ""
                )
        );

        // The app-wide push switch gates all display and background work, the notification-payload
        // fallback included.
        if (appSettings.isPushAvailable()) {
            showPushNotification(this, data, remoteMessage);
        } else {
            a_2.d("push -> Push inactive or deactivated by user");
        }
    }

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onNewToken(String token) {
        a_2.h("push -> New registration token received");
        a_2.k(LogKt.callerTag()).j("push -> Token stored");

        // The token is always stored locally first; it goes to the server only once the initial
        // app start has completed, otherwise it stays stored only.
        tokenStore.setPushToken(token);

        if (tokenStore.isInitialAppStartCompleted()) {
            a_2.d("push -> send new push token to server");
            sendPushTokenToServer(token);
        } else {
            a_2.d("push -> new push token will now not be sent to server because initial app start is not completed yet");
        }
    }

    /**
     * Both handlers are static, so the pending patch holds no reference to the service instance.
     */
    private static void onPushUpdateSuccess() throws Exception {
        a_2.d("# updatePushData onSuccess");
    }

    private static void onPushUpdateError(Throwable throwable) throws Exception {
        a_2.g(throwable, "# updatePushData onError: %s", throwable.getMessage());
    }
}
