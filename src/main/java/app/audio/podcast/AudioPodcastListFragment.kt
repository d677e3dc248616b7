/*
 * Shows the podcast playlist and keeps its rows in step with the shared injected player. initViews
 * registers the fragment as the player's PlaybackCallback under a tag, and releaseResources
 * unregisters it. The callbacks pass UI state and progress to the playlist adapter when one
 * exists. loadPlaylist wires the click handler to that adapter, so row taps drive the same player
 * that reports back here.
 */
package app.audio.podcast

import android.os.Bundle
import audio.shared.BaseAudioListFragment
import logging.Logger2 as Logger
import app.player.PodcastAudioPlayer
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.ui.audio.AudioPodcastPlaylistActivity
import javax.inject.Inject

class AudioPodcastListFragment : BaseAudioListFragment(),
    PodcastAudioPlayer.PlaybackCallback {

    @Inject
    lateinit var audioPlayer: PodcastAudioPlayer

    private val clickHandler = AudioPodcastItemClickHandler()

    /**
     * Combines the class name with the host activity's class name, so this fragment in different
     * activities registers under different tags. It calls requireActivity, so it throws when the
     * fragment is not attached.
     */
    fun getLogTag(): String = TAG + "/" + requireActivity().javaClass.simpleName

    override fun getAudioPlayerObject(): AudioPlayerObject? = audioPlayer.audioPlayerObject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the lateinit audioPlayer; any access to it before this point throws.
        component.injectPlaylistFragment(this)
    }

    override fun onPlaybackStateUpdated(audioPlayerUiState: PodcastAudioPlayer.AudioPlayerUiState) {
        Logger.log("Audio -> onPlayerConnected ${getLogTag()}, audioPlayerUiState=$audioPlayerUiState")
        playlistAdapter?.apply {
            onAudioPlayerUiState(audioPlayerUiState)
        }
    }

    override fun onMediaMetadataUpdated(audioPlayerUiState: PodcastAudioPlayer.AudioPlayerUiState) {
        Logger.log("Audio -> onMediaMetadataChange ${getLogTag()}, audioPlayerUiState=$audioPlayerUiState")
        playlistAdapter?.apply {
            onAudioPlayerUiState(audioPlayerUiState)
        }
    }

    override fun onProgressUpdated(playlistItemId: String, positionInMillis: Long) {
        Logger.log("Audio -> onProgressSaved ${AudioPodcastPlaylistActivity.TAG}, playlistItemId=$playlistItemId, progressInMillis: $positionInMillis")
        // Progress is keyed by playlist item id, so the adapter can update the stored position of
        // the matching row.
        playlistAdapter?.updateCurrentProgress(playlistItemId, positionInMillis)
    }

    override fun onPlayingStateChanged(audioPlayerUiState: PodcastAudioPlayer.AudioPlayerUiState) {
        Logger.log("Audio -> onPlaybackStateChanged ${getLogTag()}, audioPlayerUiState=$audioPlayerUiState")
        playlistAdapter?.apply {
            onAudioPlayerUiState(audioPlayerUiState)
        }
    }

    override fun onLoadingStateChanged(playlistItemId: String, isLoading: Boolean) {

    }

    override fun onPlayerReleased() {

    }

    override fun loadPlaylist() {
        playlistAdapter?.apply {
            clickHandler.bindListeners(this, audioPlayer)
        }
    }

    override fun initViews() {
        // The same tag is passed to disconnectPlayerView in releaseResources, pairing the two
        // calls.
        audioPlayer.connectPlayerView(getLogTag(), this)
    }

    override fun releaseResources() {
        audioPlayer.disconnectPlayerView(getLogTag())
    }

    companion object {
        private val TAG = AudioPodcastListFragment::class.java.simpleName
        fun getTag(): String = TAG
    }
}
