/*
 * Builds and posts push notifications from a Push message. showPushNotification either posts at
 * once or first downloads the message image off the calling thread, and both routes end in
 * showNotification. The channel name and id come from the push type, and on Android O and later
 * the channel is created just before posting. Each notification opens SplashActivity with the
 * message attached, and on Android N and later a shared group summary is posted after it.
 * isChannelEnabled lets callers check the system settings before showing anything.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.util.DeviceUtils;
import app.util.LogKt;

import gc.a_2;

import io.reactivex.Single;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationHelper {

    /**
     * Package-private; instances are created by NotificationHelperFactory.
     */
    NotificationHelper() {
    }

    private void showNotification(Context context, Push message, Bitmap bitmap) {
        a_2.h("push -> bundledNotificationWithImage");
        a_2.k(LogKt.callerTag()).j("push -> push=%s", message);

        // The same id serves as the PendingIntent request code and the notify id. A message that
        // reuses an id therefore replaces the earlier notification, and FLAG_UPDATE_CURRENT
        // replaces its intent extras as well.
        int notificationManagerId = message.getNotificationManagerId();

        // A null or empty message text becomes an empty string, so the views never receive null.
        String text = "";
        if (!TextUtils.isEmpty(message.getMessage())) {
            text = message.getMessage();
        }

        String title = DeviceUtils.getAppName(context);

        String groupKey = "group_" + context.getPackageName();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Derived from the push type, so an alert push gets "channel_" followed by the alert
        // channel string.
        String id = getChannelId(context, message);

        // Channels exist only from Android O on. Creating a channel that already exists keeps the
        // importance the user chose for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getChannelName(context, message);
            NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(notificationChannel);
        }

        // The Push is stored as a Serializable under PUSHOBJECT with action PUSH_ACTION, and the
        // receiving activity has to read it back under that key.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.setAction("PUSH_ACTION");
        Bundle b = new Bundle();
        b.putSerializable("PUSHOBJECT", message);
        intent.putExtras(b);
        PendingIntent pIntent = PendingIntent.getActivity(context, notificationManagerId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id);

        // Auto-cancel is off, so tapping leaves the notification in place. The group key ties it
        // to the summary posted below.
        builder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.icon_notification)
                .setColor(ContextCompat.getColor(context, R.color.notification_icon_tint))
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setGroup(groupKey)
                .setContentIntent(pIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setChannelId(id);
        }

        RemoteViews bigViews;
        RemoteViews smallViews;

        // Android N and later use the v24 layouts; only the older layouts get the title written
        // into them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bigViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification_expanded_v24);
            smallViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification_collapsed_v24);
        } else {
            bigViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification_expanded);
            smallViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification_collapsed);

            bigViews.setTextViewText(R.id.content_title, title);
            smallViews.setTextViewText(R.id.content_title, title);
        }

        bigViews.setTextViewText(R.id.content_text, text);
        smallViews.setTextViewText(R.id.content_text, text);

        // With an image, both custom views show it and the expanded view is attached. Without one,
        // only the collapsed view is attached, so bigViews is not part of the notification.
        if (bitmap != null) {
            smallViews.setImageViewBitmap(R.id.image_small, bitmap);
            bigViews.setImageViewBitmap(R.id.notification_img, bitmap);

            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                    .setCustomBigContentView(bigViews)
                    .setCustomContentView(smallViews)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        } else {
            builder.setCustomContentView(smallViews)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }

        // show "open" button for background pushes
        if (message.getPushType().equals("PUSHTYPE_BACKGROUNDPUSH")) {
            // The expanded view can carry the open button only when it is attached, that is when a
            // bitmap exists. Otherwise a standard action using the same pending intent is added.
            if (bitmap != null) {
                bigViews.setViewVisibility(R.id.right_button, View.VISIBLE);
                bigViews.setOnClickPendingIntent(R.id.right_button, pIntent);
            } else {
                builder.addAction(new NotificationCompat.Action.Builder(
                        R.drawable.ic_open_in_new_black_24dp,
                        context.getString(R.string.push_notification_button_open),
                        pIntent).build());

                bigViews.setViewVisibility(R.id.right_button, View.GONE);
            }

        } else {
            bigViews.setViewVisibility(R.id.right_button, View.GONE);
        }

        Notification notification = builder.build();
        manager.notify(notificationManagerId, notification);

        // On Android N and later, one summary with the fixed id 1000 is posted after every child.
        // Each new push therefore replaces that same summary instead of adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            NotificationCompat.Builder groupBuilder = new NotificationCompat.Builder(context, id);
            groupBuilder.setContentTitle(title)
                    .setSmallIcon(R.drawable.icon_notification)
                    .setColor(ContextCompat.getColor(context, R.color.notification_icon_tint))
                    .setGroupSummary(true)
                    .setAutoCancel(false)
                    .setChannelId(id)
                    .setGroup(groupKey);

            Notification groupNotification = groupBuilder.build();
            manager.notify(1000, groupNotification);
        }
    }

    /**
     * Connects with a 15 s connect timeout and a 10 s read timeout and decodes the response body.
     * The stream is closed before the connection is disconnected in finally. URL and network
     * errors propagate to the caller, and an undecodable body yields null.
     */
    private static Bitmap downloadBitmap(final String url) throws Exception {
        URL imageUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();
            try (InputStream input = conn.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Any push type other than the four listed falls back to the app name, so all such pushes
     * share one channel. getPushType() must not be null here, or equals throws.
     */
    public String getChannelName(Context context, Push message) {
        String name = DeviceUtils.getAppName(context);

        if (message.getPushType().equals("PUSHTYPE_ALERT")) {
            name = context.getString(R.string.push_channel_alert);
        } else if (message.getPushType().equals("PUSHTYPE_LIVECONTENT")) {
            name = context.getString(R.string.push_channel_livecontent);
        } else if (message.getPushType().equals("PUSHTYPE_ISSUEPUSH")) {
            name = context.getString(R.string.push_channel_issuedownload);
        } else if (message.getPushType().equals("PUSHTYPE_BACKGROUNDPUSH")) {
            name = context.getString(R.string.push_channel_backgrounddownload);
        }

        return name;
    }

    /**
     * The id is always the resolved name with a "channel_" prefix, so two pushes that resolve to
     * the same name share a channel.
     */
    public String getChannelId(Context context, Push message) {
        return "channel_" + getChannelName(context, message);
    }

    /**
     * Returns false when notifications are off app-wide and true below Android O. An empty or null
     * id gives false and an unknown channel gives true. Otherwise it returns true unless the
     * channel's importance is IMPORTANCE_NONE.
     */
    public boolean isChannelEnabled(Context context, @Nullable String channelId) {
        // only for android >= O we can create channels
        // but first check global (app level) notification permission
        boolean globalNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        a_2.d("push -> areNotificationsEnabled: %s", globalNotificationsEnabled);

        if (!globalNotificationsEnabled) {
            return false;

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;

        } else if (TextUtils.isEmpty(channelId)) {
            return false;

        } else {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = manager.getNotificationChannel(channelId);

            if (channel != null) {
                return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;

            } else { // if channel was not found
                // log it and treat the channel as enabled
                a_2.d("push -> isNotificationChannelEnabled (%s): channel not found! -> enable channel", channelId);
                return true;
            }
        }
    }

    /**
     * Success path: posts the notification with the decoded image.
     */
    private void onImageDownloaded(Push message, Context context, Bitmap bitmap) throws Exception {
        a_2.d("push -> download image onComplete: %s", message.getImage());

        showNotification(context, message, bitmap);
    }

    /**
     * Failure path: the error goes to a_2.g, and the notification is still posted, text only.
     */
    private void onImageDownloadFailed(Context context, Push message, Throwable error) throws Exception {
        a_2.g(error, "push -> download image - Error: %s", error.getMessage());

        showNotification(context, message, null);
    }

    /**
     * Without an image the notification is posted synchronously on the caller's thread. Otherwise
     * the download runs on the scheduler from s9.a_2.b() and the result is handled on the one from
     * v8.a_2.a(). RxJava 2's map rejects a null result, so an undecodable image ends in
     * onImageDownloadFailed just as a network error does. The returned subscription is not kept.
     */
    @SuppressLint("CheckResult")
    public void showPushNotification(Context context, Push message) {
        if (TextUtils.isEmpty(message.getImage())) {
            showNotification(context, message, null);

        } else {
            // download bitmap for notification to show image
            Single
                    .just(message.getImage())
                    .map(NotificationHelper::downloadBitmap)
                    .subscribeOn(s9.a_2.b())
                    .unsubscribeOn(s9.a_2.b())
                    .observeOn(v8.a_2.a())
                    .subscribe(
                            // onSuccess
                            bitmap -> onImageDownloaded(message, context, bitmap),
                            // onError
                            error -> onImageDownloadFailed(context, message, error)
                    );
        }
    }
}
