package app.player

import android.content.ComponentName
import android.content.Context
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import at.apa.pdfwlclient.audio.podcast.PlaybackService
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import app.data.DataManager
import logging.Logger2
import app.statistics.NewsChannel
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException

class PodcastAudioPlayer(
    private val context: Context,
    private val dataManager: DataManager,
    private val statisticManager: StatisticsTracker,
) {

  data class AudioPlayerUiState(
      val controller: MediaController,
      val currentMediaItem: MediaItem,
      private val currentPosition: Int,
      val isPlaying: Boolean
  )

  interface PlaybackCallback {
    fun onPlaybackStateUpdated(state: AudioPlayerUiState)

    fun onPlayingStateChanged(state: AudioPlayerUiState)

    fun onMediaMetadataUpdated(state: AudioPlayerUiState)

    fun onProgressUpdated(mediaId: String, progressMs: Long)

    fun onLoadingStateChanged(mediaId: String, isLoading: Boolean)

    fun onPlayerReleased()
  }

  /** Holds the currently registered UI callbacks. */
  private val callbackList = ConcurrentHashMap<String, WeakReference<PlaybackCallback>>()

  /**
   * Set by initializeAudioPlayerObject and read by sendTimedEvent for the statistics title and
   * URL. release does not clear it, so audioPlayerObject still returns the last object after the
   * player is released.
   */
  private var currentObject: AudioPlayerObject? = null

  /**
   * Copied from the object on each initializeAudioPlayerObject call and set back to null by
   * release, unlike currentObject.
   */
  var podcastUrl: String? = null
    private set

  val audioPlayerObject: AudioPlayerObject?
    get() = currentObject

  /**
   * Null until the first initializeAudioPlayerObject call and again after release. A non-null
   * value only means a connection was requested; controllerOrNull decides whether it has finished.
   */
  private var controllerFuture: ListenableFuture<MediaController>? = null

  /**
   * This returns null until the future completes, so every public action is a silent no-op before
   * the controller connects. isDone keeps get() from blocking, and a future that completed with an
   * error is treated as no controller.
   */
  private fun controllerOrNull(): MediaController? =
      try {
        controllerFuture?.takeIf { it.isDone }?.get()
      } catch (e: ExecutionException) {
        null
      }

  /**
   * Reports the current item of the connected controller to the statistics tracker. It passes true
   * when playback starts or moves on by itself, and false when playback stops or the player is
   * released. Missing text or duration extras are sent as empty strings. Without a controller or a
   * current item, no event is sent.
   */
  private fun sendTimedEvent(addNewEvent: Boolean) {
    Logger2.tree.d(
        "Audio -> sendOldAndAddNewTimedEventForPodcastAudioPlayer(addNewEvent: $addNewEvent)",
    )
    controllerOrNull()?.run {
      currentMediaItem?.let {
        statisticManager.handlePodcastTimer(
            NewsChannel(
                StatisticEvent2.TimedAudioPlayerPodcast,
                currentObject?.title,
                currentObject?.podcastUrl,
                it.mediaId,
                it.mediaMetadata.title.toString(),
                it.mediaMetadata.extras?.getString(EXTRA_PLAYLIST_ITEM_TEXT) ?: "",
                it.mediaMetadata.extras?.getString(EXTRA_PLAYLIST_ITEM_DURATION) ?: "",
            ),
            addNewEvent,
        )
      }
    }
  }

  /**
   * Gives a single callback the current snapshot. connectPlayerView uses it so a newly attached
   * view sees the state without waiting for the next player event.
   */
  private fun notifyCallbackWithController(audioPlayerCallback: PlaybackCallback) {
    controllerOrNull()?.let { controller ->
      audioPlayerCallback.onPlaybackStateUpdated(
          AudioPlayerUiState(
              controller = controller,
              currentMediaItem = controller.currentMediaItem ?: MediaItem.EMPTY,
              currentPosition = controller.currentMediaItemIndex,
              isPlaying = controller.isPlaying))
    }
  }

  /**
   * Section entries are dropped, so the playlistPosition passed with the object must count only
   * non-section items. Each item keeps the playlist item id as its media id. The text goes in as
   * the request URI, and the builder sets no other URI. Text and duration also ride along as
   * extras, which sendTimedEvent and the seek handler read back later.
   */
  private fun createMediaItemList(audioPlayerObject: AudioPlayerObject): List<MediaItem> {
    Logger2.tree.i("Audio -> PlaybackService createMediaItemList")
    return audioPlayerObject.playListItems
        .filter { !it.isSection }
        .map { playListItem ->
          val mediaMetadata =
              MediaMetadata.Builder()
                  .setTitle(playListItem.title)
                  .setDescription(audioPlayerObject.title)
                  .setArtworkUri(audioPlayerObject.imageUrl.toUri())
                  .setExtras(
                      bundleOf(
                          EXTRA_PLAYLIST_ITEM_TEXT to playListItem.text,
                          EXTRA_PLAYLIST_ITEM_DURATION to playListItem.duration))
                  .build()
          val requestMetadata =
              MediaItem.RequestMetadata.Builder().setMediaUri(playListItem.text.toUri()).build()
          val mediaItem =
              MediaItem.Builder()
                  .setMediaId(playListItem.id)
                  .setMediaMetadata(mediaMetadata)
                  .setRequestMetadata(requestMetadata)
                  .setMimeType("audio")
                  .build()
          mediaItem
        }
  }

  /**
   * Called only from the listener that initializeAudioPlayerObject adds when it creates a new
   * future, so each controller gets exactly one of these listeners. Every callback fan-out below
   * reads the weak references and skips views that have been collected.
   */
  private fun initControllerListener() {
    Logger2.tree.i("Audio -> initControllerListener")
    controllerOrNull()?.apply {
      addListener(
          object : Player.Listener {

            override fun onEvents(player: Player, events: Player.Events) {
              super.onEvents(player, events)
              // An event set can be empty, and only its first event is logged.
              if (events.size() > 0) {
                Logger2.tree.w("Audio -> controller listener onEvents ${events[0]}")
              }
            }

            override fun onIsLoadingChanged(isLoading: Boolean) {
              super.onIsLoadingChanged(isLoading)
              Logger2.tree.w("Audio -> controller listener onIsLoadingChanged isLoading=$isLoading")
              // Loading changes that happen while no item is current are not forwarded.
              this@apply.currentMediaItem?.mediaId?.let { mediaId ->
                callbackList.forEach { callback ->
                  callback.value.get()?.onLoadingStateChanged(mediaId, isLoading)
                }
              }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
              super.onIsPlayingChanged(isPlaying)
              Logger2.tree.w("Audio -> controller listener isPlaying $isPlaying")
              val currentState =
                  AudioPlayerUiState(
                      controller = this@apply,
                      currentMediaItem = this@apply.currentMediaItem ?: MediaItem.EMPTY,
                      currentPosition = this@apply.currentMediaItemIndex,
                      isPlaying = this@apply.isPlaying)
              callbackList.forEach { callback -> callback.value.get()?.onPlayingStateChanged(state = currentState) }
              // Starting playback closes the running timed event and opens a new one. Stopping
              // only closes it.
              sendTimedEvent(addNewEvent = isPlaying)
            }

            override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
              super.onMediaMetadataChanged(mediaMetadata)
              Logger2.tree.w(
                  "Audio -> controller listener onMediaMetadataChanged mediaMetadata=$mediaMetadata",
              )
              val currentState =
                  AudioPlayerUiState(
                      controller = this@apply,
                      currentMediaItem = this@apply.currentMediaItem ?: MediaItem.EMPTY,
                      currentPosition = this@apply.currentMediaItemIndex,
                      isPlaying = this@apply.isPlaying)
              callbackList.forEach { callback -> callback.value.get()?.onMediaMetadataUpdated(state = currentState) }
            }

            override fun onMetadata(metadata: Metadata) {
              super.onMetadata(metadata)
              Logger2.tree.w("Audio -> controller listener onMetadata metadata=$metadata")
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
              super.onPlayWhenReadyChanged(playWhenReady, reason)
              Logger2.tree.w("Audio -> controller listener onPlayWhenReadyChanged $playWhenReady")
              // Saves the position whenever playback stops being wanted, for example on a pause.
              // If Media3 does not know the duration yet, it reports C.TIME_UNSET, a large
              // negative value. In that case any positive position reaches the progress >=
              // duration branch and is saved as 0.
              if (!playWhenReady) {
                val currentMediaItem = this@apply.currentMediaItem
                val currentPosition = this@apply.currentPosition
                val duration = this@apply.duration
                if (currentMediaItem != null) {
                  saveProgressSync2(currentMediaItem, currentPosition, duration)
                }
              }
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
              super.onPlaybackParametersChanged(playbackParameters)
              Logger2.tree
                  .w(
                      "Audio -> controller listener onPlaybackParametersChanged playbackParameters=$playbackParameters",
                  )
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
              super.onPlaybackStateChanged(playbackState)
              Logger2.tree
                  .w("Audio -> controller listener onPlaybackStateChanged playbackState=$playbackState")
            }

            override fun onPlayerError(error: PlaybackException) {
              super.onPlayerError(error)
              Logger2.tree.w("Audio -> controller listener onRepeatModeChanged")
            }

            override fun onPlayerErrorChanged(error: PlaybackException?) {
              super.onPlayerErrorChanged(error)
              Logger2.tree.e(error, "Audio -> controller listener error $error")
            }

            override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
              super.onPlaylistMetadataChanged(mediaMetadata)
              Logger2.tree
                  .w(
                      "Audio -> controller listener onPlaylistMetadataChanged mediaMetadata=$mediaMetadata",
                  )
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int,
            ) {
              super.onPositionDiscontinuity(oldPosition, newPosition, reason)
              Logger2.tree.w("Audio -> controller listener onPositionDiscontinuity reason: $reason")
              // Only user seeks and automatic moves to the next item touch stored progress. Every
              // other discontinuity reason is only logged.
              when (reason) {
                Player.DISCONTINUITY_REASON_SEEK -> {
                  // Saves the position that the seek left behind, not the new one. The duration
                  // comes from the item's extras and is multiplied by 1000, so "90" gives 90000
                  // ms. If the extra is missing the duration is 0, so any positive position is
                  // stored as 0.
                  oldPosition.mediaItem?.let { oldMediaItem ->
                    val duration =
                        oldMediaItem.mediaMetadata.extras
                            ?.getString(EXTRA_PLAYLIST_ITEM_DURATION)
                            ?.toLong()
                            ?.times(1000) ?: 0L
                    saveProgressSync2(oldMediaItem, oldPosition.positionMs, duration)
                  }
                }

                // The previous item finished playing, so its bookmark is deleted and views get
                // progress 0. A new timed event is then started for the item that follows.
                Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> {
                  oldPosition.mediaItem?.mediaId?.let { mediaId -> removeProgressSync2(mediaId) }
                  sendTimedEvent(addNewEvent = true)
                }
              }
            }

            override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
              super.onSeekBackIncrementChanged(seekBackIncrementMs)
              Logger2.tree
                  .w(
                      "Audio -> controller listener onSeekBackIncrementChanged seekBackIncrementMs=$seekBackIncrementMs",
                  )
            }

            override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
              super.onSeekForwardIncrementChanged(seekForwardIncrementMs)
              Logger2.tree
                  .w(
                      "Audio -> controller listener onSeekForwardIncrementChanged seekForwardIncrementMs=$seekForwardIncrementMs",
                  )
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
              super.onTimelineChanged(timeline, reason)
              Logger2.tree.w("Audio -> controller listener onTimelineChanged")
            }

            override fun onTrackSelectionParametersChanged(
                parameters: TrackSelectionParameters,
            ) {
              super.onTrackSelectionParametersChanged(parameters)
              Logger2.tree
                  .w(
                      "Audio -> controller listener onTrackSelectionParametersChanged parameters=$parameters",
                  )
            }

            override fun onTracksChanged(tracksInfo: Tracks) {
              super.onTracksChanged(tracksInfo)
              Logger2.tree
                  .w("Audio -> controller listener onTracksInfoChanged tracksInfo=$tracksInfo")
            }

            // Views are not notified here; they learn about the new item through
            // onMediaMetadataChanged and onIsPlayingChanged.
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
              Logger2.tree
                  .w(
                      "Audio -> controller listener onMediaItemTransition reason=$reason, mediaItem=$mediaItem, callbackList=$callbackList",
                  )
            }

            override fun onRepeatModeChanged(repeatMode: Int) {
              Logger2.tree.w("Audio -> controller listener onRepeatModeChanged")
            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
              Logger2.tree.w("Audio -> controller listener onShuffleModeEnabledChanged")
            }
          },
      )
    }
  }

  /**
   * The playlist is replaced only when an object is given. With null, the items already loaded are
   * prepared and played again. playWhenReady is set before prepare so playback starts as soon as
   * the player is ready. The snapshot is taken right after prepare, so isPlaying is usually still
   * false; the real change arrives later through onIsPlayingChanged.
   */
  private fun setMediaItemsAndPlay(
      audioPlayerObject: AudioPlayerObject?,
      playlistPosition: Int,
      progressInMillis: Long,
  ) {
    controllerOrNull()?.run {
      audioPlayerObject?.let {
        setMediaItems(createMediaItemList(it), playlistPosition, progressInMillis)
      }

      this.playWhenReady = true
      prepare()

      val currentState =
          AudioPlayerUiState(
              controller = this,
              currentMediaItem = this.currentMediaItem ?: MediaItem.EMPTY,
              currentPosition = this.currentMediaItemIndex,
              isPlaying = this.isPlaying)

      callbackList.forEach { callback -> callback.value.get()?.onPlaybackStateUpdated(state = currentState) }
    }
  }

  /**
   * Deletes the stored bookmark for the item and tells every view that its progress is now 0.
   */
  private fun removeProgressSync2(podcastItemId: String) {
    Logger2.tree.d("Audio -> removeProgressSync(podcastItemId: $podcastItemId)")
    dataManager.bookmarkRepository.removeProgress(podcastItemId)
    callbackList.forEach { callback -> callback.value.get()?.onProgressUpdated(mediaId = podcastItemId, progressMs = 0L) }
  }

  private fun saveProgressSync2(mediaItem: MediaItem, progress: Long, duration: Long) {
    Logger2.tree.d("Audio -> saveProgressSync()")
    // Three cases: a position of 0 or below saves nothing and notifies no one. A position at or
    // past the duration is saved as 0, so a finished item starts over. Any other position is saved
    // as it is. For example, 30000 of 120000 saves 30000, while 120000 of 120000 saves 0.
    val progressToSafe = if (progress > 0) (if (progress >= duration) 0L else progress) else return
    Logger2.tree
        .d(
            "Audio -> saveProgressOfItem progress: $progressToSafe, duration: $duration, " + "playlistItem: ${mediaItem.mediaMetadata.title}",
        )
    // The bookmark store takes the value as an Int, while views receive the Long.
    dataManager.bookmarkRepository.saveProgress(mediaItem.mediaId, progressToSafe.toInt())
    callbackList.forEach { callback -> callback.value.get()?.onProgressUpdated(mediaId = mediaItem.mediaId, progressMs = progressToSafe) }
  }

  fun seekToPlaylistPosition(playlistPosition: Int, progressInMillis: Long) {
    Logger2.tree
        .d(
            "Audio -> seekToPlaylistPosition(playlistPosition: $playlistPosition, progressInMillis: $progressInMillis)",
        )
    // Ignored until the controller has connected. The index counts the filtered playlist built by
    // createMediaItemList.
    controllerOrNull()?.seekTo(playlistPosition, progressInMillis)
  }

  /**
   * Moves to the previous item and resumes it from its stored bookmark, or from 0 if the item
   * cannot be read. Nothing happens on the first item. Each controllerOrNull call here returns the
   * same connected controller.
   */
  fun seekToPrevious() {
    Logger2.tree.d("Audio -> seekToPrevious()")
    controllerOrNull()?.run {
      if (hasPreviousMediaItem()) {
        val previousMediaItemIndex = controllerOrNull()?.previousMediaItemIndex ?: 0
        val previousMediaItem = controllerOrNull()?.getMediaItemAt(previousMediaItemIndex)
        val progressToCompare =
            previousMediaItem?.mediaId?.let { mediaId ->
              dataManager.bookmarkRepository.getProgress(mediaId).toLong()
            } ?: 0L
        controllerOrNull()?.seekTo(previousMediaItemIndex, progressToCompare)
      }
    }
  }

  /**
   * Same as seekToPrevious, but for the following item. Nothing happens on the last item.
   */
  fun seekToNext() {
    Logger2.tree.d("Audio -> seekToNext()")
    controllerOrNull()?.run {
      if (hasNextMediaItem()) {
        val nextMediaItemIndex = controllerOrNull()?.nextMediaItemIndex ?: 0
        val nextMediaItem = controllerOrNull()?.getMediaItemAt(nextMediaItemIndex)
        val progressToCompare =
            nextMediaItem?.mediaId?.let { mediaId ->
              dataManager.bookmarkRepository.getProgress(mediaId).toLong()
            } ?: 0L
        controllerOrNull()?.seekTo(nextMediaItemIndex, progressToCompare)
      }
    }
  }

  /**
   * Callbacks are held weakly, so a view that is garbage-collected simply stops receiving events.
   * Reusing a key replaces the earlier callback. If a controller was requested, this view gets one
   * snapshot once the connection completes, or at once on the calling thread if it already has. If
   * no controller was requested yet, the view waits for the first update from
   * setMediaItemsAndPlay.
   */
  fun connectPlayerView(key: String, audioPlayerCallback: PlaybackCallback) {
    callbackList[key] = WeakReference(audioPlayerCallback)
    Logger2.tree.i("Audio -> connectPlayerView, key: $key, callbackList?$callbackList")
    controllerFuture?.let {
      it.addListener(
          {
            notifyCallbackWithController(audioPlayerCallback)
          },
          MoreExecutors.directExecutor(),
      )
    }
  }

  fun forward10Seconds() {
    Logger2.tree.d("Audio -> forward10Seconds()")
    // Moves ahead by 10000 ms from the current position. Nothing happens before the controller
    // connects.
    controllerOrNull()?.run { seekTo(currentPosition + 10000) }
  }

  /**
   * Each call stores the object and queues a load-and-play. Only the first call, or the first call
   * after release, builds a new controller bound to PlaybackService.
   */
  fun initializeAudioPlayerObject(
      audioPlayerObject: AudioPlayerObject?,
      playlistPosition: Int,
      progressInMillis: Long,
  ) {
    Logger2.tree.i("Audio -> initializeAudioPlayerObject $audioPlayerObject")
    this.currentObject = audioPlayerObject
    this.podcastUrl = audioPlayerObject?.podcastUrl

    if (controllerFuture == null) {
      Logger2.tree.i("Audio -> initializeAudioPlayerObject, init controller")
      controllerFuture =
          MediaController.Builder(
                  context,
                  SessionToken(context, ComponentName(context, PlaybackService::class.java)),
              )
              .buildAsync()
      // Attached only when the future is new, so a controller never gets a second Player.Listener.
      // It is added before the load-and-play listener on the same future.
      controllerFuture?.addListener(
          {
            initControllerListener()
          },
          MoreExecutors.directExecutor(),
      )
    }
    // Runs when the connection completes, or at once on the calling thread if it already has.
    // Because it captures the arguments of this call, every call queues its own load of the
    // playlist.
    controllerFuture?.addListener(
        { setMediaItemsAndPlay(audioPlayerObject, playlistPosition, progressInMillis) },
        MoreExecutors.directExecutor(),
    )
  }

  fun pause() {
    Logger2.tree.d("Audio -> pause()")
    controllerOrNull()?.pause()
  }

  fun play() {
    Logger2.tree.d("Audio -> play()")
    controllerOrNull()?.play()
  }

  /**
   * Progress is saved and the timed event closed before the controller is released. After the
   * release, controllerOrNull returns null and both steps would do nothing. Registered callbacks
   * are kept and told about the release at the end.
   */
  fun release() {
    // save progress and close the timed statistics event
    controllerOrNull()?.run {
      val currentMediaItem = controllerOrNull()?.currentMediaItem
      val currentPosition = controllerOrNull()?.currentPosition
      val duration = controllerOrNull()?.duration
      if (currentMediaItem != null && currentPosition != null && duration != null) {
        saveProgressSync2(currentMediaItem, currentPosition, duration)
      }
    }
    sendTimedEvent(addNewEvent = false)

    // release controller
    controllerFuture?.let(MediaController::releaseFuture)
    // Clearing the future lets the next initializeAudioPlayerObject build a new controller and
    // attach a new listener.
    controllerFuture = null
    podcastUrl = null

    callbackList.forEach { callback -> callback.value.get()?.onPlayerReleased() }
  }

  fun disconnectPlayerView(key: String) {
    // Clears the weak reference before removing it, so a fan-out loop that already fetched this
    // entry gets null and skips the view.
    callbackList[key]?.clear()
    callbackList.remove(key)
  }

  fun rewind10Seconds() {
    Logger2.tree.d("Audio -> rewind10Seconds()")
    // Moves back by 10000 ms from the current position. Nothing happens before the controller
    // connects.
    controllerOrNull()?.run { seekTo(currentPosition - 10000) }
  }

  companion object {
    /**
     * Bundle keys shared by createMediaItemList, which writes the extras, and by sendTimedEvent
     * and the seek handler, which read them.
     */
    private const val EXTRA_PLAYLIST_ITEM_TEXT = "EXTRA_PLAYLIST_ITEM_TEXT"
    private const val EXTRA_PLAYLIST_ITEM_DURATION = "EXTRA_PLAYLIST_ITEM_DURATION"
  }
}
