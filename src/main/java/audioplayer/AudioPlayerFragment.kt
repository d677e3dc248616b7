/*
 * Lists the text-to-speech playlist and keeps its rows in step with the injected TtsPlayer. The
 * fragment registers with the player under fragmentTag() in initViews and releases the same tag in
 * releaseResources. The three UI-state callbacks all pass the player's state to the base class's
 * playlistAdapter. The player is injected in onCreate, so initViews, loadPlaylist and
 * getAudioPlayerObject must run after it.
 */
package audioplayer

import android.os.Bundle
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import audio.shared.BaseAudioListFragment
import presenter.LiveContentWebViewHolderPresenter
import gc.a_2
import javax.inject.Inject
import app.tts.TtsPlayer

class AudioPlayerFragment : BaseAudioListFragment(), TtsPlayer.TtsPlayerCallback {

    private val connector: LiveContentWebViewHolderPresenter = LiveContentWebViewHolderPresenter()

    /**
     * Registration and release must use the same string; the activity's class name is included, so
     * the tag reads, for example, "AudioPlayerFragment/ArticleReaderActivity". requireActivity()
     * throws if the fragment is not attached.
     */
    fun fragmentTag() = "$TAG/${requireActivity().javaClass.simpleName}"

    override fun onPlaybackStateChanged(ttsPlayerUiState: TtsPlayer.UiState) {
        a_2.a.a("Audio -> onPlaybackStateChanged ${fragmentTag()}, ttsPlayerUiState=$ttsPlayerUiState")
        playlistAdapter?.onTtsPlayerUiState(ttsPlayerUiState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before any use of ttsPlayer, since reading a lateinit property first
        // throws UninitializedPropertyAccessException.
        component.inject(this)
    }

    @Inject lateinit var ttsPlayer: TtsPlayer
    override fun onReleased() {
    }

    override fun initViews() {
        ttsPlayer.connectPlayerView(fragmentTag(), this)
    }

    override fun loadPlaylist() {
        // Links the adapter to the player through the presenter; if the base class has no adapter
        // yet, nothing is connected.
        playlistAdapter?.let { connector.connect(it, ttsPlayer) }
    }

    override fun getAudioPlayerObject(): AudioPlayerObject? {
        return ttsPlayer.getAudioPlayerObject()
    }

    override fun releaseResources() {
        ttsPlayer.releasePlayerView(fragmentTag())
    }

    /**
     * Progress is ignored here; only the compact player draws a seekbar.
     */
    override fun onProgress(current: Int, max: Int) {
    }

    override fun onUiStateUpdated(ttsPlayerUiState: TtsPlayer.UiState) {
        a_2.a.a("Audio -> onMediaMetadataChange ${fragmentTag()}, ttsPlayerUiState=$ttsPlayerUiState")
        playlistAdapter?.onTtsPlayerUiState(ttsPlayerUiState)
    }

    override fun onUiStateInitialized(ttsPlayerUiState: TtsPlayer.UiState) {
        a_2.a.a("Audio -> onPlayerConnected ${fragmentTag()}, ttsPlayerUiState=$ttsPlayerUiState")
        playlistAdapter?.onTtsPlayerUiState(ttsPlayerUiState)
    }

    companion object {
        private val TAG = AudioPlayerFragment::class.java.simpleName
        fun getTag(): String {
            return TAG
        }
    }

    override fun onWaitForLanguages() {
        // nop
    }

    override fun onTtsInitError() {
        // nop
    }
}
