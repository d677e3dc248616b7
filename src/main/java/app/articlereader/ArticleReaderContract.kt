/*
 * Declares what the article reader's view must support: showing a news item and its details,
 * playing audio, changing font scale, showing errors, filling the content drawer and closing the
 * reader.
 */
package app.articlereader

import app.articlereader2.ArticleReaderUIData
import app.base.MessageView
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.NewsItem

interface ArticleReaderContract :
    MessageView {
    fun showNewsItem(newsItem: NewsItem)
    fun showArticleDetails(title: String, lead: String, author: String, datum: String)
    fun playAudio(audioPlayerObject: AudioPlayerObject)
    /**
     * reason is optional and defaults to an empty string when omitted.
     */
    fun closeArticleReader(reason: String? = "")
    fun setFontScale(scale: Float)
    fun hideLoadingProgress()
    fun showError(message: String)
    fun setContentDrawerItems(uiData: ArticleReaderUIData)
}
