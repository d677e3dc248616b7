package presenter

import app.audio.AudioListAdapter
import app.tts.TtsPlayer
import at.apa.pdfwlclient.data.model.PlaylistItem
import timber.log.Timber

/**
 * Hands the clicks of a TTS playlist on to the TTS player. Open so a subclass can change how item,
 * play and pause clicks reach the player.
 */
open class LiveContentWebViewHolderPresenter {

    fun connect(adapter: AudioListAdapter, ttsPlayer: TtsPlayer) {
        adapter.setOnItemClick { item, index -> onItemClick(item, index, ttsPlayer) }
        adapter.setOnSelectedItemClick { item, index -> onPlayClick(item, index, ttsPlayer) }
        adapter.setOnPauseClick { item, index -> onPauseClick(item, index, ttsPlayer) }
    }

    /**
     * Tapping an unselected item starts reading it; a selected item toggles between play and
     * pause.
     */
    open fun onItemClick(item: PlaylistItem, position: Int, ttsPlayer: TtsPlayer) {
        Timber.d("Audio -> onItemClick item: %s, position: %s", item, position)
        when {
            !item.selectedItem -> ttsPlayer.playPlaylistItem(item, true)
            item.currentlyPlaying -> ttsPlayer.pause()
            else -> ttsPlayer.play()
        }
    }

    open fun onPlayClick(item: PlaylistItem, position: Int, ttsPlayer: TtsPlayer) {
        Timber.d("Audio -> onPlayClick item: %s, position: %s", item, position)
        ttsPlayer.play()
    }

    open fun onPauseClick(item: PlaylistItem, position: Int, ttsPlayer: TtsPlayer) {
        Timber.d("Audio -> onPauseClick item: %s, position: %s", item, position)
        ttsPlayer.pause()
    }
}
