/*
 * Builds the list of purchasable products shown to the user. initUIPaymentProducts2 takes the
 * configured payment product ids, optionally keeping only subscriptions, and fetches in-app and
 * subscription details from the billing manager. It zips these with a single issue from the first
 * multishelf row. Each ProductDetails becomes a PaymentProduct whose price text, issue date,
 * mutation title and thumbnail come from the billing data, the caller's arguments or that issue.
 * The result or error then goes to the attached view.
 */
package app.login

import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequestCriteria
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.vrm_zentralhessen.R
import billing.BillingManager
import com.android.billingclient.api.ProductDetails
import app.data.DataManager
import io.reactivex.Single
import io.reactivex.SingleSource
import logging.Logger2 as Logger
import ui.payment.PaymentProduct
import app.util.DateFormatter
import app.util.logVerbose
import io.reactivex.disposables.Disposable
import java.util.Currency

class PaymentProductsPresenter(private val dataManager: DataManager, private val billingManager: BillingManager, private val dateUtil: DateFormatter) : BasePresenter<PaymentProductsView>() {

    private var disposable: Disposable? = null

    /**
     * This handler and the error handler both use view?., so a detached presenter drops the
     * outcome.
     */
    private fun onPaymentProductsLoaded(paymentProducts: List<PaymentProduct>) {
        logVerbose(Logger, "initUIPaymentProducts(): Created UI payment products successfully: $paymentProducts")
        view?.showPaymentProducts(paymentProducts)
    }

    private fun onPaymentProductsError(error: Throwable) {
        Logger.error(error, "initUIPaymentProducts(): Creating UI payment products failed")
        view?.showError(error)
    }

    /**
     * Subscriptions are priced from the first phase of the first offer, and other types from the
     * one-time offer. Micros are divided by 1,000,000 and the point becomes a comma: 4990000 gives
     * "4,99" and 5000000 gives "5,0". The currency symbol follows the amount, and for
     * subscriptions a space and the period text come after it. Missing pricing data yields an
     * empty string.
     */
    private fun formatPrice(self: ProductDetails): String {
        val type = self.productType
        return if (type == "subs") {
            // get(0) throws on an empty offer or phase list; only null lists reach the empty
            // result.
            val pricingPhase = self.subscriptionOfferDetails?.get(0)
                ?.pricingPhases?.pricingPhaseList?.get(0)
            if (pricingPhase != null) {
                val priceAmount = (pricingPhase.priceAmountMicros / 1000000.0).toString().replace(".", ",")
                val priceCurrencyCode = Currency.getInstance(pricingPhase.priceCurrencyCode)
                    .symbol
                val paymentPeriod = pricingPhase.billingPeriod
                // An unlisted period gives an empty text after the space. If view or context2 is
                // null, the branch yields null, which the string template renders as the word
                // null.
                val internPaymentPeriod = when (paymentPeriod) {
                    "P1M" -> view?.context2?.getString(R.string.native_auth_subscription_P1M)
                    "P1W" -> view?.context2?.getString(R.string.native_auth_subscription_P1W)
                    "P1Y" -> view?.context2?.getString(R.string.native_auth_subscription_P1Y)
                    "P3M" -> view?.context2?.getString(R.string.native_auth_subscription_P3M)
                    "P4W" -> view?.context2?.getString(R.string.native_auth_subscription_P4W)
                    "P6M" -> view?.context2?.getString(R.string.native_auth_subscription_P6M)
                    else  -> ""
                }
                "$priceAmount$priceCurrencyCode $internPaymentPeriod"
            } else ""
        } else {
            val priceCurrencyCode = self.oneTimePurchaseOfferDetails?.priceCurrencyCode
            val priceCurrencyAmount = self.oneTimePurchaseOfferDetails?.priceAmountMicros
            if (priceCurrencyCode != null && priceCurrencyAmount != null) {
                val price = (priceCurrencyAmount / 1000000.0).toString().replace(".", ",")
                val priceCurrencySymbol = Currency.getInstance(priceCurrencyCode).symbol
                "$price$priceCurrencySymbol"
            } else ""
        }
    }

    /**
     * For non-subscription products, non-empty date, mutationName and thumbnail from the caller
     * override the first issue's values; subscriptions always use the issue's values. Whenever a
     * fallback is needed, issueResponse[0] is read, so an empty issue list then throws.
     */
    private fun buildUiPaymentProducts(productDetailsList: List<ProductDetails>,
                                       issueResponse: ShelfIssuesResponse,
                                       date: String?,
                                       mutationName: String?,
                                       thumbnail: String?)
            : List<PaymentProduct> {
        return productDetailsList.map { productDetails ->

            val issueDate = if (date != null && date.isNotEmpty() && productDetails.productType != "subs")
                dateUtil.format(dateUtil.parse(date))
            else dateUtil.format(issueResponse.issueResponse[0].issueDate)

            val mutationTitle = if (mutationName != null && mutationName.isNotEmpty() && productDetails.productType != "subs")
                "$mutationName" else issueResponse.issueResponse[0].mutation.name

            val firstImageUrl = if (thumbnail != null && thumbnail.isNotEmpty() && productDetails.productType != "subs")
                thumbnail else issueResponse.issueResponse[0].firstPageThumbUrl

            // Removes a trailing parenthesized suffix from the product title
            val productPrefix = productDetails.title.replace("(?> \\(.+?\\))$".toRegex(), "")

            // A title such as "Digital Month (Reader App)" becomes "Digital Month". The suffix is
            // stripped only when a space precedes the parentheses and the closing parenthesis ends
            // the title. A null issue thumbnail becomes an empty URL.
            PaymentProduct(
                name = productPrefix,
                description = productDetails.description,
                price = formatPrice(productDetails),
                paymentType = productDetails.productType,
                productId = productDetails.productId,
                thumbnailUrl = firstImageUrl ?: "",
                mutation = mutationTitle,
                issueDate = issueDate
            )
        }
    }

    /**
     * Resolves the first multishelf row config id, then requests that row's issues.
     */
    private fun loadShelfIssues(): Single<ShelfIssuesResponse> {
        return dataManager.bookmarkRepository.firstMultishelfRowConfigListId
            .flatMap { multishelfRowConfigId -> fetchShelfIssues(multishelfRowConfigId) }
    }

    private fun fetchShelfIssues(multishelfRowConfigId: Int): SingleSource<ShelfIssuesResponse> {
        // Asks for one issue without sub-issues; only that first entry is used when building
        // products.
        val reqBody = ShelfIssuesRequest().apply {
            size = 1
            criteria = ShelfIssuesRequestCriteria().apply {
                includeSubIssues = false
                this.multishelfRowConfigId = multishelfRowConfigId
            }
        }
        return dataManager.getShelfIssues(reqBody)

    }

    /**
     * Both billing queries take the same ids and must both succeed. In the merged list, in-app
     * products come before subscriptions.
     */
    private fun getInAppPurchasesAndSubs2(paymentProductIds: List<String>): Single<List<ProductDetails>> {
        logVerbose(Logger, "getInAppPurchasesAndSubs(): paymentProductIds=$paymentProductIds")
        return billingManager.getInAppPurchaseProductDetails2(paymentProductIds)
            .zipWith(billingManager.getSubscriptionProductDetails2(paymentProductIds)) { inAppProducts, subscriptionProducts ->
                mergeProductLists(inAppProducts, subscriptionProducts)
            }
    }

    private fun createUiPaymentProducts(date: String?, mutationName: String?, thumbnail: String?,
                                        productDetailsList: List<ProductDetails>, issueResponse: ShelfIssuesResponse): List<PaymentProduct> {
        logVerbose(Logger, "initUIPaymentProducts() create UiPaymentProduct -> productDetailsList=$productDetailsList, issueResponse=$issueResponse")
        return buildUiPaymentProducts(productDetailsList, issueResponse, date, mutationName, thumbnail)
    }

    fun initUIPaymentProducts2(onlyShowSubscription: Boolean, clickedIssueId: String?,
                               mutationName: String?, date: String?, thumbnail: String?) {
        Logger.info(
            "initUIPaymentProducts: onlyShowSubscriptions=$onlyShowSubscription, clickedIssueId=$clickedIssueId, mutationName=$mutationName, " +
                    "date=$date, thumbnail=$thumbnail"
        )
        disposable = dataManager
            .paymentProducts
            .flattenAsObservable { it }
            .filter { if (onlyShowSubscription) it.type == "SUBSCRIPTION" else true }
            .map { it.productId!! }
            .toList()
            .flatMap { getInAppPurchasesAndSubs2(it) }
            .zipWith(loadShelfIssues()) { productDetailsList, issueResponse ->
                createUiPaymentProducts(date, mutationName, thumbnail, productDetailsList, issueResponse)
            }
            .subscribeOn(s9.a_2.b())
            .unsubscribeOn(s9.a_2.b())
            .observeOn(v8.a_2.a())
            .subscribe(::onPaymentProductsLoaded, ::onPaymentProductsError)

        disposable?.let { subscriptions.add(it) }
    }

    /**
     * Plain concatenation, so an id returned by both queries appears twice.
     */
    private fun mergeProductLists(inAppProducts: List<ProductDetails>, subscriptions: List<ProductDetails>): List<ProductDetails> {
        return inAppProducts + subscriptions
    }
}
