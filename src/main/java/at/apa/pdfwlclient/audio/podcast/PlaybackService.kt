/*
 * Runs a Media3 media session service that owns one ExoPlayer and one MediaSession, both created
 * in onCreate and released in onDestroy. Every controller that connects gets that same session
 * from onGetSession. The session callback fills in each added media item's playable URI from its
 * request metadata, logs connection and command events, and stops the service when a controller
 * disconnects. Tapping the media notification opens SplashActivity as a launcher entry.
 */
package at.apa.pdfwlclient.audio.podcast

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Rating
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult

import at.apa.pdfwlclient.ui.splash.SplashActivity

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

import logging.Logger2 as Logger

class PlaybackService : MediaSessionService() {

    /**
     * Created with the service instance and handed to the session builder in
     * initializeSessionAndPlayer, so every session event for this service goes through it.
     */
    private val callback = SessionCallback()
    /**
     * Assigned only in onCreate; onGetSession and onDestroy read it and would throw
     * UninitializedPropertyAccessException if called before onCreate ran.
     */
    private lateinit var player: ExoPlayer
    private lateinit var mediaSession: MediaSession

    private inner class SessionCallback : MediaSession.Callback {

        override fun onConnect(
            session: MediaSession,
            controller: MediaSession.ControllerInfo
        ): MediaSession.ConnectionResult {
            Logger.info("Audio -> PlaybackService onConnect")
            // The interface default decides whether to accept the controller and which session and
            // player commands it gets.
            return super<MediaSession.Callback>.onConnect(session, controller)
        }

        override fun onPostConnect(
            session: MediaSession,
            controller: MediaSession.ControllerInfo
        ) {
            super.onPostConnect(session, controller)
        }

        override fun onAddMediaItems(
            mediaSession: MediaSession,
            controller: MediaSession.ControllerInfo,
            mediaItems: MutableList<MediaItem>,
        ): ListenableFuture<List<MediaItem>> {
            // A controller's MediaItem reaches the session without its local configuration, so the
            // playable URI is rebuilt here from requestMetadata.mediaUri while keeping id and
            // metadata. For example, an item whose mediaUri is an https stream URL becomes
            // playable at that URL; with no mediaUri the rebuilt item has no URI to play.
            val updatedMediaItems =
                mediaItems.map {
                    // take the playable uri from the request metadata
                    it.buildUpon()
                        .setMediaId(it.mediaId)
                        .setMediaMetadata(it.mediaMetadata)
                        .setUri(it.requestMetadata.mediaUri)
                        .build()
                }
            // The mapping is done synchronously, so the future is already complete when returned.
            return Futures.immediateFuture(updatedMediaItems)
        }

        override fun onDisconnected(
            session: MediaSession,
            controller: MediaSession.ControllerInfo
        ) {
            // Calling stopSelf makes the service eligible for destruction, and onDestroy then
            // releases the player and session.
            super.onDisconnected(session, controller)
            Logger.info("Audio -> PlaybackService onDisconnected")
            // stop the service once a controller disconnects
            stopSelf()
        }

        override fun onCustomCommand(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
            customCommand: SessionCommand,
            args: Bundle
        ): ListenableFuture<SessionResult> {
            Logger.info("Audio -> PlaybackService onCustomCommand customCommand=$customCommand")
            // Only logs, then uses the default handling, whose result decides how the command is
            // answered.
            return super.onCustomCommand(session, controller, customCommand, args)
        }

        override fun onPlayerCommandRequest(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
            playerCommand: Int
        ): Int {
            Logger.info("Audio -> PlaybackService onPlayerCommandRequest playerCommand=$playerCommand")
            // The returned code decides whether the player command is carried out; this passes the
            // default decision through unchanged.
            return super.onPlayerCommandRequest(session, controller, playerCommand)
        }

        override fun onSetRating(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
            rating: Rating
        ): ListenableFuture<SessionResult> {
            return super.onSetRating(session, controller, rating)
        }

        override fun onSetRating(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
            mediaId: String,
            rating: Rating
        ): ListenableFuture<SessionResult> {
            return super.onSetRating(session, controller, mediaId, rating)
        }
    }

    private fun initializeSessionAndPlayer() {
        Logger.info("Audio -> PlaybackService initializeSessionAndPlayer")

        // Passing true with the audio attributes lets the player request and give up audio focus
        // itself. The noisy flag pauses playback when headphones are unplugged, and the network
        // wake mode keeps CPU and Wi-Fi locks while playing streamed audio.
        player = ExoPlayer.Builder(this)
            .setAudioAttributes(AudioAttributes.DEFAULT, true)
            .setHandleAudioBecomingNoisy(true)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()

        //used for opening the app from media notifications
        val intent = Intent(this, SplashActivity::class.java)
        // ACTION_MAIN with CATEGORY_LAUNCHER matches how the launcher starts the app, and NEW_TASK
        // is needed because the intent is started from outside an activity.
        intent.setAction(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
        // FLAG_UPDATE_CURRENT updates an existing PendingIntent with request code 0 for this
        // intent instead of creating a second one.
        val activityPendingIntent = PendingIntent.getActivity(
            this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Player commands from controllers go through the callback before they reach the player.
        mediaSession =
            MediaSession.Builder(this, player)
                .setCallback(callback)
                .setSessionActivity(activityPendingIntent)
                .build()
    }

    override fun onBind(intent: Intent?): IBinder? {
        Logger.info("Audio -> PlaybackService onBind")
        return super.onBind(intent)
    }

    override fun onCreate() {
        super.onCreate()
        Logger.info("Audio -> PlaybackService onCreate")
        initializeSessionAndPlayer()
    }

    override fun onDestroy() {
        Logger.info("Audio -> PlaybackService onDestroy")
        // Player and session are released together here, so neither is used again after the
        // service is destroyed.
        player.release()
        mediaSession.release()
        super.onDestroy()
    }

    //called when a MediaController connects to the session
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession {
        // The same session is returned for every controller, so all controllers drive the one
        // player.
        return mediaSession
    }
}
