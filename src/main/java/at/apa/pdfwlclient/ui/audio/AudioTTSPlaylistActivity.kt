/*
 * Shows the playlist of an audio object and plays its items with text-to-speech, in one of two
 * modes chosen by the launching intent. launch sends the AudioPlayerObject on the bus and starts
 * the activity with the issue id, the mode and an optional news item id as extras. onCreate reads
 * those extras and subscribes to the bus; each object received is stored, and the activity
 * connects itself to the TtsPlayer as its callback. When the player reports its initialized UI
 * state, the list is built, a starting item may be played, and the loading view is hidden. Later
 * player callbacks go to the list adapter, and lifecycle methods pause or release the player
 * depending on the mode.
 */
package at.apa.pdfwlclient.ui.audio

import app.audio.AudioListAdapter
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.audio.player.tts.AudioTTSAccessibilitySettingsActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.bus2.AudioPlayerObjectBus
import app.data.DataManager
import app.databinding.AudioTtsPlaylistBinding
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import logging.Logger2
import app.scheduler.MainThreadSchedulers
import app.player.PodcastAudioPlayer
import app.config.AppPreferences
import presenter.LiveContentWebViewHolderPresenter
import io.reactivex.schedulers.Schedulers
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.tts.TtsPlayer
import app.util.AccessibilityAnnouncer
import app.util.DateFormatter
import app.util.DeviceHelper
import app.util.DeviceUtils
import app.util.FileUtil
import app.util.ViewHelper
import app.util.Disposables.dispose
import app.util.setMargins

/**
 * Implements TtsPlayerCallback so the TtsPlayer can report its state here once connected under
 * TAG; connectPlayerView and releasePlayerView must use that same tag.
 */
class AudioTTSPlaylistActivity : BaseActivity(), TtsPlayer.TtsPlayerCallback {
    @Inject
    lateinit var audioPlayer: PodcastAudioPlayer

    @Inject
    lateinit var mViewUtil: ViewHelper

    @Inject
    lateinit var mNavigator: FileUtil

    @Inject
    lateinit var mPreferences: AppPreferences

    @Inject
    lateinit var mStatisticManager: StatisticsTracker

    @Inject
    lateinit var mPlaylistRepository: DataManager

    @Inject
    lateinit var mDeviceHelper: DeviceHelper

    @Inject
    lateinit var mDateUtil: DateFormatter

    @Inject
    lateinit var rxAudioPlayerObjectBus: AudioPlayerObjectBus

    @Inject
    lateinit var ttsPlayer: TtsPlayer

    private lateinit var binding: AudioTtsPlaylistBinding
    /**
     * Rebuilt on every updatePlaylistUi call and null before the first one, so every callback
     * checks it before forwarding state.
     */
    private var playlistAdapter: AudioListAdapter? = null
    /**
     * Latest object received from the bus; null until the first emission arrives.
     */
    private var audioPlayerObject: AudioPlayerObject? = null
    /**
     * The initial "" is overwritten in onCreate by the extra, which is null when absent; a null id
     * prevents the automatic start in onUiStateInitialized.
     */
    private var issueId: String? = ""
    /**
     * Default mode shows the minified player overlay. Accessibility mode inflates an accessibility
     * player, announces the title, pauses on accessibility actions and shows the settings menu
     * item.
     */
    private var ttsType: TTSType? = null
    /**
     * Item to start playing: taken from the intent, but replaced in Accessibility mode by the
     * first non-section item.
     */
    private var newsItemId: String? = null
    private var subscription: Disposable? = null

    /**
     * Serialized into the intent by launch and cast back in onCreate.
     */
    enum class TTSType {
        Accessibility, Default
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        persistentComponent.inject(this)
        binding = AudioTtsPlaylistBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarInclude.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("")
        // These extra keys must match the ones written in launch, character for character.
        issueId = getIntent().getStringExtra("BUNDLE_ISSUE_ID")
        // The cast to a non-null TTSType throws if the extra is missing or of another type.
        ttsType = getIntent().getSerializableExtra("BUNLDE_TTSMODE") as TTSType
        newsItemId = getIntent().getStringExtra("BUNDLE_NEWSITEM_ID")
        // The content stays invisible behind the loading view until onUiStateInitialized shows it.
        showLoading()
        binding.audioRoot.visibility = View.INVISIBLE

        // On tablets the content gets side margins from the computed padding and a top margin of
        // the action bar height, so it sits as a card below the toolbar.
        if (resources.getBoolean(R.bool.isTablet)) {
            val padding: IntArray = mViewUtil.calculateContentPadding()
            val layoutParams =
                binding.audioRoot.layoutParams as FrameLayout.LayoutParams
            layoutParams.setMargins(
                padding[0],
                mViewUtil.getActionBarHeight(),
                padding[1],
                0
            )
            binding.audioRoot.setBackgroundColor(
                ContextCompat.getColor(this, R.color.main_background)
            )
            // Elevation is set only in Default mode; 12 dp on the player container against 8 dp on
            // the content keeps the minified player drawn above the list.
            if (ttsType == TTSType.Default) {
                binding.audioRoot.setElevation(mViewUtil.dpToPx(8f).toFloat())
                binding.minifiedPlayerContainer.setElevation(
                    mViewUtil.dpToPx(12f).toFloat()
                )
            }
        }
        mStatisticManager.trackEventWithActivity(StatisticEvent2.OpenAudioPlayerTTSArticle, this)

        // Disposes any earlier subscription before the field is reassigned.
        dispose(subscription)

        // Each emission stores the object and connects the player view again, which lets the
        // TtsPlayer call back into this activity with the new data.
        subscription = rxAudioPlayerObjectBus.observe()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe({ audioPlayerObject: Any? ->
                this.audioPlayerObject = audioPlayerObject as AudioPlayerObject?
                Logger2.log.debug("Audio -> audioPlayerObject=$audioPlayerObject")
                ttsPlayer.connectPlayerView(TAG, this)
            })

        // Also added to the inherited subscriptions container.
        subscription?.let { subscriptions.add(it) }
    }

    /**
     * Releases the view under the same TAG used to connect; the TTS service is released only in
     * Accessibility mode, so in Default mode playback can continue after the activity closes.
     */
    public override fun onDestroy() {
        super.onDestroy()
        ttsPlayer.releasePlayerView(TAG)
        if (ttsType == TTSType.Accessibility) {
            ttsPlayer.releaseService()
        }
    }

    /**
     * Does nothing until an object has arrived; each call creates a new adapter and rebinds the
     * click handler, so earlier selection state is lost.
     */
    fun updatePlaylistUi() {
        if (audioPlayerObject != null) {
            binding.audioCurrentMutation.setText(audioPlayerObject?.title)
            binding.audioCurrentDate.setText(audioPlayerObject?.subtitle)

            playlistAdapter = AudioListAdapter(false, this, mDateUtil, mDeviceHelper)
            binding.audioRecyclerView.setLayoutManager(
                LinearLayoutManager(binding.audioRecyclerView.getContext())
            )
            binding.audioRecyclerView.setAdapter(playlistAdapter)

            // Routes item clicks from the adapter to PlaylistClickHandler together with the
            // player.
            playlistAdapter?.let {
                clickHandler.connect(it, ttsPlayer)
            }

            // Without a list the adapter stays empty but is still attached.
            if (audioPlayerObject != null && audioPlayerObject!!.playListItems != null) {
                playlistAdapter?.setData2(
                    audioPlayerObject!!.playListItems!!,
                    binding.audioRecyclerView
                )
            }

            // The frame is cleared before inflating, so repeated calls do not stack accessibility
            // players.
            if (ttsType == TTSType.Accessibility) {
                val frame: FrameLayout = binding.accessibilityPlayerContainer
                frame.removeAllViews()
                getLayoutInflater().inflate(R.layout.view_accessibility_player, frame)

                setupAccessibilityDelegates()

                // A null title falls back to "", so the announcement is still formatted and
                // spoken.
                val title: String = if (audioPlayerObject?.title != null) audioPlayerObject!!.title!! else ""
                val announcement: String =
                    this.getString(R.string.audio_tts_accessibility_open_announcement, title)

                AccessibilityAnnouncer.announce(this, announcement)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        } else if (item.itemId == R.id.menu_settings) {
            AudioTTSAccessibilitySettingsActivity.start(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only Accessibility mode pauses when the activity leaves the foreground; in Default mode
     * speech continues.
     */
    override fun onPause() {
        super.onPause()
        if (ttsType == TTSType.Accessibility) {
            ttsPlayer.pause()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.menu_accessibilityplayer, menu)
        return true
    }

    /**
     * The settings item is visible only in Accessibility mode.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        mViewUtil.tintMenuIcons(this, menu, R.color.toolbar_icon_tint)
        val settingsMenuItem = menu.findItem(R.id.menu_settings)
        mViewUtil.setMenuItemVisible(settingsMenuItem, ttsType == TTSType.Accessibility)

        return true
    }

    /**
     * Any accessibility action on the title, the subtitle, the list or a list item pauses speech
     * first and then performs the normal action, so speech stops whenever the user navigates these
     * views with an accessibility service.
     */
    private fun setupAccessibilityDelegates() {
        val accessibilityDelegate: View.AccessibilityDelegate =
            object : View.AccessibilityDelegate() {
                override fun performAccessibilityAction(
                    host: View,
                    action: Int,
                    args: Bundle?
                ): Boolean {
                    Logger2.log.debug("Accessibility Event: $action")
                    ttsPlayer.pause()
                    return super.performAccessibilityAction(host, action, args)
                }
            }

        binding.audioCurrentMutation.setAccessibilityDelegate(accessibilityDelegate)
        binding.audioCurrentDate.setAccessibilityDelegate(accessibilityDelegate)

        val audioSectionDelegate: RecyclerViewAccessibilityDelegate =
            object : RecyclerViewAccessibilityDelegate(binding.audioRecyclerView) {
                override fun performAccessibilityAction(
                    host: View,
                    action: Int,
                    args: Bundle?
                ): Boolean {
                    Logger2.log.debug("Recycler Accessibility Event: $action")
                    ttsPlayer.pause()
                    return super.performAccessibilityAction(host, action, args)
                }

                // Returns a new item delegate on each call; it is applied to the list's child
                // rows.
                override fun getItemDelegate(): AccessibilityDelegateCompat {
                    return object : AccessibilityDelegateCompat() {
                        override fun performAccessibilityAction(
                            host: View,
                            action: Int,
                            args: Bundle?
                        ): Boolean {
                            Logger2.log.debug("Item Accessibility Event: $action")
                            ttsPlayer.pause()
                            return super.performAccessibilityAction(
                                host, action,
                                args
                            )
                        }
                    }
                }
            }

        binding.audioRecyclerView.setAccessibilityDelegateCompat(audioSectionDelegate)
    }

    /**
     * In Default mode the minified player is attached again on every resume; its two callbacks
     * show and hide the overlay.
     */
    public override fun onResume() {
        super.onResume()
        if (ttsType == TTSType.Default) {
            attachAudioPlayer(binding.minifiedPlayerContainer, {
                setOverlayVisible(
                    true
                )
            }, { setOverlayVisible(false) })
        }
    }

    /**
     * When the overlay is shown, the content gets a bottom margin of the overlay height so the
     * list is not hidden behind it. When hidden, the container is cleared and the margin reset to
     * 0.
     */
    private fun setOverlayVisible(visible: Boolean) {
        if (visible) {
            binding.audioRoot.setMargins(
                bottom = getResources().getDimension(R.dimen.audioplayer_bottomoverlay_height)
            )
        } else {
            binding.minifiedPlayerContainer.removeAllViews()
            binding.audioRoot.setMargins(bottom = 0f)
        }
    }

    /**
     * No progress display on this screen.
     */
    override fun onProgress(mCurrentPosition: Int, mDuration: Int) {
    }

    /**
     * Clears the highlighted row when the player is released.
     */
    override fun onReleased() {
        playlistAdapter?.clearSelection()
    }

    /**
     * An init failure leaves nothing to play, so OK closes the activity.
     */
    override fun onTtsInitError() {
        hideLoading()
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            .setMessage(R.string.audio_tts_init_error)
            .setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                this.finish()
            }
            .show()
    }

    /**
     * OK connects the view again (only if an object is present) so the player can retry; the
     * neutral button closes the activity.
     */
    override fun onWaitForLanguages() {
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            .setMessage(R.string.audio_tts_init_voice_not_installed)
            .setPositiveButton(
                R.string.audio_tts_init_voice_not_installed_ok
            ) { dialog: DialogInterface, _: Int ->
                if (audioPlayerObject != null) {
                    ttsPlayer.connectPlayerView(
                        TAG,
                        this
                    )
                }
                dialog.dismiss()
            }
            .setNeutralButton(
                R.string.audio_tts_init_voice_not_installed_cancel
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                this.finish()
            }
            .show()
    }

    /**
     * Same forwarding as onUiStateUpdated; state changes before the adapter exists are dropped.
     */
    override fun onPlaybackStateChanged(ttsPlayerUiState: TtsPlayer.UiState) {
        Logger2.log.debug("Audio -> onPlaybackStateChanged, ttsPlayerUiState=$ttsPlayerUiState")
        if (playlistAdapter != null) {
            playlistAdapter!!.onTtsPlayerUiState(ttsPlayerUiState)
        }
    }

    override fun onUiStateUpdated(ttsPlayerUiState: TtsPlayer.UiState) {
        Logger2.log.debug("Audio -> onMediaMetadataChange, ttsPlayerUiState=$ttsPlayerUiState")
        if (playlistAdapter != null) {
            playlistAdapter!!.onTtsPlayerUiState(ttsPlayerUiState)
        }
    }

    /**
     * The UI is built first, so the adapter exists before the state is forwarded to it.
     */
    override fun onUiStateInitialized(ttsPlayerUiState: TtsPlayer.UiState) {
        Logger2.log.debug("Audio -> onPlayerConnected, ttsPlayerUiState=$ttsPlayerUiState")
        updatePlaylistUi()

        if (playlistAdapter != null) {
            playlistAdapter!!.onTtsPlayerUiState(ttsPlayerUiState)
        }

        if (ttsType == TTSType.Accessibility) {
            // In Accessibility mode the intent's news item is replaced by the first non-section
            // item; a list of sections only, or a null list, leaves newsItemId null.
            newsItemId = audioPlayerObject?.playListItems
                ?.firstOrNull { element ->
                    !element.isSection
                }
                ?.id
        }

        // Example: list [section s1, item n1, item n2] and intent item n2 with issue "X". Default
        // mode starts n2, Accessibility mode starts n1, and an id not in the list starts nothing.
        if (issueId != null && newsItemId != null) {
            // item is null when no item has this id, or when the object or its list is null.
            val item = audioPlayerObject?.playListItems?.firstOrNull { p: PlaylistItem -> p.id == newsItemId }
            if (item != null) {
                startTts(audioPlayerObject, issueId!!, item)
            }
        }
        // Shown whether or not playback started.
        binding.audioRoot.visibility = View.VISIBLE
        hideLoading()
    }

    /**
     * On tablets the podcast player is released before the TTS player takes over; in Default mode
     * the minified player is attached after initialization.
     */
    private fun startTts(audioPlayerObject: AudioPlayerObject?, issueId: String, item: PlaylistItem) {
        Logger2.log.debug("Audio -> handleTtsStart")

        if (DeviceUtils.isTablet(this)) {
            audioPlayer.release()
        }
        ttsPlayer.initAudioPlayerObject(audioPlayerObject, issueId, item)
        if (ttsType == TTSType.Default) {
            attachAudioPlayer(binding.minifiedPlayerContainer, {
                setOverlayVisible(
                    true
                )
            }, { setOverlayVisible(false) })
        }
    }

    /**
     * Holds no state; the same instance is connected to each new adapter.
     */
    private val clickHandler = PlaylistClickHandler()

    /**
     * If the player holds a different object (its stored hash differs from the current object's
     * hashCode), the player is initialized again from the clicked item; otherwise the click gets
     * the inherited behaviour. A null issueId becomes "" here.
     */
    private inner class PlaylistClickHandler : LiveContentWebViewHolderPresenter() {
        override fun onItemClick(item: PlaylistItem, position: Int, ttsPlayer: TtsPlayer) {
            if (ttsPlayer.getAudioPlayerObjectHash() != audioPlayerObject?.hashCode()) {
                Logger2.log.debug("Audio -> onItemClick new playlist - initializing tts player")
                startTts(
                    audioPlayerObject,
                    issueId ?: "",
                    item
                )
            } else {
                super.onItemClick(item, position, ttsPlayer)
            }
        }
    }

    companion object {
        /**
         * Identifies this activity's view when connecting to and releasing from the TtsPlayer.
         */
        private val TAG: String = AudioTTSPlaylistActivity::class.java.simpleName
        /**
         * The object travels over the bus, not in the intent; onCreate subscribes to the bus to
         * receive it.
         */
        fun launch(
            activity: Activity,
            type: TTSType,
            issueId: String,
            audioPlayerObject: AudioPlayerObject,
            rxAudioPlayerObjectBus: AudioPlayerObjectBus,
            newsItemId: String? = null
        ) {
            rxAudioPlayerObjectBus.send(audioPlayerObject)
            val playlistIntent: Intent =
                Intent(activity, AudioTTSPlaylistActivity::class.java)
            playlistIntent.putExtra("BUNDLE_ISSUE_ID", issueId)
            playlistIntent.putExtra("BUNLDE_TTSMODE", type)
            // A null or empty id is left out, so onCreate reads null and, in Default mode, nothing
            // starts automatically.
            if (!newsItemId.isNullOrEmpty()) {
                playlistIntent.putExtra("BUNDLE_NEWSITEM_ID", newsItemId)
            }
            activity.startActivity(playlistIntent)
        }
    }
}
