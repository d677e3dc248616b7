/*
 * Keeps a compat media session, per-item media metadata and a foreground now-playing notification
 * for text-to-speech playback, in a service that clients use through a local binder. A bound
 * client sets the onPlay, onPause, onNext and onPrevious lambdas and builds metadata with
 * createMediaItemList. It calls initMediaSession before startNotification, then calls
 * updateNotification as player UI state changes. Media button key events reaching the session are
 * turned into calls to those lambdas. The metadata map, session and notifier are shared state:
 * startNotification and updateNotification read what createMediaItemList and initMediaSession set
 * up, and both notification methods post under the same notification id.
 */
package at.apa.pdfwlclient.audio.tts

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent

import androidx.media.session.MediaButtonReceiver

import app.tts.NowPlayingNotifier
import app.tts.TtsPlayer

import at.apa.pdfwlclient.data.model.PlaylistItem

import logging.Logger2 as Logger

class TTSAudioService : Service() {
    /**
     * Stays null until initMediaSession runs; deactivated and released in onDestroy.
     */
    private var mediaSession: MediaSessionCompat? = null
    private var mediaController: MediaControllerCompat? = null
    /**
     * Set by startNotification; while null, updateNotification posts nothing and
     * stopForegroundCompat does nothing.
     */
    private var notificationFactory: NowPlayingNotifier? = null
    /**
     * Invoked from media button events; any of these left null makes its key do nothing.
     */
    var onPause: (() -> Unit)? = null
    var onPlay: (() -> Unit)? = null
    var onNext: (() -> Unit)? = null
    var onPrevious: (() -> Unit)? = null

    /**
     * Keyed by playlist item id. Entries are only added or overwritten here, so a later item with
     * a repeated id replaces the earlier one.
     */
    private var mediaMetadataById: MutableMap<String, MediaMetadataCompat> =
        mutableMapOf<String, MediaMetadataCompat>()

    // region service binding

    /**
     * Binder that gives bound clients access to this service.
     */
    inner class LocalBinder : Binder() {
        // Returns the service instance itself, so a client bound in the same process calls its
        // methods directly.
        fun getService(): TTSAudioService = this@TTSAudioService
    }

    override fun onBind(intent: Intent?): IBinder {
        Logger.debug("Audio -> APAAudioService -> onBind")
        // Each bind call gets a new binder, and every binder returns this same service.
        return LocalBinder()
    }

    // endregion

    private val controllerCallback = ControllerCallback()
    private val mediaButtonCallback = object : MediaSessionCompat.Callback() {
        override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
            Logger.debug("Audio -> APAAudioService -> onMediaButtonEvent")
            var keyEvent: KeyEvent? = null

            // From API 33 the typed getParcelableExtra is used; older versions need the deprecated
            // untyped form.
            if (Build.VERSION.SDK_INT >= 33) {
                keyEvent = mediaButtonEvent?.getParcelableExtra(
                    Intent.EXTRA_KEY_EVENT,
                    KeyEvent::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                keyEvent = mediaButtonEvent?.getParcelableExtra(Intent.EXTRA_KEY_EVENT)
            }

            // Only ACTION_DOWN is handled, so one press, which also sends ACTION_UP, fires a
            // lambda once. Key codes other than the four below invoke no lambda here.
            keyEvent?.takeIf { it.action == KeyEvent.ACTION_DOWN }?.let {
                when (it.keyCode) {
                    KeyEvent.KEYCODE_MEDIA_NEXT -> {
                        Logger.debug("Audio -> APAAudioService -> MediaNotification onMediaButtonEvent KEYCODE_MEDIA_NEXT")
                        onNext?.invoke()
                    }

                    KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                        Logger.debug("Audio -> APAAudioService -> MediaNotification onMediaButtonEvent KEYCODE_MEDIA_PREVIOUS")
                        onPrevious?.invoke()
                    }

                    KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                        Logger.debug("Audio -> APAAudioService -> MediaNotification onMediaButtonEvent KEYCODE_MEDIA_PAUSE")
                        onPause?.invoke()
                    }

                    KeyEvent.KEYCODE_MEDIA_PLAY -> {
                        Logger.debug("Audio -> APAAudioService -> MediaNotification onMediaButtonEvent KEYCODE_MEDIA_PLAY")
                        onPlay?.invoke()
                    }
                }
            }
            // The base class result is returned whether or not a lambda was invoked above.
            return super.onMediaButtonEvent(mediaButtonEvent)
        }
    }

    private fun stopForegroundCompat(removeNotification: Boolean) {
        // Foreground is only stopped once startNotification has created a notifier. From API 24,
        // REMOVE dismisses the notification and DETACH leaves it shown but no longer tied to the
        // service.
        if (notificationFactory != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(
                    if (removeNotification) STOP_FOREGROUND_REMOVE
                    else STOP_FOREGROUND_DETACH
                )
            } else {
                @Suppress("DEPRECATION")
                stopForeground(removeNotification)
            }
        }
    }

    fun createMediaItemList(playListItems: List<PlaylistItem>) {
        Logger.debug("Audio -> APAAudioService -> createMediaItemList")
        // First and last non-section ids mark the ends of the playlist. Example: for [section, A,
        // B, section, C], A is flagged first, C is flagged last and B neither. A single playable
        // item is flagged both. The fallback value is never compared, because a list without
        // playable items adds no entries.
        val firstMediaItemId =
            playListItems.firstOrNull { !it.isSection }?.id ?: ""
        val lastMediaItemId =
            playListItems.lastOrNull { !it.isSection }?.id ?: ""

        // Section items get no metadata entry, so a section id never resolves in
        // mediaMetadataById.
        playListItems.forEach { playlistItem ->
            if (!playlistItem.isSection) {
                val mediaId = playlistItem.id
                // The first and last flags are stored as the text "true" or "false" under custom
                // keys, next to the standard id, title and subtitle keys.
                val newMediaItem = MediaMetadataCompat.Builder()
                    .putString(
                        MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                        playlistItem.id
                    )
                    .putString(
                        MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                        playlistItem.title
                    )
                    .putString(
                        MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                        playlistItem.lead
                    )
                    .putText(
                        "NOTIFICATION_IS_FIRST_ITEM",
                        (playlistItem.id == firstMediaItemId).toString()
                    )
                    .putText(
                        "NOTIFICATION_IS_LAST_ITEM",
                        (playlistItem.id == lastMediaItemId).toString()
                    )
                    .build()

                mediaMetadataById[mediaId] = newMediaItem
            }
        }
    }

    fun initMediaSession() {
        Logger.debug("Audio -> APAAudioService -> initMediaSession")
        // Calling this again keeps the existing session instead of creating a second one.
        if (mediaSession == null) {
            mediaSession = MediaSessionCompat(this, "TTSAudioService").apply {
                setActive(true)
                setCallback(mediaButtonCallback)
            }
        }
    }

    fun startNotification(
        mediaItemId: String,
        isPlaying: Boolean,
        isFirstItem: Boolean,
        isLastItem: Boolean
    ) {
        Logger.debug("Audio -> APAAudioService -> startNotificationForTTS mediaItemId=$mediaItemId, isPlaying=$isPlaying")
        // A new notifier is created on each call, which also enables updateNotification and
        // stopForegroundCompat.
        notificationFactory = NowPlayingNotifier(this@TTSAudioService)
        // The callback is unregistered from the old controller first, so it never stays registered
        // on a replaced controller.
        mediaController?.unregisterCallback(controllerCallback)
        mediaController = mediaSession?.sessionToken?.let {
            MediaControllerCompat(
                this@TTSAudioService,
                it
            )
        }.also { mediaController ->
            mediaController?.registerCallback(controllerCallback)
        }
        // The metadata comes from the map built by createMediaItemList, so that method must have
        // run with this id for the notification to show the item's details.
        mediaSession?.setMetadata(mediaMetadataById[mediaItemId])
        notificationFactory?.let { factory ->
            val notification: Notification? = mediaSession?.sessionToken?.let { token ->
                factory.buildNotification(token, isPlaying, isFirstItem, isLastItem)
            }
            // The same id is used in updateNotification, so later updates replace this foreground
            // notification.
            startForeground(4733, notification)
        }
    }

    fun updateNotification(
        ttsPlayerUiState: TtsPlayer.UiState,
        playlistItemsMap: Map<String, PlaylistItem>
    ) {
        Logger.debug("Audio -> APAAudioService -> updateNotification, ttsPlayerUiState=$ttsPlayerUiState")
        // Copying the property to a local value lets the null check below smart-cast it.
        val mediaSession = mediaSession
        val mediaItem = ttsPlayerUiState.currentMediaItem

        if (mediaSession == null || mediaItem == null) {
            return
        }
        Logger.debug("Audio -> APAAudioService -> updateNotification, item=$mediaItem")
        // When the current id is unknown, the whole map is rebuilt from playlistItemsMap. Its
        // iteration order then decides which items are flagged first and last.
        if (mediaMetadataById[mediaItem.id] == null) {
            createMediaItemList(playListItems = playlistItemsMap.values.toList())
        }
        mediaSession.setMetadata(mediaMetadataById[mediaItem.id])
        // Only runs after startNotification has set a notifier. Posting under the foreground id
        // replaces the notification without calling startForeground again.
        notificationFactory?.let {
            val notification: Notification = it.buildNotification(
                mediaSession.sessionToken, ttsPlayerUiState.isCurrentlyPlaying,
                ttsPlayerUiState.isFirstItem, ttsPlayerUiState.isLastItem
            )
            (applicationContext.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager).notify(4733, notification)
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger.debug("Audio -> APAAudioService -> onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Media button intents delivered to the service are passed to the session, which sends
        // them on to mediaButtonCallback.
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        return super.onStartCommand(intent, flags, startId)
    }

    // stop when the app's task is removed
    override fun onTaskRemoved(rootIntent: Intent?) {
        Logger.debug("Audio -> APAAudioService -> onTaskRemoved")
        super.onTaskRemoved(rootIntent)
        // Removing the app's task from recents stops the service, which leads to onDestroy and its
        // teardown.
        stopSelf()
    }

    override fun onDestroy() {
        Logger.debug("Audio -> APAAudioService -> onDestroy")
        // The callback is unregistered before the session is released, so it gets no events from a
        // released session.
        mediaController?.unregisterCallback(controllerCallback)
        mediaSession?.setActive(false)
        mediaSession?.release()
        stopSelf()
        // Passing true removes the notification, but only if startNotification ran.
        stopForegroundCompat(true)
    }

    /**
     * Only logs metadata and playback state changes; it changes no state.
     */
    private class ControllerCallback : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            Logger.debug("Audio -> APAAudioService -> onMetadataChanged $metadata")
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)
            Logger.debug("Audio -> APAAudioService -> onPlaybackStateChanged $state")
        }
    }

    companion object
}
