/*
 * Intercepts every link the article WebView tries to load and routes it by case-insensitive scheme
 * prefix. Navigation schemes go to the ArticleViewCallback held in customWebViewCallback. Link
 * schemes start an in-app or external browser activity and send an analytics event. Add-on schemes
 * look up an AddOn in the current news item, and mailto opens a send intent. The host must set
 * customWebViewCallback before links are tapped, because navigation and add-on branches do nothing
 * while it is null. After a page commits, its visibility follows whether its dark= value matches
 * the dark-mode preference, and after it finishes, a non-default text size is pushed into the page
 * through JavaScript.
 */
package app.article

import android.content.Context
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import app.config.AppPreferences
import logging.Logger2
import app.statistics.AnalyticsParam
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.util.AnalyticsParams
import app.util.StringUtils
import app.util.UrlHelper
import app.util.logInfo
import app.util.logVerbose

class ArticleWebViewClient(
    private val context: Context,
    private val preferencesHelper: AppPreferences,
    private val statisticManager: StatisticsTracker,
    private val urlHelper: UrlHelper
) : WebViewClient() {

    /**
     * Set by the host. Every navigation and add-on action is delegated through it, and the
     * analytics events read the current NewsItem from it, so they send null ids while it is unset.
     */
    var customWebViewCallback: ArticleViewCallback? = null

    /**
     * Branches are tested top to bottom with ignoreCase, so the first matching prefix wins. A URL
     * that matches none of them is neither handled nor loaded.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        logVerbose(Logger2.log, "ArticleReader -> shouldOverrideUrlLoading: %s, %s", view.tag, url)

        when {
            // Open gotoarticle link
            url.startsWith(URL_GOTOARTICLE, true) || url.startsWith(URL_GOTOARTICLE_MPS, true) -> {
                handleGotoArticleUrl(url)
            }

            // Goto start
            url.startsWith(URL_GOTOSTART, true) || url.startsWith(URL_GOTOSTART_MPS, true) -> {
                customWebViewCallback?.goToFirstArticle()
            }

            // Goto last article
            url.startsWith(URL_GOTOENDE_MPS, true) -> {
                customWebViewCallback?.goToLastArticle()
            }

            // Goto next article
            url.startsWith(URL_NEXTARTICLE_MPS, true) -> {
                customWebViewCallback?.goToNextArticle()
            }

            // Goto previous article
            url.startsWith(URL_PREVIOUSARTICLE_MPS, true) -> {
                customWebViewCallback?.goToPreviousArticle()
            }

            // MPS gotosection url
            url.startsWith(URL_GOTOSECTION_MPS, true) -> {
                handleMpsGotoSectionUrl(url)
            }

            // gotosection url
            url.startsWith(URL_GOTOSECTION, true) -> {
                handleGotoSectionUrl(url)
            }

            // external links
            url.startsWith(URL_OPENLINKEXTERNAL_MPS, true) -> {
                openExternalLink(url)
            }

            // web links
            url.startsWith(URL_WEBLINK, true) -> {
                openWeblink(url)
            }

            // internal links
            url.startsWith(URL_OPENLINKINTERNAL_MPS, true) -> {
                openInternalLink(url)
            }

            // open add-on
            url.startsWith(URL_ADDON, true) -> {
                openAddonUrl(url)
            }

            // open add-on mps
            url.startsWith(URL_ADDON_MPS, true) -> {
                openMpsAddonUrl(url)
            }

            // handle mailto
            url.startsWith(URL_MAILTO, true) -> {
                sendMail(url)
            }
        }

        // Returning true for every URL means the WebView never navigates by itself, and all
        // loading goes through the handlers above.
        return true
    }


    private fun handleGotoArticleUrl(url: String) {
        when {
            url.matchesPrefix(URL_GOTOARTICLE_NEXT) -> {
                customWebViewCallback?.goToNextArticle()
            }
            url.startsWith(URL_GOTOARTICLE_PREV, true) -> {
                customWebViewCallback?.goToPreviousArticle()
            }
            url.contains("#") -> {
                url.substring(url.indexOf("#") + 1).also { articleId ->
                    logVerbose(Logger2.log, "ArticleReader -> URL_GOTOARTICLE %s", articleId)
                    customWebViewCallback?.gotoArticle(articleId)
                }
            }
            url.startsWith(URL_GOTOARTICLE, true) -> {
                customWebViewCallback?.gotoArticle(url.replace(URL_GOTOARTICLE, "", true))
            }
            url.startsWith(URL_GOTOARTICLE_MPS, true) -> {
                customWebViewCallback?.gotoArticle(url.replace(URL_GOTOARTICLE_MPS, "", true))
            }
        }
    }

    private fun handleMpsGotoSectionUrl(url: String) {
        customWebViewCallback?.openSection(url.replace(URL_GOTOSECTION_MPS, "", true))
    }

    private fun handleGotoSectionUrl(url: String) {
        customWebViewCallback?.openSection(url.replace(URL_GOTOSECTION, "", true))
    }

    private fun openInternalLink(url: String) {
        // Holds the target address only for the analytics event. In the "?url" case it is read
        // from the query parameter "url", while UrlHelper receives the full original URL.
        val urlString: String?
        if (url.endsWith("?url", true)) {
            urlString = Uri.parse(url).getQueryParameter("url");
            urlHelper.openInternalUrlInAppBrowser(context, url, false)
        } else {
            urlString = url.replace(URL_OPENLINKINTERNAL_MPS, "", true)
            // Other links open InAppWebViewActivity directly, with the stripped address under the
            // "WEBVIEWURL" extra.
            val extra = Bundle().apply {
                putString("WEBVIEWURL", urlString)
            }
            context.startActivity(
                Intent(context, InAppWebViewActivity::class.java)
                    .putExtras(extra)
            )
        }

        // Sent after either branch as ArticleOpenLinkInternal, with issue and news-item ids taken
        // from the callback.
        statisticManager.sendEventWithParams(
            StatisticEvent2.ArticleOpenLinkInternal,
            AnalyticsParams.paramsOf(
                AnalyticsParam.issueId, customWebViewCallback?.getCurrentNewsItem()?.owningIssueId,
                AnalyticsParam.newsitem, customWebViewCallback?.getCurrentNewsItem()?.id,
                AnalyticsParam.website, urlString
            )
        )

    }

    private fun openWeblink(url: String) {
        // Takes the same path as the non-"?url" branch of openInternalLink and is also logged as
        // ArticleOpenLinkInternal.
        url.replace(URL_WEBLINK, "", true).also { urlString ->

            val extra = Bundle()
            extra.putString("WEBVIEWURL", urlString)
            context.startActivity(
                Intent(context, InAppWebViewActivity::class.java)
                    .putExtras(extra)
            )

            statisticManager.sendEventWithParams(
                StatisticEvent2.ArticleOpenLinkInternal,
                AnalyticsParams.paramsOf(
                    AnalyticsParam.issueId, customWebViewCallback?.getCurrentNewsItem()?.owningIssueId,
                    AnalyticsParam.newsitem, customWebViewCallback?.getCurrentNewsItem()?.id,
                    AnalyticsParam.website, urlString
                )
            )
        }
    }

    private fun openExternalLink(url: String) {
        val urlString: String?
        if (url.endsWith("?url", true)) {
            urlString = Uri.parse(url).getQueryParameter("url");
            urlHelper.openExternalUrl(context, url)
        } else {
            urlString = url.replace(URL_OPENLINKEXTERNAL_MPS, "", true)
            val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(StringUtils.normalizeUrl(urlString)))
            context.startActivity(intent)
        }

        // Logged as ArticleOpenLinkExternal after either branch, so both forms produce the same
        // event.
        statisticManager.sendEventWithParams(
            StatisticEvent2.ArticleOpenLinkExternal,
            AnalyticsParams.paramsOf(
                AnalyticsParam.issueId, customWebViewCallback?.getCurrentNewsItem()?.owningIssueId,
                AnalyticsParam.newsitem, customWebViewCallback?.getCurrentNewsItem()?.id,
                AnalyticsParam.website, urlString
            )
        )
    }

    private fun sendMail(url: String) {
        // MailTo.parse splits the mailto URI into recipient, subject, cc and body. These become
        // the extras of an ACTION_SEND intent typed message/rfc822.
        val mailTo = MailTo.parse(url)
        val i = Intent(Intent.ACTION_SEND)
        i.type = "message/rfc822"
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
        i.putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
        // The cc extra is an array only when a cc is present, and null otherwise.
        i.putExtra(Intent.EXTRA_CC, mailTo.cc?.let { arrayOf(it) })
        i.putExtra(Intent.EXTRA_TEXT, mailTo.body)
        context.startActivity(i)
    }

    private fun String.matchesPrefix(urlPrefix: String, legacyPrefix: String? = null): Boolean {
        // The match is case-insensitive. With no legacyPrefix, as in the only call here, just
        // urlPrefix is tested.
        return this.startsWith(urlPrefix, true) || (legacyPrefix?.let { this.startsWith(legacyPrefix, true) } == true)
    }

    private fun openAddonUrl(url: String) {
        val urlString = url.replace("addon://".toRegex(), "")
        openAddOn(urlString)
    }

    private fun openMpsAddonUrl(url: String) {
        val urlString = url.replace(URL_ADDON_MPS, "", true)
        // Strips the MPS prefix case-insensitively, which leaves the same "id" or "id#n" form as
        // openAddonUrl.
        openAddOn(urlString)
    }

    private fun openAddOn(url: String) {
        var retAddOn: AddOn? = null

        try {
            // The id is the part before the first '#', so "abc#3" gives "abc". The full string,
            // fragment included, goes on to openAddOnByType.
            val addonId: String = if (url.contains("#")) {
                url.substring(0, url.indexOf("#"))
            } else {
                url
            }

            // first throws when no add-on has that id. The catch logs the exception and retAddOn
            // stays null, so nothing opens. A null callback, news item or list also leaves it
            // null.
            customWebViewCallback?.getCurrentNewsItem()?.addOnList?.also { addOns ->
                retAddOn = addOns.first { e -> e.addonId == addonId }
            }

        } catch (e: Exception) {
            Logger2.log.e(e, "Exception getting Addon. e=%s", e.message)
        }

        retAddOn?.also {
            openAddOnByType(it, url)
        }
    }

    private fun openAddOnByType(addOn: AddOn, url: String) {
        // Compares the add-on's type string with the enum names. Any other type is ignored.
        when (addOn.type) {
            AddOn.TYPE.slideshow.name -> {
                // Stays -1 when the URL has no '#' or the text after it is not an integer. For
                // example, "abc#3" gives 3.
                var position = -1

                if (url.contains("#")) {
                    val tPos = url.indexOf("#") + 1
                    try {
                        val sPosition = url.substring(tPos)
                        position = sPosition.toInt()
                    } catch (ex: NumberFormatException) {
                        Logger2.log.warn("slideshowNumber: NumberFormatException")
                    }
                }

                logVerbose(Logger2.log, "ArticleReader -> URL_PDFFAKSIMILEAPP: $url -- position: $position")

                // The callback receives -1 unchanged when no position could be read.
                customWebViewCallback?.showSlideshow(position, addOn)
            }

            AddOn.TYPE.video.name -> {
                customWebViewCallback?.openVideo(addOn)
            }

            AddOn.TYPE.weblink.name -> {
                customWebViewCallback?.openWeblinkAddOn(addOn)
            }

            else -> {
            }
        }
    }

    /**
     * Prefixes are matched case-insensitively in shouldOverrideUrlLoading, so the casing written
     * here does not limit what matches there.
     */
    companion object {
        //WebView Link prefixes
        private const val URL_GOTOARTICLE = "gotoarticle://"               //e.g: gotoarticle://122b29f2-69b4-4578-9fd0-def9e5de3d1c
        private const val URL_GOTOARTICLE_NEXT = "gotoarticle://NEXT"      //e.g: gotoarticle://NEXT
        private const val URL_GOTOARTICLE_PREV = "gotoarticle://PREV"      //e.g: gotoarticle://PREV
        private const val URL_GOTOSTART = "gotostart://"                   //e.g: gotostart://home
        private const val URL_GOTOSECTION = "gotosection://"               //e.g: gotosection://b933ebfa-f3ee-4ea6-749d-ddf5b20a466d
        private const val URL_OPENLINKEXTERNAL_MPS = "MPS.openLinkExternal://"
        private const val URL_OPENLINKINTERNAL_MPS = "MPS.openLinkInternal://"
        private const val URL_ADDON = "addon://"                        // [addon://24732e0f-90fd-4f4b-54bd-6f226a36426f]
        private const val URL_MAILTO = "mailto:"
        private const val URL_GOTOARTICLE_MPS = "MPS.gotoarticle://"       //e.g: MPS.gotoarticle://122b29f2-69b4-4578-9fd0-def9e5de3d1c
        private const val URL_GOTOSTART_MPS = "MPS.gotofirstarticle://"    //e.g: MPS.gotofirstarticle://home
        private const val URL_GOTOENDE_MPS = "MPS.gotolastarticle://"      //e.g: MPS.gotolastarticle://122b29f2-69b4-4578-9fd0-def9e5de3d1c
        private const val URL_GOTOSECTION_MPS = "MPS.gotosection://"       //e.g: MPS.gotosection://b933ebfa-f3ee-4ea6-749d-ddf5b20a466d
        private const val URL_NEXTARTICLE_MPS = "MPS.gotonextarticle://"   //e.g: MPS.gotonextarticle://122b29f2-69b4-4578-9fd0-def9e5de3d1c
        private const val URL_PREVIOUSARTICLE_MPS = "MPS.gotopreviousarticle://"   //e.g: MPS.gotopreviousarticle://122b29f2-69b4-4578-9fd0-def9e5de3d1c
        private const val URL_ADDON_MPS = "MPS.addon://"                        //e.g: MPS.addon://85f0a7aa-4fb8-45bd-4041-dd7f716a0b85
        private const val URL_WEBLINK = "weblink://"
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)

        // Only make the view visible if the "dark=" value of the loaded url matches the
        // dark mode setting. In all other cases the view is hidden.
        var isDarkLoading: String? = null
        url?.also {
            val ix = it.indexOf("dark=")
            if (ix != -1) {
                // Everything from "dark=" to the end of the URL is kept, so "…?dark=true&font=2"
                // yields "true&font=2", and contains() then finds "true". URLs without "dark="
                // leave visibility untouched.
                isDarkLoading = it.substring(ix).replace("dark=", "")
                Logger2.log.debug("ArticleReader -> onPageCommitVisible: %s, booleanValue=%s, url=%s", view?.tag, isDarkLoading, url)

                when {
                    preferencesHelper.isArticleReaderDarkMode() && isDarkLoading?.contains(true.toString()) == true ->
                        view?.visibility = View.VISIBLE
                    !preferencesHelper.isArticleReaderDarkMode() && isDarkLoading?.contains(false.toString()) == true ->
                        view?.visibility = View.VISIBLE
                    else ->
                        view?.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        logInfo(Logger2.log, "ArticleReader -> onPageFinished: %s, %s", view.tag, url)

        val fontScale = preferencesHelper.getHtmlReaderTextSize()
        // A size of 120 loads javascript:setFontSize(120) into the page. At 100 no script runs.
        if (fontScale != 100) {
            view.loadUrl("javascript:setFontSize($fontScale)")
        }
    }
}
