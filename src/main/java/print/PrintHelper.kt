package print

import android.app.Activity
import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import at.apa.pdfwlclient.data.model.issue.NewsItem
import javax.inject.Inject

/**
 * Prints an article: its page is loaded into a web view of its own, which the system print
 * dialog then renders.
 */
class PrintHelper @Inject constructor() {

    // Held until printing starts, or the web view may be collected while it loads.
    private var printView: WebView? = null

    fun printArticle(activity: Activity, title: String?, url: String?, newsItem: NewsItem) {
        val webView = WebView(activity)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, loadedUrl: String?) {
                val jobName = title ?: newsItem.title ?: newsItem.id
                val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
                printManager.print(jobName, view.createPrintDocumentAdapter(jobName), PrintAttributes.Builder().build())
                printView = null
            }
        }
        printView = webView
        webView.loadUrl(url ?: return)
    }
}
