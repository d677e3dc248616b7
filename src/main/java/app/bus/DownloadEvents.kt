package app.bus

import app.content.ContentGroupWithLoadableItems
import app.util.OptionalValue
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor

/**
 * The one queue of download commands; DownloadJob takes each event, resets the bus and hands the
 * event to the download manager.
 */
class DownloadEvents {

    /** type: the case in DownloadJob.resolveEvent that handles the event. */
    data class DownloadEvent(
        val type: Int,
        val groupId: String? = null,
        val contentGroup: ContentGroupWithLoadableItems? = null,
        val itemIds: List<String>? = null
    ) {
        companion object {
            // The download of an issue failed for good: drop its items.
            @JvmStatic
            fun forIssue(groupId: String) = DownloadEvent(8, groupId)
        }
    }

    private val subject: FlowableProcessor<OptionalValue<DownloadEvent>> = BehaviorProcessor.create()

    fun send(event: DownloadEvent) {
        subject.onNext(OptionalValue.of(event))
    }

    fun post(event: DownloadEvent) = send(event)

    fun getEvents(): Flowable<OptionalValue<DownloadEvent>> = subject

    fun reset() {
        subject.onNext(OptionalValue.empty())
    }

    companion object {
        private var instance = DownloadEvents()

        @JvmStatic
        fun getInstance() = instance

        /** Downloads the items of a new issue. */
        @JvmStatic
        fun of(group: ContentGroupWithLoadableItems) = DownloadEvent(0, group.contentGroup.groupId, group)

        /** Removes the items of an issue; the other downloads go on. */
        @JvmStatic
        fun stopDownload(issueId: String) = DownloadEvent(1, issueId)

        @JvmStatic
        fun pause(issueId: String) = DownloadEvent(2, issueId)

        /** Loads these sections of an issue before its other items. */
        @JvmStatic
        fun sections(issueId: String, sectionIds: List<String>) = DownloadEvent(4, issueId, itemIds = sectionIds)

        @JvmStatic
        fun resume(issueId: String) = DownloadEvent(5, issueId)

        /** Goes on loading the rest of an issue. */
        @JvmStatic
        fun fullIssue(issueId: String) = DownloadEvent(6, issueId)
    }
}
