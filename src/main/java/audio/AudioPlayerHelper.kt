package audio

import android.content.Context
import app.data.DataManager
import app.util.DateFormatter
import app.util.FileUtil
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import io.reactivex.Single

/**
 * Builds the TTS playlist of a whole stored issue: a title entry per section, then each of its
 * articles that has text, each article once. The article to open (else the first one) is
 * selected. Fails when the issue has no readable article.
 */
class AudioPlayerHelper(
    private val fileUtil: FileUtil,
    private val dateUtil: DateFormatter,
    private val dataManager: DataManager
) {

    fun load(activity: Context, issueId: String, newsItemToOpen: String?): Single<AudioPlayerObject> =
        dataManager.issueDatabaseHelper.getIssue(issueId).map { issue ->
            val playlistItems = ArrayList<PlaylistItem>()
            val newsItemIds = HashSet<String>()
            for (section in issue.subIssueList.flatMap { it.sectionList }) {
                playlistItems.add(PlaylistItem(section.title ?: "", true))
                for (newsItem in section.newsItemList) {
                    val item = PlaylistItem.createForTTS(activity, fileUtil, newsItem) ?: continue
                    if (newsItemIds.add(item.id)) playlistItems.add(item)
                }
            }
            val articles = playlistItems.filter { !it.isSection }
            if (articles.isEmpty()) throw IllegalStateException("Issue $issueId has no article to read")
            (articles.firstOrNull { it.id == newsItemToOpen } ?: articles.first()).selectedItem = true

            val subIssue = issue.subIssueList.firstOrNull()
            AudioPlayerObject(subIssue?.mutationName ?: "", dateUtil.getMPSDefaultDate(subIssue?.issueDate),
                subIssue?.thumbnailUrl ?: "", playlistItems)
        }
}
