/*
 * Drives text-to-speech playback of a playlist of article texts, one item at a time, through an
 * inner TextToSpeech subclass. A player view registers through connectPlayerView, which creates
 * and configures the engine on first use. initAudioPlayerObject then loads the playlist and starts
 * the chosen item. Play, pause and next/previous requests come from the views and from the bound
 * TTSAudioService notification. Results go back to every registered TtsPlayerCallback. Starts,
 * pauses and ends of an item also send timed statistics events built from database lookups.
 */
package app.tts

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.widget.Toast
import app.config.AppPreferences
import app.data.DataManager
import logging.Logger2 as Logger
import app.scheduler.MainThreadSchedulers as BackgroundSchedulers
import app.scheduler.MainThreadSchedulers
import app.statistics.NewsChannel
import app.statistics.StatisticEvent2 as StatisticEvent
import app.statistics.StatisticsTracker
import app.util.DeviceHelper
import app.util.formatPageId
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.audio.tts.TTSAudioService
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.vrm_zentralhessen.R
import io.reactivex.Single
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the player state shared by all views: the engine, the current issue and playlist, the
 * current item id and the text being read, and the bound notification service.
 */
class TtsPlayer(
    private val context: Context,
    private val preferencesHelper: AppPreferences,
    private val dataManager: DataManager,
    private val statisticManager: StatisticsTracker,
    private val deviceHelper: DeviceHelper
) {

    /**
     * Created lazily by initTts and kept after releaseService; playback methods do nothing while
     * it is null.
     */
    private var tts: TtsEngine? = null
    private var audioPlayerObject: AudioPlayerObject? = null
    private var voices: List<Voice>? = null
    /**
     * Set only once the engine reported success and a voice was chosen; the engine's startTts
     * refuses to speak until this is true.
     */
    private var initialized = false

    private var service: TTSAudioService? = null
    private var serviceBound = false
    /**
     * Views are held through weak references keyed by a caller-chosen string, so a registered view
     * is not kept alive here; cleared references are skipped when callbacks are sent.
     */
    private val callbackList = ConcurrentHashMap<String, WeakReference<TtsPlayerCallback>>()

    private var issueId = ""
    /**
     * Built with associateBy, which keeps playlist order, so position in keys and position in
     * values refer to the same item; playNext and playPrevious rely on this.
     */
    private var playlistItemMap: Map<String, PlaylistItem> = emptyMap()
    private var currentItemId = ""
    private var firstItemId = ""
    private var lastItemId = ""
    /**
     * Full text of the current item; the engine's progress is a character offset into this string,
     * which play, skip50Chars and jump50CharsBackwards use to cut the part still to be read.
     */
    private var currentText: String = ""

    /**
     * Snapshot sent to views and to the notification; isFirstItem and isLastItem compare the
     * current id with the first and last non-section playlist ids.
     */
    data class UiState(
        val subtitle: String,
        val imageUrl: String?,
        val currentMediaItem: PlaylistItem?,
        val isCurrentlyPlaying: Boolean,
        val isFirstItem: Boolean,
        val isLastItem: Boolean
    )

    /**
     * onUiStateInitialized comes after engine setup or straight from connectPlayerView,
     * onUiStateUpdated after an item change, onPlaybackStateChanged after play or pause, and
     * onProgress carries the read offset and the text length.
     */
    interface TtsPlayerCallback {
        fun onUiStateUpdated(uiState: UiState)
        fun onUiStateInitialized(uiState: UiState)
        fun onPlaybackStateChanged(uiState: UiState)
        fun onReleased()
        fun onProgress(start: Int, end: Int)
        fun onWaitForLanguages()
        fun onTtsInitError()
    }

    /**
     * Links the service to this player. It fills the service's media list with the playlist, may
     * start its notification, and routes the service's transport buttons back into play, pause,
     * playNext and playPrevious.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            Logger.verbose("Audio -> APAAudioService -> onServiceConnected $className")
            service = (binder as TTSAudioService.LocalBinder).getService()
            serviceBound = true
            service?.initMediaSession()
            service?.createMediaItemList(playlistItemMap.values.toList())

            // The notification is started here only when auto-play is not suppressed for the
            // device, matching the isStartTts choice made in initAudioPlayerObject.
            if (!deviceHelper.shouldSuppressAutoPlay(context)) {
                val playlistItem = playlistItemMap[currentItemId]
                if (playlistItem != null) {
                    service?.startNotification(
                        playlistItem.id,
                        tts?.isCurrentlySpeaking() ?: false,
                        currentItemId == firstItemId,
                        currentItemId == lastItemId
                    )
                }
            }

            // Next and previous from the service pass false, so the following item starts speaking
            // only if the engine is speaking at that moment.
            service?.onPlay = { play() }
            service?.onPause = { pause() }
            service?.onNext = { playNext(false) }
            service?.onPrevious = { playPrevious(false) }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            Logger.warn("Audio -> APAAudioService -> onServiceDisconnected")
            serviceBound = false

            // Unhooks the transport callbacks so a disconnected service can no longer drive the
            // player.
            service?.onPlay = null
            service?.onPause = null
            service?.onNext = null
            service?.onPrevious = null
        }
    }

    /**
     * Binding is asynchronous: serviceBound turns true only inside onServiceConnected. Until then
     * playPlaylistItem skips the notification update, and the connection callback builds the
     * notification itself.
     */
    private fun bindTtsService() {
        if (!serviceBound) {
            (context as APAWlApp).bindService(
                Intent(context, TTSAudioService::class.java),
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )
        }
    }

    /**
     * On first use it creates the engine and configures rate, language and voice in its init
     * listener. When an initialized engine already exists it only reports the initialized state
     * again.
     */
    private fun initTts() {
        Logger.info("Audio -> initTts")
        if (tts != null && initialized) {
            if (initialized) {
                onTtsInitialized()
            } else {
                Logger.error("Audio -> ERROR: initializeAudioPlayerObject called, while tts is not null but also not initialized.")
            }
        } else {
            Logger.info("Audio -> initTts, init TTS")
            // Shuts down any engine that never finished initializing before replacing it. This
            // covers the case where the previous setup stopped to wait for voice data.
            tts?.shutdown()
            tts = TtsEngine(context, preferencesHelper) { status ->
                if (status == TextToSpeech.SUCCESS) {
                    Logger.debug("Audio -> TextToSpeech.OnInitListener SUCCESS, tts.engines=${tts?.engines}, tts.defaultEngine=${tts?.defaultEngine}")
                    // A stored rate of -1 means unset; any stored value above 2.0 is also
                    // replaced. Example: a stored 2.5 fails the check, so 1.2 is used and saved
                    // back.
                    var speechRate = 1.2f
                    if (preferencesHelper.getAudioTtsSpeechRate() != -1f && preferencesHelper.getAudioTtsSpeechRate() <= 2.0f) {
                        speechRate = preferencesHelper.getAudioTtsSpeechRate()
                    } else {
                        preferencesHelper.setAudioTtsSpeechRate(speechRate)
                    }
                    Logger.debug("Audio -> speechRate: $speechRate")
                    tts?.setSpeechRate(speechRate)
                    val locale = Locale.getDefault()

                    val languageResult = tts?.isLanguageAvailable(locale)
                    Logger.debug("Audio -> Language isLanguageAvailable=$languageResult (locale=$locale)")
                    // Only the three available results lead to onTtsInitialized; missing data and
                    // unsupported language leave initialized false, so the next connectPlayerView
                    // tries again.
                    when (languageResult) {
                        TextToSpeech.LANG_COUNTRY_AVAILABLE,
                        TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE,
                        TextToSpeech.LANG_AVAILABLE -> {
                            Logger.debug("Audio -> Language: SUPPORTED, locale=$locale")

                            try {
                                tts?.setLanguage(locale)
                            } catch (e: IllegalArgumentException) {
                                Logger.error(e, "Samsung-bug on some devices, can't set languagelocale: ${e.message}")
                            }
                            var currentVoice: Voice?
                            voices = try {
                                // Keeps only German voices that need no network connection; these
                                // become the list exposed through getVoices.
                                val filteredVoices = tts?.voices?.filter {
                                    it.locale.language.equals(
                                        "de",
                                        ignoreCase = true
                                    ) && !it.isNetworkConnectionRequired
                                }
                                Logger.debug("Audio -> Voices: $filteredVoices")
                                // If any matching voice still has the notInstalled feature, the
                                // views are told to wait and the listener returns early. In that
                                // case initialized and voices stay unchanged.
                                val waitingForVoices =
                                    filteredVoices?.any { it.features.contains("notInstalled") } ?: false
                                if (waitingForVoices) {
                                    onWaitForLanguages()
                                    return@TtsEngine
                                }
                                Logger.debug("Audio -> Voices: tts.voice: ${tts?.voice}")
                                // Voice choice: the stored voice name if it is among the filtered
                                // voices, otherwise the first filtered voice, whose name is then
                                // stored. With no filtered voice at all, the engine's current
                                // voice is kept.
                                currentVoice = if (!filteredVoices.isNullOrEmpty()) {
                                    val defaultVoice = filteredVoices.first()
                                    if (preferencesHelper.audioTtsVoice.isNotEmpty()) {
                                        val voiceFromSharedPreferences =
                                            filteredVoices.find { it.name == preferencesHelper.audioTtsVoice }
                                        if (voiceFromSharedPreferences != null) {
                                            voiceFromSharedPreferences
                                        } else {
                                            preferencesHelper.setAudioTtsVoice(defaultVoice.name)
                                            defaultVoice
                                        }
                                    } else {
                                        preferencesHelper.setAudioTtsVoice(defaultVoice.name)
                                        defaultVoice
                                    }
                                } else {
                                    Logger.warn("Audio -> Voices: currentVoice is set to tts.voice!")
                                    tts?.voice
                                }
                                Logger.debug("Audio -> Voices: currentVoice: $currentVoice")
                                currentVoice?.let {
                                    tts?.setVoice(it)
                                    preferencesHelper.setAudioTtsVoice(it.name)
                                }
                                // Stops any speech the engine may have started before the voice
                                // was applied, so nothing plays until an item is started.
                                tts?.stop()
                                filteredVoices
                            } catch (e: IllegalArgumentException) {
                                Logger.warn("Audio -> IllegalArgumentException java.lang.IllegalArgumentException: Invalid int: OS")
                                emptyList<Voice>()
                            }

                            onTtsInitialized()
                        }

                        TextToSpeech.LANG_MISSING_DATA -> {
                            Logger.debug("Audio -> Language MISSING_DATA ... require data...")
                            Intent().setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA)
                        }

                        TextToSpeech.LANG_NOT_SUPPORTED -> {
                            Toast.makeText(
                                context,
                                R.string.articlereader_tts_language_not_supported,
                                Toast.LENGTH_LONG
                            ).show()
                            Logger.error("Audio -> Language: This Language (locale=$locale) is not supported")
                        }
                    }
                } else {
                    Logger.warn("Audio -> TextToSpeech.OnInitListener ERROR")
                    onTtsInitError()
                }
            }
            // When the last chunk of an item finishes, playback moves on. The true argument makes
            // the next item start speaking even though the engine has just gone silent.
            tts?.setOnDoneCallback {
                Logger.debug("Audio -> Ask for next item")
                playNext(true)
            }
            // Progress goes directly to every registered view with the current offset and the full
            // text length.
            tts?.setOnProgressCallback { startIndex, maxLength ->
                for (callback in callbackList.values) {
                    callback.get()?.onProgress(startIndex, maxLength)
                }
            }
        }
    }

    /**
     * Marks the engine ready and sends the views a non-playing state for the current item; the
     * callbacks are posted to the main looper.
     */
    private fun onTtsInitialized() {
        Logger.debug("Audio -> onTextToSpeechInitialized")
        initialized = true
        val uiState = UiState(
            audioPlayerObject?.subtitle ?: "",
            audioPlayerObject?.imageUrl,
            playlistItemMap[currentItemId],
            isCurrentlyPlaying = false,
            isFirstItem = currentItemId == firstItemId,
            isLastItem = currentItemId == lastItemId
        )
        Handler(Looper.getMainLooper()).post {
            for (callback in callbackList.values) {
                callback.get()?.onUiStateInitialized(uiState)
            }
        }
    }

    private fun onTtsInitError() {
        Logger.warn("Audio -> onTextToSpeechInitError")
        Handler(Looper.getMainLooper()).post {
            for (callback in callbackList.values) {
                callback.get()?.onTtsInitError()
            }
        }
    }

    private fun onWaitForLanguages() {
        Logger.warn("Audio -> onTextToSpeechWaitForLanguages")
        Handler(Looper.getMainLooper()).post {
            for (callback in callbackList.values) {
                callback.get()?.onWaitForLanguages()
            }
        }
    }

    /**
     * Unlike the other notifiers this one calls the views on the caller's thread.
     */
    private fun onPlaybackStateChanged(uiState: UiState) {
        for (callback in callbackList.values) {
            callback.get()?.onPlaybackStateChanged(uiState)
        }
    }

    //region statistics
    @SuppressLint("CheckResult")
    private fun loadAndSendTimedEvent(sendNewTimedEvent: Boolean) {
        // Looks up the current playlist item now. The news item and the issue's page-position map
        // are then loaded together, and the pair goes to sendTimedEventResult on the main thread.
        // The flag is true when reading starts or resumes, and false on pause, at the playlist end
        // or on release. Errors are only logged.
        val playlistItem: PlaylistItem? =
            playlistItemMap[currentItemId]
        // zip waits for both lookups and combines them with pairWithPageMap; if either fails, the
        // error handler runs instead.
        if (null != playlistItem) Single.zip(
            Single.fromCallable { dataManager.issueDatabaseHelper.getNewsItem(
                playlistItem.id,
                issueId
            ) },
            fetchIssuePageMap(issueId),
            ::pairWithPageMap
        )
            .subscribeOn(BackgroundSchedulers.io())
            .unsubscribeOn(BackgroundSchedulers.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(
                { p -> sendTimedEventResult(sendNewTimedEvent, p) })
            { e -> logError(e) }
    }

    /**
     * Builds the statistics payload from the loaded news item. The item's page id is looked up in
     * the page map to add its position in the whole issue, and a missing character count is sent
     * as 0.
     */
    private fun sendTimedEventResult(
        sendNewTimedEvent: Boolean,
        p: Pair<NewsItem, Map<String, String>>
    ) {
        val item = p.first
        val map = p.second
        val timedEventName = StatisticEvent.TimedAudioPlayerTTSArticle
        Logger.debug(
            "timedEvent -> sendOldAndAddNewTimedEventForAudioPlayerArticleTTS %s for newsitemId %s",
            timedEventName,
            item.id
        )
        val tt = NewsChannel(
            timedEventName,
            item.owningIssueId,
            item.pageId,
            item.id,
            item.textChars ?: 0,
            map[item.pageId ?: ""]
        )
        statisticManager.handleAudioPlayerTtsTimer(
            tt,
            sendNewTimedEvent
        )
    }

    private fun pairWithPageMap(
        newsItem: NewsItem,
        absoluteSubIssuePagePositionMap: Map<String, String>
    ): Pair<NewsItem, Map<String, String>> {
        return Pair(newsItem, absoluteSubIssuePagePositionMap)
    }

    private fun fetchIssuePageMap(issueId: String): Single<Map<String, String>> {
        return dataManager.issueDatabaseHelper
            .getIssue(issueId)
            .map { buildPagePositionMap(it) }
    }

    /**
     * Numbers every page of the issue by its position across all sub-issues, in sub-issue order.
     * Example: sub-issue A with pages p1 and p2, then B with p3, gives p3 position 3, formatted by
     * formatPageId.
     */
    private fun buildPagePositionMap(issue: Issue): Map<String, String> {
        val pageList: MutableList<Page> = ArrayList()
        val subIssues = issue.subIssueList
        for (si in subIssues) pageList.addAll(si.pageList)
        return pageList
            .mapIndexed { index, page -> page.id to (index + 1).formatPageId() }
            .toMap()
    }

    private fun logError(e: Throwable) {
        Logger.exception(e)
    }
    //endregion

    fun initAudioPlayerObject(
        audioPlayerObject: AudioPlayerObject?,
        issueId: String,
        playlistItem: PlaylistItem
    ) {
        Logger.info("Audio -> initAudioPlayerObject $audioPlayerObject, playlistItem: $playlistItem")
        this.audioPlayerObject = audioPlayerObject
        this.issueId = issueId
        // Section entries are dropped, so they can never become the current item or be reached by
        // next and previous.
        this.playlistItemMap = (audioPlayerObject?.playListItems ?: emptyList())
            .filter { !it.isSection }
            .associateBy { it.id }

        this.currentItemId = playlistItem.id
        // First and last refer to non-section entries of the original list, so the edges line up
        // with the filtered map.
        this.firstItemId = audioPlayerObject?.playListItems?.first { !it.isSection }?.id ?: ""
        this.lastItemId = audioPlayerObject?.playListItems?.last { !it.isSection }?.id ?: ""
        // Playback starts at once unless auto-play is suppressed for the device; otherwise the
        // item is only loaded and shown.
        playPlaylistItem(playlistItem, isStartTts = deviceHelper.shouldSuppressAutoPlay(context).not())
    }

    /**
     * Makes the given item current and either starts reading it from the beginning or just shows
     * it. It also updates views and notification, binds the service if needed, and opens a new
     * timed event.
     */
    fun playPlaylistItem(playlistItem: PlaylistItem, isStartTts: Boolean) {
        Logger.debug("Audio -> listItemClicked playlistItem: $playlistItem")
        // Without an engine the whole switch is skipped, including the currentItemId change and
        // the service binding.
        tts?. let { tts ->
            currentText = playlistItem.text
            currentItemId = playlistItem.id
            // Progress is reset before any stop so the new item is read and reported from offset
            // 0.
            tts.setProgress(0)
            // A running or paused-mid-text reading of the previous item is stopped and its
            // timestamps cleared, so isReadingInterrupted does not carry over.
            if (tts.isSpeaking || tts.isReadingInterrupted) {
                tts.stop()
                tts.resetTimestamps()
            }
            if (isStartTts) {
                tts.startTts(
                    id = playlistItem.id,
                    text = playlistItem.text,
                    isFirstLoad = true,
                    maxCharCount = playlistItem.text.length
                )
            } else {
                // When not speaking, the views still get a progress update, at offset 0 with the
                // new text length.
                tts.getOnProgressCallback()?.invoke(tts.getProgress(), playlistItem.text.length)
            }
            val uiState = UiState(
                audioPlayerObject?.subtitle ?: "",
                audioPlayerObject?.imageUrl,
                playlistItem,
                isStartTts,
                currentItemId == firstItemId,
                currentItemId == lastItemId
            )
            // View updates are posted to the main looper, while the notification update below runs
            // on the caller's thread.
            Handler(Looper.getMainLooper()).post {
                notifyUiStateUpdated(uiState)
            }
            if (serviceBound) {
                service?.updateNotification(uiState, playlistItemMap)
            }
            // bindTtsService returns at once when already bound, so calling it on every item
            // change is harmless.
            bindTtsService()
            loadAndSendTimedEvent(sendNewTimedEvent = true)
        }
    }

    /**
     * Advances to the item after the current one in playlist order. The argument forces playback;
     * otherwise the next item plays only if the engine is speaking now.
     */
    fun playNext(tempIsPlayingValue: Boolean) {
        var isPlaying = tempIsPlayingValue
        Logger.debug("Audio -> playNext()")
        // Example: a notification tap passes false, so a paused player moves to the next item
        // without speaking.
        isPlaying = (isPlaying || isTtsSpeaking())
        val indexKeys = playlistItemMap.keys.toList()
        val currentIndex = indexKeys.indexOf(currentItemId)
        if (currentIndex != -1) {
            Logger.debug("Audio -> playNext(): Found current index: $currentIndex")
            // At the last item getOrNull returns null, and the open timed event is closed instead
            // of switching.
            val next = playlistItemMap.values.toList().getOrNull(currentIndex + 1)
            if (next != null) {
                playPlaylistItem(next, isStartTts = isPlaying)
            } else {
                // Nothing else changes at the end of the list: the last item stays current and no
                // notification update is made.
                loadAndSendTimedEvent(sendNewTimedEvent = false)
            }
        }
    }

    /**
     * Mirrors playNext. At the first item getOrNull(currentIndex - 1) returns null, so nothing
     * happens and no statistics event is sent.
     */
    fun playPrevious(tempIsPlayingValue: Boolean) {
        var isPlaying = tempIsPlayingValue
        Logger.debug("Audio -> playPrevious()")
        isPlaying = (isPlaying || isTtsSpeaking())
        val indexKeys = playlistItemMap.keys.toList()
        val currentIndex = indexKeys.indexOf(currentItemId)
        if (currentIndex != -1) {
            Logger.debug("Audio -> playPrevious(): Found current index: $currentIndex")
            val previous = playlistItemMap.values.toList().getOrNull(currentIndex - 1)
            if (previous != null) {
                playPlaylistItem(previous, isStartTts = isPlaying)
            }
        }
    }

    /**
     * Restarts reading 50 characters ahead of the current progress, under the same utterance id.
     * Example: progress 120 in a 400-character text gives 170, and reading restarts at character
     * 170. It does nothing when the new offset would reach the end.
     */
    fun skip50Chars() {
        tts?. let { tts ->
            Logger.debug("skip50Chars() - Current index: %s", tts.getProgress())
            val indexChange: Int = (tts.getProgress() + 50)
            if (indexChange < currentText.length) {
                tts.setProgress(tts.getProgress() + 50)
                val utteranceId = tts.getCurrentUtteranceId()
                // Progress is already moved to the new offset, and range callbacks add to it, so
                // reported progress stays an offset into the whole text.
                val newText: String = currentText.substring(indexChange)
                tts.startTts(utteranceId, newText, true, currentText.length)
            }
        }
    }

    /**
     * Restarts reading 50 characters earlier. Offsets below 0 fall back to reading the whole text
     * from the start. Example: progress 30 gives -20, so progress becomes 0 and the full text is
     * read.
     */
    fun jump50CharsBackwards() {
        tts?. let { tts ->
            Logger.debug("jump50CharsBackwards() - Current index: %s", tts.getProgress())
            val indexChange: Int = (tts.getProgress() - 50)
            if (indexChange >= 0) {
                tts.setProgress(tts.getProgress() - 50)
                val utteranceId = tts.getCurrentUtteranceId()
                val newText: String = currentText.substring(indexChange)
                tts.startTts(utteranceId, newText, true, currentText.length)
            } else {
                tts.setProgress(0)
                val utteranceId = tts.getCurrentUtteranceId()
                tts.startTts(utteranceId, currentText, true, currentText.length)
            }
        }
    }

    /**
     * Synchronized so that concurrent registrations do not both see an uninitialized player.
     */
    @Synchronized
    fun connectPlayerView(key: String, ttsPlayerCallback: TtsPlayerCallback) {
        // Registering again with the same key replaces the earlier view.
        callbackList[key] = WeakReference(ttsPlayerCallback)
        Logger.info("Audio -> connectPlayerView, key: $key, callbackList?${callbackList}")

        // An already initialized player answers this view directly on the calling thread,
        // including whether the engine is speaking right now. Otherwise initTts runs, and its
        // result later reaches all registered views.
        if (initialized) {
            ttsPlayerCallback.onUiStateInitialized(
                UiState(
                    audioPlayerObject?.subtitle ?: "",
                    audioPlayerObject?.imageUrl,
                    playlistItemMap[currentItemId],
                    tts?.isCurrentlySpeaking() ?: false,
                    isFirstItem = currentItemId == firstItemId,
                    isLastItem = currentItemId == lastItemId
                )
            )
        } else {
            initTts()
        }
    }

    fun releasePlayerView(key: String) {
        Logger.debug("Audio -> releasePlayerView(key: $key)")
        // Clearing the weak reference first means any copy of it still held elsewhere also yields
        // null.
        callbackList[key]?.clear()
        callbackList.remove(key)
    }

    /**
     * Tears down the playback session. The open timed event is closed while the current item is
     * still known, reading is stopped, the service is unbound and stopped, and the playlist state
     * is cleared before views are told. The engine object and its initialized flag are kept, so a
     * later connectPlayerView reports state without setting up the engine again.
     */
    fun releaseService() {
        Logger.verbose("Audio -> APAAudioService -> releaseService")
        // Must run before currentItemId and playlistItemMap are cleared, because it reads the
        // current item when it is called.
        loadAndSendTimedEvent(false)
        stopTtsEngine()
        val ttsIntent = Intent(context, TTSAudioService::class.java)
        (context as APAWlApp).unbindService(serviceConnection)
        service?.stopSelf()
        serviceBound = false

        audioPlayerObject = null
        issueId = ""
        playlistItemMap = emptyMap()
        currentItemId = ""
        firstItemId = ""
        lastItemId = ""

        // Views are notified after the state is cleared, so anything they read back reflects the
        // released player.
        for (callback in callbackList.values) {
            callback.get()?.onReleased()
        }

        // Service callbacks are detached before the reference is dropped so the stopping service
        // cannot call back into this player.
        service?.onPlay = null
        service?.onPause = null
        service?.onNext = null
        service?.onPrevious = null
        service = null
    }

    /**
     * Set speechRate
     */
    fun setSpeechRate(speechRate: Float) {
        // The rate change takes effect by pausing and then resuming from the current progress;
        // playback resumes afterwards even if it was paused before.
        tts?.let {
            it.pauseTts()
            it.setSpeechRate(speechRate)
            it.preferencesHelper.setAudioTtsSpeechRate(speechRate)
            play()
        }
    }

    /**
     * Set a new voice
     * @param voice the desired voice [android.speech.tts.Voice]
     */
    fun setVoice(voice: Voice) {
        Logger.debug("Audio -> Voices: setVoice: $voice")
        // Applied the same way as the speech rate: pause, switch the voice, store its name, then
        // resume from the current progress.
        tts?.let {
            it.pauseTts()
            it.setVoice(voice)
            it.preferencesHelper.setAudioTtsVoice(voice.name)
            play()
        }
    }

    /**
     * Clearing the pause timestamp makes isReadingInterrupted false, so a later item change does
     * not treat this reading as interrupted.
     */
    private fun stopTtsEngine() {
        tts?.let {
            it.setPauseTimestamp(0L)
            it.stop()
        }
    }

    /**
     * Continues the current item from the stored progress. Example: progress 120 resumes with
     * currentText from character 120. Views, notification and a new timed event are updated only
     * when the current id is found in the playlist.
     */
    fun play() {
        Logger.debug("Audio -> play()")
        tts?. let { tts ->
            val text = currentText.substring(tts.getProgress())
            tts.resumeTts(text)
        }
        playlistItemMap[currentItemId]?.let { item ->
            val uiState = UiState(
                audioPlayerObject?.subtitle ?: "",
                audioPlayerObject?.imageUrl,
                item,
                isCurrentlyPlaying = true,
                isFirstItem = currentItemId == firstItemId,
                isLastItem = currentItemId == lastItemId
            )
            onPlaybackStateChanged(uiState)
            service?.updateNotification(uiState, playlistItemMap)
            loadAndSendTimedEvent(sendNewTimedEvent = true)
        }
    }

    /**
     * Stops speech but keeps progress, so play can continue from the same character offset; views
     * and notification then get a non-playing state and the timed event is closed.
     */
    fun pause() {
        Logger.debug("Audio -> pause()")
        tts?.pauseTts()
        playlistItemMap[currentItemId]?.let { item ->
            val uiState = UiState(
                audioPlayerObject?.subtitle ?: "",
                audioPlayerObject?.imageUrl,
                item,
                isCurrentlyPlaying = false,
                isFirstItem = currentItemId == firstItemId,
                isLastItem = currentItemId == lastItemId
            )
            onPlaybackStateChanged(uiState)
            service?.updateNotification(
                uiState,
                playlistItemMap
            )
            loadAndSendTimedEvent(sendNewTimedEvent = false)
        }
    }

    fun getVoices(): List<Voice>? {
        return voices
    }

    fun isTtsSpeaking(): Boolean {
        return tts?.isCurrentlySpeaking() ?: false
    }

    fun getAudioPlayerObject(): AudioPlayerObject? {
        return audioPlayerObject
    }
    /**
     * Lets callers tell whether the loaded playlist object changed without holding it.
     */
    fun getAudioPlayerObjectHash(): Int? {
        return audioPlayerObject?.hashCode()
    }

    /**
     * Inner class so it can read the player's initialized flag. It splits text into chunks of up
     * to about 500 characters plus the rest of the sentence, queues them, and turns range
     * callbacks into a character offset over the whole item.
     */
    inner class TtsEngine(
        private val context: Context,
        val preferencesHelper: AppPreferences,
        initListener: TextToSpeech.OnInitListener
    ) : TextToSpeech(context, initListener, "com.google.android.tts") {

        /**
         * Never read by the shown code; utterances use currentUtteranceId, which startTts sets to
         * the playlist item id.
         */
        private val defaultUtteranceId = "CustomTTS"
        private var currentUtteranceId = ""
        // nothing is spoken yet: play() starts the current item from its progress
        private var paused = true
        /**
         * The last speak task posted or run, so pauseTts can cancel one that has not run yet.
         */
        private var pendingRunnable: Runnable? = null
        /**
         * Set when a chunk starts speaking and cleared when it finishes; together with
         * pauseTimestamp it marks a reading paused partway.
         */
        private var startTimestamp: Long = 0L
        private var pauseTimestamp: Long = 0L
        /**
         * Length after which createReadingChunks splits text; a text of exactly 500 characters
         * stays in one chunk.
         */
        private val maxChunkLength = 500
        private var textChunks: MutableList<String> = mutableListOf()
        /**
         * Character offset into the text of the current item, including any offset set before a
         * restart from mid-text.
         */
        private var progress: Int = 0
        private var onDoneCallback: (() -> Unit)? = null
        private var onPauseCallback: ((paused: Boolean) -> Unit)? = null
        private var onProgressCallback: ((startIndex: Int, maxLength: Int) -> Unit)? = null
        private val handler: Handler = Handler(Looper.getMainLooper())

        fun setOnDoneCallback(callback: (() -> Unit)) {
            this.onDoneCallback = callback
        }

        fun setOnProgressCallback(callback: (startIndex: Int, maxLength: Int) -> Unit) {
            this.onProgressCallback = callback
        }

        fun setProgress(progress: Int) {
            this.progress = progress
        }

        /**
         * True only when a chunk has started and a pause was recorded without a later reset by
         * onDone or resetTimestamps.
         */
        val isReadingInterrupted: Boolean
            get() {
                val result = ((startTimestamp > 0) && (pauseTimestamp > 0))
                Logger.debug("Audio -> isReadingInterrupted $result")
                return result
            }

        fun resetTimestamps() {
            setStartTimestamp(0L)
            setPauseTimestamp(0L)
        }

        fun setPauseTimestamp(pauseTimestamp: Long) {
            Logger.debug("Audio -> setTTSPauseTimestamp ($pauseTimestamp)")
            this.pauseTimestamp = pauseTimestamp
        }

        fun setStartTimestamp(startTimestamp: Long) {
            Logger.debug("Audio -> setTTSStartTimestamp ($startTimestamp)")
            this.startTimestamp = startTimestamp
        }

        fun getCurrentUtteranceId(): String {
            return currentUtteranceId
        }

        fun getOnProgressCallback(): ((startIndex: Int, maxLength: Int) -> Unit)? {
            return onProgressCallback
        }

        fun getOnErrorCallback(): ((paused: Boolean) -> Unit)? {
            return onPauseCallback
        }

        fun isCurrentlySpeaking(): Boolean {
            return isSpeaking
        }

        fun getProgress(): Int {
            return progress
        }

        /**
         * Marks the engine paused and cancels any pending speak task before stopping. The pause
         * time is recorded only if speech was actually running.
         */
        fun pauseTts() {
            Logger.debug("Audio -> pauseTTS")
            paused = true
            pendingRunnable?. let { handler.removeCallbacks(it) }
            handler.removeMessages(1)
            if (isSpeaking) {
                setPauseTimestamp(System.currentTimeMillis())
            }
            stop()
            onPauseCallback?.invoke(false)
        }

        /**
         * Speaks the given text only when currently paused, so repeated play calls while already
         * reading queue nothing new.
         */
        fun resumeTts(withText: String) {
            Logger.debug("Audio -> resumeTTS")
            // The speak task is posted to the main looper and kept as pendingRunnable, so a pause
            // that arrives before it runs can still cancel it.
            if (paused) {
                val runnable = Runnable {
                    speakText(withText, true)
                }
                handler.post(runnable).also { pendingRunnable = runnable }
            }
            paused = false
            onPauseCallback?.invoke(true)
        }

        fun getOnDoneCallback(): (() -> Unit)? {
            return onDoneCallback
        }

        /**
         * Rebuilds the chunk list on every call, so a restart never reuses chunks from an earlier
         * text.
         */
        private fun createReadingChunks(text: String) {
            Logger.debug("Audio -> createReadingChunks")
            textChunks = mutableListOf()

            if (text.length > maxChunkLength) {
                val listOfSplittedInputStrings = splitTextBySeparator(maxChunkLength, text)
                for (inputStrings in listOfSplittedInputStrings) {
                    Logger.debug("Audio -> createReadingChunks: $inputStrings")
                    textChunks.add(inputStrings)
                }
            } else {
                textChunks.add(text)
            }
            Logger.debug("Audio -> createReadingChunks: textToSpeechBuilder.size=${textChunks.size}")
        }

        /**
         * Queues every chunk under the same utterance id. The first flushes whatever was queued
         * before and the rest are appended. Nothing is queued when isStart is false.
         */
        private fun speakText(text: String, isStart: Boolean) {
            Logger.info("Audio -> speakTTS - start: $isStart, text: $text")
            createReadingChunks(text)
            var utteranceNumber = 0
            if (isStart) {
                for (textSnippet in textChunks) {
                    Logger.info("Audio -> speakTTS, add to queue: $textSnippet")
                    val params: Bundle = Bundle()
                    this.speak(
                        textSnippet,
                        if (utteranceNumber == 0) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD,
                        params,
                        currentUtteranceId
                    )
                    utteranceNumber++
                }
            }
        }

        // Splits the text into chunks of at least max characters, ending at a sentence mark or else at a space
        fun splitTextBySeparator(max: Int, string: String): List<String> {
            // Example with max 500 and a 1200-character text: the first chunk runs to the first
            // '.', '?' or '!' at or after index 500, say 540, giving characters 0 to 540. The next
            // search starts at 1041, and once offset plus max passes the length the rest becomes
            // the last chunk. Each chunk is trimmed.
            val baseList = ArrayList<String>()
            val separator = charArrayOf('.', '?', '!')
            var nextIndex = -1
            var offset = 0
            while (nextIndex < string.length) {
                val newLength = offset + max
                if (newLength >= string.length) {
                    nextIndex = string.length
                    val join = string.substring(offset, nextIndex)
                    baseList.add(join.trim())
                } else {
                    // A sentence mark is tried first; only when none is left from newLength
                    // onwards is a space searched for instead.
                    nextIndex = string.indexOfAny(separator, newLength)
                    if (nextIndex == -1 || nextIndex <= offset) {
                        nextIndex = string.indexOfAny(charArrayOf(' '), newLength)
                    }
                    if (nextIndex == -1) {
                        // no separator left: take the rest of the text
                        nextIndex = string.length
                        baseList.add(string.substring(offset).trim())
                    } else {
                        val joined = string.substring(offset, nextIndex + 1)
                        baseList.add(joined.trim())
                    }
                }
                // Skips the separator character itself; once nextIndex equals the text length the
                // loop ends.
                offset = nextIndex + 1
            }
            return baseList
        }


        /**
         * Entry point for reading a text from its start. It sets the utterance id, reports
         * progress, installs a listener that adds range offsets to progress, and queues the chunks
         * at once on the calling thread.
         */
        fun startTts(id: String, text: String, isFirstLoad: Boolean, maxCharCount: Int) {
            // Calls made before setup finished are dropped, not delayed; the item is not read
            // later on its own.
            if (!initialized) {
                Logger.warn("Audio -> startTTS: TTS not initialized yet!")
                return
            }
            Logger.debug("Audio -> startTTS (id=$id, start: $isFirstLoad, maxCharCount=$maxCharCount)")
            currentUtteranceId = id
            onProgressCallback?.invoke(progress, maxCharCount)
            // A new listener is installed on every start so that progress reports use this text's
            // maxCharCount.
            setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                var lastOffset = 0
                override fun onStart(utteranceId: String) {
                    Logger.debug("Audio -> UtteranceProgressListener onStart (currentUtteranceId=$utteranceId), isSpeaking=${isSpeaking()}")
                    // Range offsets restart at 0 for each chunk, so lastOffset is reset when a
                    // chunk begins.
                    lastOffset = 0
                    setStartTimestamp(System.currentTimeMillis())
                }

                override fun onDone(utteranceId: String) {
                    Logger.debug("Audio -> UtteranceProgressListener onDone (currentUtteranceId=$utteranceId) isSpeaking=${isSpeaking()}")
                    resetTimestamps()
                    // onDone fires after every chunk. The 200 ms delay and the isSpeaking check
                    // let a following queued chunk start first, so the done callback runs only
                    // after the last chunk, when nothing is speaking.
                    Handler(Looper.getMainLooper()).postDelayed({
                        Logger.debug("Audio -> DEBUG ${isSpeaking()}")
                        if (!isSpeaking()) {
                            paused = true
                            onDoneCallback?.invoke()
                        }
                    }, 200)
                }

                override fun onError(utteranceId: String?) {
                    Logger.error("Audio -> UtteranceProgressListener onError (currentUtteranceId=$utteranceId)")
                    onPauseCallback?.invoke(false)
                }

                @SuppressLint("NewApi")
                override fun onRangeStart(utteranceId: String?, start: Int, end: Int, frame: Int) {
                    Logger.debug("Audio -> UtteranceProgressListener onRangeStart (currentUtteranceId=$utteranceId), start=$start, end=$end")
                    // Adds only the characters passed since the last range in this chunk. Example:
                    // ranges ending at 5 and then 11 raise progress by 5 and then 6. A new chunk
                    // starts again from lastOffset 0, so progress keeps counting across chunks.
                    progress += (end - lastOffset)
                    lastOffset = end
                    Logger.debug("onRangeStart() - Progress: %s", progress)
                    onProgressCallback?.invoke(progress, maxCharCount)
                }

                override fun onStop(utteranceId: String?, interrupted: Boolean) {
                    Logger.info("Audio -> UtteranceProgressListener onStop (currentUtteranceId=$utteranceId), interrupted=$interrupted")
                }

                override fun onError(utteranceId: String?, errorCode: Int) {
                    Logger.error(utteranceId, "Audio -> UtteranceProgressListener onError (currentUtteranceId=$utteranceId, error: $errorCode)")
                    onPauseCallback?.invoke(false)
                }
            })

            // Run directly rather than posted, so the chunks are queued before startTts returns.
            pendingRunnable = Runnable {
                speakText(text, isFirstLoad)
            }
            pendingRunnable?.run()
            onPauseCallback?.invoke(true)
        }
    }

    /**
     * Runs on whatever thread calls it; playPlaylistItem posts it to the main looper.
     */
    private fun notifyUiStateUpdated(uiState: UiState) {
        for (callback in callbackList.values) {
            callback.get()?.onUiStateUpdated(uiState)
        }
    }
}
