package app.authentication

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient

import at.apa.pdfwlclient.data.model.api.Voucher
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.exceptions.InvalidUrlActionException
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R

import app.util.AnalyticsParams
import app.util.DateFormatter
import app.util.DeviceUtils
import app.util.LogUtils
import app.util.SafeUrlQuerySanitizer
import app.util.StringUtils
import app.util.UrlActionHandler

import app.statistics.AnalyticsParam
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker

import app.config.LoginHelper
import app.data.DataManager
import app.scheduler.MainThreadSchedulers

import logging.Logger2

import io.reactivex.Single

import java.lang.ref.WeakReference
import java.util.Locale

import dao.AboSettingsDao

import io.reactivex.schedulers.Schedulers

class AuthWebViewClient(private val context: Context,
                        private val dataManager: DataManager,
                        private val loginHelper: LoginHelper,
                        private val statisticManager: StatisticsTracker,
                        private val dateUtil: DateFormatter,
                        private val urlHelper: UrlActionHandler,
                        private val aboSettingsDao: AboSettingsDao) : WebViewClient() {

    /**
     * Weak so this client does not keep the listener alive; once it is collected, every callback
     * below is silently skipped.
     */
    private var callbackRef: WeakReference<ClientListener>? = null
    /**
     * Start page URL; after a failed OAuth action it is replaced by a version with an error code
     * appended and reloaded.
     */
    private var htmlFile: String? = null
    /**
     * A null or empty issueId selects plain voucher redemption, and a null one makes both billing
     * actions fall back to onStart2.
     */
    private var issueId: String? = null
    private var productCode: String? = null

    private var webView: WebView? = null

    /**
     * Reads the app-auth flag off the main thread and then runs exactly one of the two lambdas on
     * the main thread; the subscription is not kept, so it cannot be cancelled.
     */
    @SuppressLint("CheckResult")
    private fun checkAboUser(enabled: () -> Unit, notEnabled: () -> Unit) {
        Single.fromCallable { fetchAppAuthEnabled() }
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe { authEnabled -> dispatchAuthResult(enabled, notEnabled, authEnabled) }
    }

    /**
     * Yields false when the settings or their flag are missing, so only a stored true enables app
     * auth.
     */
    private fun fetchAppAuthEnabled(): Boolean {
        return when {
            aboSettingsDao.getAboSettings()?.isAppAuthEnabled != null -> aboSettingsDao.getAboSettings()?.isAppAuthEnabled ?: false
            else -> false
        }
    }

    /**
     * Only true runs enabled; false and null both run notEnabled.
     */
    private fun dispatchAuthResult(enabled: () -> Unit, notEnabled: () -> Unit, authEnabled: Boolean?) {
        if (authEnabled == true) {
            enabled()
        } else {
            notEnabled()
        }
    }

    /**
     * Does nothing before initAuthView, because htmlFile and webView are still null.
     */
    private fun loadHtmlFile() {
        htmlFile?.let { file -> webView?.loadUrl(file) }
    }

    /**
     * Always returns true, so the WebView never navigates on its own; URLs that match no prefix
     * are loaded explicitly at the end.
     */
    @SuppressLint("CheckResult")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        var handled = true
        val uri = Uri.parse(url)
        // Login URLs carry the password or tokens in their query; those are logged and tracked without it.
        val loggedUrl = if (urlStartsWith(url, "MPS.checkAboUserAndLogin://") || urlStartsWith(url, "MPS.checkAboUserAndOauthLogin://"))
            uri.buildUpon().clearQuery().build().toString() else url

        LogUtils.logVerbose(Logger2.log, "AuthActivity -> shouldOverrideUrlLoading: $loggedUrl")

        // The first matching branch wins and matching ignores case, so the order of prefixes here
        // decides which action runs.
        when {
            // check if ABO user and open app login
            urlStartsWith(url, "MPS.checkAboUserAndLogin://") -> checkAboUser({ callbackRef?.get()?.onError2(String.format(context.getString(R.string.error_urlaction_not_supported), "MPS.checkAboUserAndLogin://")) }, {
                val aboNo = uri.getQueryParameter("aboNo")
                val aboPw = uri.getQueryParameter("aboPassword")
                val sanitizer = SafeUrlQuerySanitizer()
                // aboToken is read through this sanitizer instead of getQueryParameter, so its
                // value is whatever that value sanitizer lets through.
                sanitizer.registerParameter("aboToken", UrlQuerySanitizer.IllegalCharacterValueSanitizer(2047))
                sanitizer.parseUrl(uri.toString())
                val aboToken = sanitizer.getValue("aboToken")
                LogUtils.logVerbose(Logger2.log, "AuthActivity -> checkAboUserAndLogin - aboNo: $aboNo, refreshToken: ${if (aboToken != null) "***" else null}")

                val userName = uri.getQueryParameter("tokenSSO")
                // The last username is saved or cleared before the checks below, so it changes
                // even when login is then skipped.
                if (TextUtils.isEmpty(userName)) {
                    loginHelper.saveLastUsername("")
                } else {
                    LogUtils.logVerbose(Logger2.log, "AuthActivity -> checkAboUserAndLogin - tokenSSO: ***")
                    loginHelper.saveLastUsername(userName)
                }


                // Login needs aboNo plus a password or a token; aboNo=1&aboToken=t passes with
                // aboPw null, while aboNo alone returns here.
                if (aboNo == null || (aboPw == null && aboToken == null)) {
                    return@checkAboUser
                }

                // The listener is passed on as an AuthActivity, or null once it has been
                // collected.
                loginHelper.loginBasic(callbackRef?.get() as AuthActivity?, aboNo, aboPw, aboToken)
            })
            // check if ABO user and open oauth login
            urlStartsWith(url, "MPS.checkAboUserAndOauthLogin://") -> checkAboUser({ callbackRef?.get()?.onError2(String.format(context.getString(R.string.error_urlaction_not_supported), "MPS.checkAboUserAndOauthLogin://")) }, {
                try {
                    // The OAuth action also runs only when app auth is not enabled.
                    urlHelper.handleOAuth2UrlAction(uri, callbackRef?.get() as AuthActivity?)
                } catch (e: InvalidUrlActionException) {
                    // The page URL with the appended error code becomes the new htmlFile, so later
                    // reloads use it too.
                    htmlFile = urlHelper.appendErrorCode(htmlFile, e.message)
                    loadHtmlFile()
                }
            })
            // open oauth login if app auth is enabled
            urlStartsWith(url, "MPS.openOauthLogin://") -> checkAboUser({ callbackRef?.get()?.onComplete2() }, { callbackRef?.get()?.onError2(String.format(context.getString(R.string.error_urlaction_not_supported), "MPS.openOauthLogin://")) })
            // redeem voucher code
            urlStartsWith(url, "MPS.consumeVoucher://") -> {
                val voucherCode = uri.getQueryParameter("voucherCode")

                // An empty code is only logged, yet the URL still counts as handled and is tracked
                // below.
                if (StringUtils.isEmpty(voucherCode)) {
                    Logger2.log.warn("AuthActivity -> consumeVoucher -> VoucherCode empty")
                } else {
                    val observable: Single<Voucher> = when {
                        TextUtils.isEmpty(issueId) -> {
                            Logger2.log.debug("AuthActivity -> consumeVoucher -> No issueId available, calling consumeVoucher($voucherCode)")
                            dataManager.consumeVoucher(voucherCode)
                        }
                        else -> {
                            Logger2.log.debug("AuthActivity -> consumeVoucher -> issueId available, calling consumeVoucherForIssue($voucherCode, $issueId)")
                            dataManager.consumeVoucherForIssue(voucherCode, issueId!!)
                        }
                    }

                    // On success a redeem event with the code is sent and the voucher's success
                    // message goes to the listener; on failure the throwable is turned into an
                    // error message for the listener and logged.
                    observable.subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(MainThreadSchedulers.mainThread())
                            .subscribe({ voucher ->
                                Logger2.log.debug("AuthActivity -> consumeVoucher: onCompleted issueId: $issueId")

                                statisticManager.sendEventWithParams(StatisticEvent2.TalvaZoRedeem, AnalyticsParams.of(AnalyticsParam.voucherCode, voucherCode))
                                callbackRef?.get()?.onEvent(issueId, voucher.getVoucherSucessMessage(context, dateUtil))
                            },
                                    { throwable ->
                                        val errorMessage = dataManager.appStateStore.getErrorMessage(throwable as RetrofitException)
                                        callbackRef?.get()?.onEvent(issueId, errorMessage)
                                        Logger2.log.error(throwable)
                                    })
                }
            }
            // open external url
            urlStartsWith(url, "MPS.openLinkExternal://") || urlStartsWith(url, "external://") -> urlHelper.openExternalUrl(context, url)
            // in App checkout
            urlStartsWith(url, "MPS.buyAndroidProduct://") -> {
                val productId = uri.getQueryParameter("productId")
                LogUtils.logVerbose(Logger2.log, "AuthActivity -> Billing -> SingleIssue: issueId:$issueId, productId: $productId")
                // Copies into locals so the checks below work on stable values instead of the
                // mutable fields.
                val thisIssueId = issueId
                val thisProductId = productId

                // Purchase needs an issueId and a non-empty productId; for issueId=5 and
                // productId="" the listener gets onStart2, the same call as MPS.close.
                thisIssueId?.let {
                    when {
                        // The final false marks a single-issue purchase; the subscription branch
                        // passes true.
                        thisProductId != null && thisProductId.isNotEmpty() -> callbackRef?.get()?.onRecord(thisIssueId, productCode, thisProductId, false)
                        else -> {
                            callbackRef?.get()?.onStart2()
                            Logger2.log.warn("AuthActivity -> Billing productId in shouldOverrideUrlLoading EMPTY!")
                        }
                    }
                } ?: run {
                    callbackRef?.get()?.onStart2()
                    Logger2.log.warn("AuthActivity -> Billing issueId in shouldOverrideUrlLoading EMPTY!")
                }
            }
            // in App subscription
            urlStartsWith(url, "MPS.buyAndroidSubscription://") -> {
                val productId = uri.getQueryParameter("productId")
                LogUtils.logVerbose(Logger2.log, "AuthActivity -> Billing -> Subscription: issueId:$issueId, productId: $productId")
                val thisIssueId = issueId
                val thisProductId = productId

                thisIssueId?.let {
                    when {
                        thisProductId != null && thisProductId.isNotEmpty() -> callbackRef?.get()?.onRecord(thisIssueId, productCode, thisProductId, true)
                        else -> {
                            callbackRef?.get()?.onStart2()
                            Logger2.log.warn("AuthActivity -> Billing productId in shouldOverrideUrlLoading EMPTY!")
                        }
                    }
                } ?: run {
                    callbackRef?.get()?.onStart2()
                    Logger2.log.warn("AuthActivity -> Billing issueId in shouldOverrideUrlLoading EMPTY!")
                }
            }
            // send mail to
            urlStartsWith(url, "MPS.mailTo://") -> {
                val mail = uri.getQueryParameter("email")
                val subject = uri.getQueryParameter("subject")
                val message = uri.getQueryParameter("text")
                // Uses the tapped view's context for the mail intent rather than the constructor
                // context.
                DeviceUtils.sendMail(view.context, mail, subject, message)
            }
            urlStartsWith(url, "MPS.logStatisticsEvent://") -> {
                val action = uri.getQueryParameter("action")
                // Without an action parameter no custom event is sent, yet the URL still counts as
                // handled.
                action?.let {
                    statisticManager.sendEventWithParams(StatisticEvent2.CustomEventFromWebView, AnalyticsParams.of(AnalyticsParam.urlAction, it))
                }
            }
            // close auth web view
            urlStartsWith(url, "MPS.close://") -> callbackRef?.get()?.onStart2()

            else -> handled = false
        }

        when {
            // Unhandled URLs are loaded by hand because shouldOverrideUrlLoading always returns
            // true; handled ones send the action event with loggedUrl, so login queries never
            // reach statistics.
            !handled -> {
                LogUtils.logVerbose(Logger2.log, "AuthActivity -> AuthView redirect: $url")
                webView?.loadUrl(url)
            }
            else -> statisticManager.sendEventWithParams(StatisticEvent2.AuthentificationViewPerformURLAction, AnalyticsParams.of(AnalyticsParam.urlAction, loggedUrl))
        }

        return true
    }

    private fun urlStartsWith(url: String, urlPrefix: String): Boolean {
        return url.lowercase(Locale.getDefault()).startsWith(urlPrefix.lowercase(Locale.getDefault()))
    }

    /**
     * Must be called before any navigation; the fields are set first because loadHtmlFile reads
     * htmlFile and webView.
     */
    fun initAuthView(webView: WebView, htmlFile: String, callback: ClientListener, issueId: String?, productCode: String?) {
        this.htmlFile = htmlFile
        this.webView = webView
        this.issueId = issueId
        this.productCode = productCode
        callbackRef = WeakReference(callback)
        LogUtils.logVerbose(Logger2.log, "AuthActivity -> init() htmlFile: $htmlFile")
        loadHtmlFile()
    }
}
