/*
 * Holds one statistics event: an app key, device id and event name, plus optional article, issue,
 * page, subissue, reading and user-state fields. Platform and timestamp default to values taken
 * when the object is built, not when it is sent. Most optional fields are var, so callers can fill
 * them in after construction; resolve then hands out an independent snapshot.
 */
package at.apa.statistictracker.data.model.statisticevent

import at.apa.statistictracker.data.model.Platform
import com.soywiz.klock.DateTime
import kotlinx.serialization.Serializable
import platform.currentPlatform
import app.serialization.DateTimeSerializer

/**
 * The timestamp goes through DateTimeSerializer. All other optional fields stay null unless set.
 */
@Serializable
data class MpsStatisticEvent(val appKey: String,
                             val deviceId: String,
                             val eventName: String,
                             val upPlatform: Platform = currentPlatform(),
                             @Serializable(DateTimeSerializer::class)
                             val timestamp: DateTime = DateTime.now(),
                             var clientVersion: String? = null,
                             var articleCharacterCount: Int? = null,
                             var articleCID: String? = null,
                             var articleId: String? = null,
                             var articleTitle: String? = null,
                             var articleChapter: String? = null,
                             val contentUrl: String? = null,
                             var issueDate: String? = null,
                             var issueId: String? = null,
                             var issueMutation: String? = null,
                             var issueName: String? = null,
                             var pageChapter: String? = null,
                             var pageCID: String? = null,
                             var pageId: String? = null,
                             var pageNr: String? = null,
                             var pagePosition: String? = null,
                             var retentionTime: Int? = null,
                             var readingRate: Float? = null,
                             var subissueDate: String? = null,
                             var subissueId: String? = null,
                             var subissueMutation: String? = null,
                             var subissueName: String? = null,
                             var upRegion: String? = null,
                             var upLoggedIn: Boolean? = null,
                             var upFreedaysActive: Boolean? = null,
                             val widgetName: String? = null
) : StatisticEvent() {

    // Kotlin overload resolution picks this constructor over the primary one for three-argument
    // calls, because it needs no default values. It fills in platform and time explicitly and
    // leaves every optional field null.
    constructor(appKey: String, deviceId: String, eventName: String) :
            this(appKey, deviceId, eventName, currentPlatform(), DateTime.now())

    // The copy is a separate object, so later assignments to its var fields do not reach this
    // instance, and changes here do not reach the copy.
    override fun resolve(): MpsStatisticEvent {
        // copy() keeps this event's timestamp and platform; it does not capture a new
        // DateTime.now().
        return this.copy()
    }

    // Quotes the three required identifiers, unlike the generated data class format
    override fun toString(): String {
        // This override replaces the generated format, so any property added to the constructor
        // must also be added here by hand. Optional values print unquoted, and unset ones print as
        // null.
        return "MpsStatisticEvent(appKey='$appKey', deviceId='$deviceId', eventName='$eventName', upPlatform=$upPlatform" +
                ", timestamp=$timestamp, clientVersion=$clientVersion, articleCharacterCount=$articleCharacterCount" +
                ", articleCID=$articleCID, articleId=$articleId, articleTitle=$articleTitle, articleChapter=$articleChapter" +
                ", contentUrl=$contentUrl, issueDate=$issueDate, issueId=$issueId, issueMutation=$issueMutation" +
                ", issueName=$issueName, pageChapter=$pageChapter, pageCID=$pageCID, pageId=$pageId, pageNr=$pageNr" +
                ", pagePosition=$pagePosition, retentionTime=$retentionTime, readingRate=$readingRate" +
                ", subissueDate=$subissueDate, subissueId=$subissueId, subissueMutation=$subissueMutation" +
                ", subissueName=$subissueName, upRegion=$upRegion, upLoggedIn=$upLoggedIn" +
                ", upFreedaysActive=$upFreedaysActive, widgetName=$widgetName)"
    }
}
