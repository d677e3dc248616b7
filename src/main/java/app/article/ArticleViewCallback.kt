/*
 * Contract through which the article WebView client hands navigation, section, slideshow, video
 * and weblink add-on actions to its host, and reads the current news item back from it.
 */
package app.article

import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.NewsItem

interface ArticleViewCallback {
    fun goToNextArticle()
    fun goToPreviousArticle()
    fun gotoArticle(articleId: String?)
    fun showSlideshow(position: Int, addOn: AddOn)
    fun getCurrentNewsItem(): NewsItem?
    fun goToFirstArticle()
    fun goToLastArticle()
    fun openSection(articleId: String?)
    fun openVideo(addOn: AddOn)
    fun openWeblinkAddOn(addOn: AddOn)
}
