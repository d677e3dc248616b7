/*
 * Shows news items as pages in a RecyclerView, one WebView per item, each loading a locally stored
 * HTML file. setNewsItems replaces the list. onBindViewHolder finds the item's HTML file under its
 * issue directory and applies dark-mode colours. It then either loads the file with client and
 * display settings added as query parameters, or shows a no-content text. Bound WebViews are kept
 * in a map of weak references, keyed by a tag built from the position; binding fills it, recycling
 * empties it, and getVisibleWebViews and getWebViewAt read it. notifySectionDownload2 rebinds the
 * pages of one section so that files that have appeared since get loaded.
 */
package app.articlereader

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.ui.articlereader.webview.ArticleReaderWebView
import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.util.DeviceHelper
import app.util.FileUtil
import app.util.logVerbose
import gc.a_2
import app.config.AppConfig
import app.config.AppPreferences
import app.articlereader2.NewsItemWithSection
import app.article.ArticleWebViewClient
import java.io.File
import java.lang.ref.WeakReference

class ArticleReaderAdapter(
    private val context: Context,
    private val assetsHelper: AppConfig,
    private val preferencesHelper: AppPreferences,
    private val deviceHelper: DeviceHelper,
    private val fileUtil: FileUtil,
    private val customWebViewClient: ArticleWebViewClient,
    private val synchronousJavascriptInterface: SynchronousJavascriptInterface
): RecyclerView.Adapter<ArticleReaderAdapter.ArticleViewHolder>() {
    /**
     * Replaced as a whole by setNewsItems; adapter positions index straight into this list.
     */
    private var newsItems = listOf<NewsItemWithSection>()
    /**
     * Keys are tags such as "ArticleAdapterView-3". Only holders whose HTML file exists are added
     * here. Weak references let a discarded WebView be collected even while its entry remains.
     */
    private val webViews: MutableMap<String, WeakReference<WebView>> = mutableMapOf()


    /**
     * notifyDataSetChanged rebinds every visible holder, because the new list may differ in both
     * length and order.
     */
    fun setNewsItems(newsItems: List<NewsItemWithSection>) {
        this.newsItems = newsItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return newsItems.size
    }

    companion object

    /**
     * Every holder receives the same client and JavaScript interface instances.
     */
    @SuppressLint("SetJavaScriptEnabled")
    class ArticleViewHolder(itemView: View, customWebViewClient: ArticleWebViewClient, synchronousJavascriptInterface: SynchronousJavascriptInterface): RecyclerView.ViewHolder(itemView) {
        val webView: ArticleReaderWebView = itemView.findViewById(R.id.articleWebView)
        val noContentText: TextView = itemView.findViewById(R.id.articlereader_nocontent_tv)


        init {
            // The interface and client are attached once per holder when it is created, so
            // rebinding the holder to other positions does not add them again.
            webView.addJavascriptInterface(synchronousJavascriptInterface, synchronousJavascriptInterface.interfaceName)
            webView.webViewClient = customWebViewClient
        }
    }

    @SuppressLint("RestrictedApi", "BinaryOperationInTimber")
    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        // Setze zunächst die Sichtbarkeit auf unsichtbar
        holder.webView.visibility = View.INVISIBLE

        // Definiere einen eindeutigen Tag für die WebView basierend auf der Position
        val tag = "ArticleAdapterView-${position}"
        // The tag encodes the position, so position 3 becomes "ArticleAdapterView-3". getWebViewAt
        // builds the same string, so both formats must stay identical.
        holder.webView.tag = tag

        a_2.a.a("ArticleReader -> onBindViewHolder: %s", tag)

        // Konfiguriere den Darkmode für das WebView und TextView
        if (preferencesHelper.isArticleReaderDarkMode()) {
            // Colours are chosen again on every bind, so a changed dark-mode preference shows up
            // as soon as pages are rebound.
            holder.webView.setBackgroundColor(holder.webView.context.getColor(R.color.articlereader_background_darkmode))
            holder.noContentText.setTextColor(holder.noContentText.context.getColor(R.color.articlereader_no_content_text_darkmode))
        } else {
            holder.webView.setBackgroundColor(holder.webView.context.getColor(R.color.articlereader_background))
            holder.noContentText.setTextColor(holder.noContentText.context.getColor(R.color.articlereader_no_content_text))
        }

        // Ermittle die URL für den Newsartikel
        val url = resolveArticleUrl(newsItems[position].newsItemCopy)

        // Überprüfe, ob die HTML-Datei existiert
        if (url != null) {
            // Speichere die WebView im Cache der sichtbaren WebViews
            webViews[tag] = WeakReference(holder.webView)

            a_2.a.logVerbose("ArticleReader -> Adapter -> onBindViewHolder visibleWebViews=${webViews.map { it.key }}")

            //Lade die URL in der WebView
            loadUrl(holder.webView, url)

            // Blende den "Kein Inhalt"-TextView aus
            holder.noContentText.visibility = View.GONE
        } else {
            // Zeige den "Kein Inhalt"-TextView, wenn keine Datei gefunden wurde
            holder.noContentText.visibility = View.VISIBLE
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.articlereader_adapter, parent, false
        )

        return ArticleViewHolder(view, customWebViewClient, synchronousJavascriptInterface)
    }

    /**
     * Dropping the entry keeps getVisibleWebViews and getWebViewAt from returning a WebView that
     * is about to be reused for another position.
     */
    override fun onViewRecycled(holder: ArticleViewHolder) {
        // remove recycled view from visible cache
        val tag = holder.webView.tag
        webViews.remove(tag)

        a_2.a.logVerbose("ArticleReader -> Adapter -> onViewRecycled(tag: ${holder.webView.tag}, visibleWebViews=${webViews.map { it.key }}")
        super.onViewRecycled(holder)
    }

    /**
     * The map is copied before mapping, and entries whose WebView has been collected are dropped.
     * The order follows insertion into the map.
     */
    fun getVisibleWebViews(): List<WebView> {
        return webViews.toList().mapNotNull { it.second.get() }
    }

    /**
     * Returns null when the position was bound without an HTML file, has been recycled, or its
     * WebView has been collected.
     */
    fun getWebViewAt(position: Int): WebView? {
        val tag = "ArticleAdapterView-${position}"

        val webview = webViews[tag]?.get()
        a_2.a.a("ArticleReader -> Adapter -> getWebViewByPosition (${position}) with tag=$tag: webView=${webview}")

        return webview
    }

    private fun resolveArticleUrl(newsItem: NewsItem): String? {
        val html = File("${fileUtil.getIssueDirectory(newsItem.owningIssueId)}${File.separator}${newsItem.directory}${File.separator}${newsItem.html}")
        a_2.a.a("ArticleReader -> Directory of Newsitem: %s",html.absolutePath)

        if(html.exists()){
            return "file:///"+html.absolutePath
        }
        return null
    }

    /**
     * Adds client version, device type, locale, current font size and the dark flag ("true" or
     * "false") as a query string after the file URL. The values are read again on every call.
     */
    @SuppressLint("RestrictedApi")
    private fun loadUrl(view: WebView, url: String) {
        val params = "${url}?clientVersion=${assetsHelper.getUserAgent()}&deviceType=${deviceHelper.getDeviceType()}&deviceLocale=${deviceHelper.getDeviceLocale()}&currentFontSize=${preferencesHelper.getHtmlReaderTextSize()}&dark=${preferencesHelper.isArticleReaderDarkMode()}"

        a_2.a.logVerbose("ArticleReader -> loadUrl: %s, %s", view.tag, params)

        view.loadUrl(params)
    }

    /**
     * Each matching position is rebound, which checks the file again, so a section whose files
     * were downloaded after binding now loads its pages. If no item matches, nothing changes.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun notifySectionDownload2(sectionId: String) {
        a_2.a.a("ArticleReader -> notifySectionDownload(sectionId: $sectionId)")

        // Example: with item sections [A, B, A] and sectionId A, positions 0 and 2 are refreshed.
        newsItems.withIndex()
            .filter { (_, newsItem) -> newsItem.section.id == sectionId }
            .map { (index, _) -> index }
            .forEach { index ->
                a_2.a.a("ArticleReader -> notifySectionDownload - refreshing page with index $index")
                notifyItemChanged(index)
            }
    }
}
