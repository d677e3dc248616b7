/*
 * Builds the media-style notification shown during text-to-speech playback, tied to a media
 * session. Each buildNotification call first makes sure the low-importance channel exists on API
 * 26 and above. It then reads the title and subtitle from the session's current metadata and adds
 * previous, play-or-pause and next actions based on the playlist position and playback state. The
 * buttons send media-button intents through MediaButtonReceiver, dismissing the notification sends
 * stop, and tapping it opens the splash activity. The actions are created once per notifier and
 * reused.
 */
package app.tts

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver
import at.apa.pdfwlclient.ui.splash.SplashActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import logging.Logger2

class NowPlayingNotifier(private val context: Context) {

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Each action's PendingIntent delivers the matching media key to MediaButtonReceiver, so
     * presses reach the session as transport controls.
     */
    private val previousAction: NotificationCompat.Action = NotificationCompat.Action(
            R.drawable.ic_audio_notification_skip_previous,
            context.getString(R.string.audio_notification_previous),
            MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
    )
    private val playAction: NotificationCompat.Action = NotificationCompat.Action(
            R.drawable.ic_audio_notification_play_circle_filled,
            context.getString(R.string.audio_notification_play),
            MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY)
    )
    private val pauseAction: NotificationCompat.Action = NotificationCompat.Action(
            R.drawable.ic_audio_notification_pause_circle_filled,
            context.getString(R.string.audio_notification_pause),
            MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PAUSE)
    )
    private val nextAction: NotificationCompat.Action = NotificationCompat.Action(
            R.drawable.ic_audio_notification_skip_next,
            context.getString(R.string.audio_notification_next),
            MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
    )
    /**
     * Swiping the notification away sends ACTION_STOP.
     */
    private val deleteIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP)

    private fun createContentIntent(): PendingIntent {
        // A launcher-style intent makes a tap act like opening the app from the home screen.
        // NEW_TASK is needed because it starts from outside an activity.
        val openUi = Intent(context, SplashActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions.
        // FLAG_UPDATE_CURRENT refreshes any existing intent with request code 0.
        return PendingIntent.getActivity(context, 0, openUi, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    @RequiresApi(26)
    private fun createChannel() {
        Logger2.log.debug("Audio -> buildNotification createNowPlayingChannel")

        val notificationChannel = NotificationChannel(
            NOW_PLAYING_CHANNEL,
            context.getString(R.string.audio_notification_channel),
            NotificationManager.IMPORTANCE_LOW
        )
        notificationChannel.description = context.getString(R.string.audio_notification_channel_description)


        notificationManager.createNotificationChannel(notificationChannel)
    }

    fun buildNotification(
        sessionToken: MediaSessionCompat.Token,
        isPlaying: Boolean,
        isFirstItem: Boolean,
        isLastItem: Boolean
    ): Notification {
        Logger2.log.debug("Audio -> buildNotification sessionToken=$sessionToken")

        // Channels exist only from API 26. The check runs on every build, but the channel is
        // created only the first time.
        if (shouldCreateChannel()) {
            createChannel()
        }

        val mediaController = MediaControllerCompat(context, sessionToken)
        // Title and subtitle come from the session's current metadata, so metadata must be set on
        // the session before this call.
        val descriptionCompat = mediaController.metadata.description

        descriptionCompat.apply {
            Logger2.log.debug("Audio -> buildNotification descriptionCompat=${this.title}, ${this.subtitle}")
        }

        val notificationBuilder = NotificationCompat.Builder(context, NOW_PLAYING_CHANNEL)

        // The compact-view indices refer to the order in which actions are added below. A single
        // item shows only play/pause at index 0. A middle item has [prev, play/pause, next] at
        // indices 0, 1 and 2. A first or last item has two actions, so it uses 0 and 1.
        val mediaStyle = when {
            isFirstItem && isLastItem -> {
                // -- Nur play/pause anzeigen
                androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(0)
            }
            !isFirstItem && !isLastItem -> {
                // -- prev, next, playPause anzeigen
                androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(0, 1, 2)
            }
            else -> {
                // -- prev oder next und playPause anzeigen
                androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(0, 1)
            }
        }

        notificationBuilder.apply {
            setContentIntent(createContentIntent())
            // The order of these addAction calls must match the compact-view indices chosen above.
            if (!isFirstItem) {
                addAction(previousAction)
            }
            addAction(if (isPlaying) pauseAction else playAction)
            if (!isLastItem) {
                addAction(nextAction)
            }
            setContentTitle(descriptionCompat.title)
            setContentText(descriptionCompat.subtitle)
            setSubText(context.getString(R.string.audio_notification_subtitle))
            setDeleteIntent(deleteIntent)
            // Repeated rebuilds for state changes update the notification without alerting again.
            setOnlyAlertOnce(true)
            setSmallIcon(R.drawable.icon_notification)
            // Linking the style to the session token lets the system show its media controls for
            // this session.
            setStyle(mediaStyle.setMediaSession(sessionToken))
            setCategory(Notification.CATEGORY_TRANSPORT)
            // Full content, including the title, is shown on the lock screen.
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        }


        return notificationBuilder.build()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun hasChannel() = notificationManager.getNotificationChannel(NOW_PLAYING_CHANNEL) != null

    /**
     * The SDK check comes first and short-circuits, so hasChannel is never called below API 26.
     */
    private fun shouldCreateChannel() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && !hasChannel()

    companion object {
        // The same id is used by the builder and for channel creation, so they always refer to one
        // channel.
        private const val NOW_PLAYING_CHANNEL = "NOW_PLAYING_CHANNEL"
    }
}
