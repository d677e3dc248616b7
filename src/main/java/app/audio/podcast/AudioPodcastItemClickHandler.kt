/*
 * Routes taps on podcast playlist rows to a PodcastAudioPlayer. bindListeners registers three
 * adapter callbacks, and each one passes the tapped item, its index and the player to an open
 * handler that a subclass can override.
 */
package app.audio.podcast

import app.audio.AudioListAdapter
import logging.Logger2 as Logger
import app.player.PodcastAudioPlayer
import at.apa.pdfwlclient.data.model.PlaylistItem

open class AudioPodcastItemClickHandler() {

    fun bindListeners(
        audioPodcastListAdapter: AudioListAdapter,
        audioPlayer: PodcastAudioPlayer
    ) {
        audioPodcastListAdapter.setOnItemClick { item, index ->
            onItemClick(item, index, audioPlayer)
        }
        audioPodcastListAdapter.setOnSelectedItemClick { item, index ->
            onPlayClick(item, index, audioPlayer)
        }
        audioPodcastListAdapter.setOnPauseClick { item, index ->
            onPauseClick(item, index, audioPlayer)
        }
    }

    open fun onItemClick(
        item: PlaylistItem,
        index: Int,
        audioPlayer: PodcastAudioPlayer
    ) {
        // A row that is not already selected is first moved to by its playlist index, resuming at
        // its saved progress. The tap then toggles playback, pausing if the item is playing and
        // playing otherwise.
        if (!item.selectedItem) {
            audioPlayer.seekToPlaylistPosition(index, item.currentProgress)
        }

        if (item.currentlyPlaying)
            audioPlayer.pause()
        else
            audioPlayer.play()
    }


    open fun onPlayClick(
        item: PlaylistItem,
        index: Int,
        audioPlayer: PodcastAudioPlayer
    ) {
        Logger.info("Audio -> onPlayClick item: $item, position: $index")
        audioPlayer.play()
    }

    open fun onPauseClick(
        item: PlaylistItem,
        index: Int,
        audioPlayer: PodcastAudioPlayer
    ) {
        Logger.info("Audio -> onPauseClick item: $item, position: $index")
        audioPlayer.pause()
    }
}
