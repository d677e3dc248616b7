/*
 * Wraps the Play Billing client so the app can look up products, run a purchase and hand each
 * completed purchase to its own backend for verification. The constructor connects at once and
 * reconnects with a doubling delay after failures. A successful connection runs refreshPurchases.
 * launchBillingFlow stores issueId, userId, productType and a weak callback before it starts the
 * purchase, because the result comes later through onPurchasesUpdated. Purchased items then go
 * through processPurchases: one-time products are consumed and subscriptions acknowledged, and
 * each product of a handled purchase is sent to dataManager.verifyPayment.
 * restoreSubscriptionsToBackend sends the payment ids of all owned subscriptions in one request.
 */
package billing

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import at.apa.pdfwlclient.data.model.api.RestorePaymentsRequest
import at.apa.pdfwlclient.data.model.api.RestorePaymentsResponse
import at.apa.pdfwlclient.data.model.api.VerifyPaymentRequest
import at.apa.pdfwlclient.data.model.api.VerifyPaymentResponse
import at.apa.pdfwlclient.vrm_zentralhessen.R

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync

import com.google.common.collect.ImmutableList

import app.data.DataManager

import io.reactivex.Single
import io.reactivex.SingleEmitter

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.c2_2
import kotlinx.coroutines.f1_2
import kotlinx.coroutines.j_2

import app.util.Disposables
import app.util.ToastUtils
import app.util.logDebug
import app.util.logError
import app.util.logVerbose
import app.util.logWarn
import app.util.logWtf

/**
 * Wrapper for Google Play Billing Library.
 * Handles purchases for both subscriptions ("subs") and one-time inapp ("inapp") products.
 */
class BillingManager(private val context: Context, private val dataManager: DataManager) :
        PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Held weakly, so this manager never keeps the caller alive. If the callback has been
     * collected, or cleared by clearCallback or destroy, verification results are dropped without
     * notice.
     */
    private var callbackRef: WeakReference<BillingCallback>? = null
    /**
     * Passed back unchanged in onPaymentVerified and may be null; it is not sent in the
     * verification request.
     */
    private var userId: String? = null
    /**
     * Only the latest verification subscription is tracked, because sendReceiptToBackend disposes
     * the previous one before starting another.
     */
    private var verifyDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * Tracks the latest restore request in the same way, so a repeated restore cancels the one
     * still running.
     */
    private var restoreDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * This instance is registered as the purchases listener, so every purchase result arrives in
     * onPurchasesUpdated. Pending purchases are enabled, so purchases in state 2 can reach
     * processPurchases.
     */
    private val billingClient: BillingClient =
            BillingClient.newBuilder(context).enablePendingPurchases()
                    .setListener(
                    this
            )
                    .build()

    // --- Reconnect state ---
    private var reconnectDelayMs = 1_0 * 100L // 1 sec, exponential backoff
    /**
     * Set by each launchBillingFlow call and written into every VerifyPaymentRequest. Purchases
     * found later by refreshPurchases are therefore sent with the issue id of the most recent
     * launch.
     */
    private var issueId = ""
    /**
     * Read by onPurchasesUpdated to pick consuming or acknowledging. refreshPurchases passes
     * explicit types instead and does not use this field.
     */
    private var productType = ""
    /**
     * Collects the verification and restore subscriptions so that destroy can cancel them all in
     * one call.
     */
    private var disposables = w8.b_2()

    init {
        // The connection starts at construction. onBillingSetupFinished then either refreshes
        // purchases or schedules a reconnect, so callers do not have to connect first.
        connectToPlayBillingService()
    }

    /**
     * Builds one "inapp" product entry per id and returns a Single that queries nothing until it
     * is subscribed. Every subscription sends its own query.
     */
    fun getInAppPurchaseProductDetails2(paymentProductIds: List<String>): Single<List<ProductDetails>> {

        logVerbose(
                gc.a_2.a,
                "Billing -> getInAppPurchaseProductDetails(paymentProductIds: $paymentProductIds)"
        )
        // The list is sized to the id count because exactly one entry is added per id.
        val productList: MutableList<QueryProductDetailsParams.Product> =
                ArrayList(paymentProductIds.size)

        paymentProductIds.forEach { paymentProductId: String ->
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(paymentProductId)
                            .setProductType("inapp")
                            .build()
            )
        }

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        return fetchProductDetails(queryProductDetailsParams)
    }

    /**
     * Same as the in-app variant except that each entry has the "subs" type, which the query needs
     * to return subscription offers.
     */
    fun getSubscriptionProductDetails2(paymentProductIds: List<String>): Single<List<ProductDetails>> {

        logVerbose(
                gc.a_2.a,
                "Billing -> getSubscriptionProductDetails(paymentProductIds: $paymentProductIds)"
        )
        val productList: MutableList<QueryProductDetailsParams.Product> =
                ArrayList(paymentProductIds.size)

        paymentProductIds.forEach { paymentProductId: String ->
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(paymentProductId)
                            .setProductType("subs")
                            .build()
            )
        }

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        return fetchProductDetails(queryProductDetailsParams)
    }

    /**
     * The result has five slash-separated fields: productId, purchase.orderId, a fixed literal,
     * purchase.packageName and the purchase token. For example, product "p1" gives "p1/" + orderId +
     * "/orderhash_notusedanymore/" + packageName + "/" + token. The restore request uses the same format.
     */
    private fun buildPaymentId(purchase: Purchase, productId: String): String {
        val stringBuilder: String =
                "$productId" +
                        "/" +
                        purchase.orderId +
                        "/" +
                        "orderhash_notusedanymore" +
                        "/" +
                        purchase.packageName +
                        "/" +
                        purchase.purchaseToken
        logVerbose(gc.a_2.a, "Billing -> getPaymentStringForBackend: $stringBuilder")
        return stringBuilder
    }

    /**
     * Starts the asynchronous details query. The emitter is completed only from the query
     * callback, through onProductDetailsQueried.
     */
    private fun queryProductDetailsTask(
            productDetailsParams: QueryProductDetailsParams,
            emitter: SingleEmitter<List<ProductDetails>>
    ) {
        logVerbose(
                gc.a_2.a,
                "Billing -> getProductDetails for productDetailsParams: $productDetailsParams"
        )
        billingClient.queryProductDetailsAsync(productDetailsParams) { billingResult: BillingResult, productDetailsList: List<ProductDetails>
            ->
            onProductDetailsQueried(emitter, billingResult, productDetailsList)
        }
    }

    private fun onProductDetailsQueried(
            emitter: SingleEmitter<List<ProductDetails>>,
            billingResult: BillingResult,
            productDetailsList: List<ProductDetails>
    ) {
        logVerbose(gc.a_2.a, "Billing -> queryProductDetailsAsync(): $productDetailsList")

        // 0 is OK in getResponseCodeName. Any other code fails the Single with the debug message,
        // even if some details came back.
        if (billingResult.responseCode == 0) {
            emitter.onSuccess(productDetailsList)
        } else {
            emitter.onError(java.lang.Exception(billingResult.debugMessage))
        }
    }

    /**
     * For each purchase not yet acknowledged, consumes it and, only when that succeeds, sends a
     * receipt per product. A failed consume is only logged, so the caller gets no callback for it.
     */
    private suspend fun handleConsumablePurchasesAsync(consumables: List<Purchase>) {
        gc.a_2.a.a("Billing -> handleConsumablePurchasesAsync called")
        for (purchase in consumables) {
            // An acknowledged purchase is skipped completely, so no receipt is sent again for it
            // here.
            if (purchase.isAcknowledged) {
                gc.a_2.a.a("Billing -> consumePurchase purchase already acknowledged")
                logVerbose(gc.a_2.a, "Billing -> Purchase: $purchase ")
            } else { // generating Consumable Purchase.
                logVerbose(
                        gc.a_2.a,
                        "Billing -> handleConsumablePurchasesAsync foreach it is $purchase"
                )
                val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                // This is the suspending billing extension, so the loop waits for each consume
                // result before moving to the next purchase.
                val consumeResult = billingClient.consumePurchase(consumeParams)
                if (consumeResult.billingResult.responseCode == 0) {
                    logVerbose(
                            gc.a_2.a,
                            "Billing -> consumePurchase() -> the issue with the id $issueId and the token $purchase.purchaseToken was consumed"
                    )
                    // A purchase with several products sends one receipt per product. Each call
                    // disposes the previous verification subscription, so only the last request's
                    // result reaches the callback.
                    for (product in purchase.products) {
                        sendReceiptToBackend(purchase, product)
                    }
                } else {
                    gc.a_2.a.c("Billing -> consumePurchase error")
                    logDebug(
                            gc.a_2.a,
                            "Billing -> Billing result message: ${consumeResult.billingResult.debugMessage}"
                    )
                }
            }
        }
    }

    /**
     * Launches the purchase screen for the first product returned. Subscriptions also need an
     * offer token, and non-subscriptions are launched without one.
     */
    private fun onProductDetailsResponse(
            isSubscription: Boolean,
            activity: Activity,
            billingResult: BillingResult,
            productDetailsList: List<ProductDetails>
    ) {
        logVerbose(
                gc.a_2.a,
                "Billing -> onProductDetailsResponse " + getResponseCodeName(billingResult.responseCode)
        )
        // An empty list is handled by the else branch. In that branch a user only sees a toast
        // when the service was unreachable.
        if (productDetailsList.isNotEmpty()) {
            logVerbose(
                    gc.a_2.a,
                    "Billing-> onProductDetailsResponse (isSubscription=" +
                            isSubscription +
                            "): " +
                            productDetailsList +
                            "[0]"
            )
            if (isSubscription) {
                // Takes the first offer of the first product. The result is null when that product
                // has no subscription offer details.
                val offerToken: String? =
                        productDetailsList[0].subscriptionOfferDetails?.get(0)?.offerToken
                if (offerToken != null) {
                    val productDetailsParamsList: List<BillingFlowParams.ProductDetailsParams> =
                            listOf(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetailsList[0])
                                            .setOfferToken(offerToken)
                                            .build()
                            )
                    val billingFlowParams =
                            BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build()

                    // The returned code only says whether the screen could open. The purchase
                    // outcome itself arrives later in onPurchasesUpdated.
                    val result = billingClient.launchBillingFlow(activity, billingFlowParams)
                    logWarn(
                            gc.a_2.a,
                            "Billing -> onProductDetailsResponse " +
                                    "result " +
                                    getResponseCodeName(result.responseCode)
                    )
                } else {
                    logWtf(
                            gc.a_2.a,
                            "Billing-> launchBillingFlow offerToken is empty."
                    )
                }
            } else {
                val productDetailsParamsList: List<BillingFlowParams.ProductDetailsParams> =
                        listOf(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetailsList[0])
                                        .build()
                        )
                val billingFlowParams =
                        BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build()

                val result = billingClient.launchBillingFlow(activity, billingFlowParams)
                logWarn(
                        gc.a_2.a,
                        "Billing -> onProductDetailsResponse " +
                                "result " +
                                getResponseCodeName(result.responseCode)
                )
            }
        } else {
            gc.a_2.a.a("Billing -> No product found from query")
            // Only SERVICE_UNAVAILABLE (2) and SERVICE_DISCONNECTED (-1) show an error. An OK
            // response with no products, or any other code, is only logged.
            if ((billingResult.responseCode == 2) ||
                            (billingResult.responseCode == -1)
            ) {
                ToastUtils.showError(activity, R.string.error_billing_serviceunavailable)
            }
        }
    }

    /**
     * Sorts the purchases by state. Only purchased ones go on, to consuming for "inapp" or
     * acknowledging for "subs".
     */
    private suspend fun processPurchases(
            purchasesResult: List<Purchase>,
            productType: String
    ) {

        logVerbose(
                gc.a_2.a,
                "Billing -> processPurchases called for productType $productType"
        )

        val newBatch = mutableListOf<Purchase>()
        logVerbose(gc.a_2.a, "Billing -> processPurchases newBatch content $purchasesResult")

        for (purchase in purchasesResult) {
            // The state check runs once for every product of each purchase, not once per purchase.
            for (product in purchase.products) {
                when (purchase.purchaseState) {
                    // State 1 is PURCHASED in Play Billing. Only these purchases are consumed or
                    // acknowledged and then verified.
                    1 -> {
                        newBatch.add(purchase)
                    }
                    // State 2 is PENDING. The user is told the payment is pending, and nothing is
                    // consumed, acknowledged or sent for it in this call.
                    2 -> {
                        gc.a_2.a.a("Billing -> Received a pending purchase of Product")
                        logVerbose(gc.a_2.a, "Billing -> Product: $product")
                        val message = context.getString(R.string.billing_pending_purchase)
                        showToast(message)
                    }
                    else -> {
                        gc.a_2.a.a("Billing -> Received a purchase with stat")
                        logVerbose(gc.a_2.a, "Billing -> Stat ${purchase.purchaseState} of Product: $product")
                    }
                }
            }
        }

        // A product type other than "inapp" or "subs" matches neither branch, so the batch is
        // dropped.
        if (!newBatch.isEmpty()) {
            if (productType == "inapp") {
                handleConsumablePurchasesAsync(newBatch)
            } else if (productType == "subs") {
                acknowledgeNonConsumablePurchasesAsync(newBatch)
            }
        }
    }

    // --- INAPP Purchase Handling ---
    private suspend fun queryInAppPurchasesAsync(): PurchasesResult {
        // Returns only one-time products. Subscriptions are queried separately in
        // querySubscriptionPurchasesAsync.
        val params = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
        return billingClient.queryPurchasesAsync(params)
    }

    /**
     * Queries in-app purchases first and subscriptions second. A failed in-app query is only
     * logged and does not stop the subscription query.
     */
    private suspend fun refreshPurchases() {
        gc.a_2.a.a("Billing -> Refreshing purchases.")

        val inAppResult = queryInAppPurchasesAsync()
        val inAppBillingResult = inAppResult.billingResult
        if (inAppBillingResult.responseCode != 0) {
            gc.a_2.a.c("Billing -> Problem getting purchases")
            logDebug(
                    gc.a_2.a,
                    "Billing -> Billing result message: ${inAppBillingResult.debugMessage}"
            )
        } else {
            logVerbose(
                    gc.a_2.a,
                    "Billing -> queryPurchasesAsync INAPP results: ${inAppResult.purchasesList}"
            )
            // The type is passed explicitly, so this path does not depend on the productType
            // field.
            processPurchases(inAppResult.purchasesList, "inapp")
        }

        // Query for subscriptions
        val subsResult = querySubscriptionPurchasesAsync()
        val subsBillingResult = subsResult.billingResult
        if (subsBillingResult.responseCode != 0) {
            gc.a_2.a.c("Billing -> Problem getting subscriptions")
            logDebug(
                    gc.a_2.a,
                    "Billing -> Billing result message: ${subsBillingResult.debugMessage}"
            )
        } else {
            logVerbose(
                    gc.a_2.a,
                    "Billing -> queryPurchasesAsync SUBS results: ${subsResult.purchasesList}"
            )
            processPurchases(subsResult.purchasesList, "subs")
        }

        gc.a_2.a.a("Billing -> Refreshing purchases finished.")
    }

    /**
     * Posts a reconnect with the current delay and then doubles the delay, capped at 900000 ms.
     * Starting at 1000 ms, the posted delays go 1000, 2000, 4000 and so on up to 512000. At that
     * point 1024000 is capped to 900000, which is then used for every later attempt.
     * onBillingSetupFinished sets the delay back to 1000 after a successful connection.
     */
    private fun scheduleReconnect() {
        // Posting to the main looper runs reconnect on the main thread, whatever thread called
        // this.
        Handler(Looper.getMainLooper())
                .postDelayed({ reconnect() }, reconnectDelayMs)
        reconnectDelayMs =
                Math.min(reconnectDelayMs * 2, 15 * 60 * 1_0 * 100L)
    }

    /**
     * Sends one product of a purchase to the backend. The request holds the stored issueId, the
     * provider "GOOGLE" and the id from buildPaymentId.
     */
    private fun sendReceiptToBackend(purchase: Purchase, productId: String) {
        val data = VerifyPaymentRequest()
        data.setIssueId(issueId)
        data.setPaymentProvider("GOOGLE")
        data.setPaymentId(buildPaymentId(purchase, productId))

        // Cancels the previous verification first, so an earlier response can no longer reach the
        // callback.
        Disposables.dispose(verifyDisposable)
        verifyDisposable =
                dataManager
                        .verifyPayment(data)
                        .subscribeOn(s9.a_2.b())
                        .observeOn(v8.a_2.a())
                        .unsubscribeOn(s9.a_2.b())
                        .subscribeWith(
                                object : p9.e_2<VerifyPaymentResponse>() {
                                    override fun onSuccess(verifyPaymentResponse: VerifyPaymentResponse) {
                                        logVerbose(
                                                gc.a_2.a,
                                                "Billing -> sendReceiptToBackend: verifyPaymentResponse=%s",
                                                verifyPaymentResponse
                                        )

                                        // Only the status "VALID" counts as success. issueId and
                                        // userId are read from the fields when the response
                                        // arrives, so a launch that happened in between changes
                                        // what is reported.
                                        if (verifyPaymentResponse.getStatus() == "VALID") {
                                            val message =
                                                    context.getString(
                                                            R.string.billing_purchase_finished
                                                    )
                                            showToast(message)
                                            callbackRef?.get()?.onPaymentVerified(issueId, userId)
                                        } else {
                                            // Any other status is reported as status and message
                                            // joined by ": ". For example, status "X" with message
                                            // "Y" gives "X: Y".
                                            callbackRef
                                                    ?.get()
                                                    ?.onPaymentError(
                                                            verifyPaymentResponse.getStatus() +
                                                                    ": " +
                                                                    verifyPaymentResponse.getStatusMessage()
                                                    )
                                        }
                                    }

                                    override fun onError(e: Throwable) {
                                        gc.a_2.a.e(
                                                e,
                                                "Billing -> Error sendReceiptToBackend"
                                        )
                                        logError(
                                                gc.a_2.a,
                                                e,
                                                "Billing -> verifyPaymentResponse=" +
                                                        e.message
                                        )
                                        // Every transport or server failure maps to the same
                                        // subscription error text, whatever the product type was.
                                        callbackRef?.get()
                                                ?.onPaymentError(context.getString(R.string.billing_purchase_error_subscription))
                                    }
                                }
                        )
        // Adding it to the composite lets destroy cancel a verification that is still running.
        verifyDisposable?.let { disposables.a(it) }
    }

    // --- Subscriptions handling ---
    suspend fun querySubscriptionPurchasesAsync(): PurchasesResult {
        // Used both by refreshPurchases and by restoreSubscriptionsToBackend.
        val params = QueryPurchasesParams.newBuilder().setProductType("subs").build()
        return billingClient.queryPurchasesAsync(params)
    }

    /**
     * Mirrors the consumable path. Purchases not yet acknowledged are acknowledged, and only on
     * success is a receipt sent per product. Already acknowledged purchases are skipped.
     */
    private suspend fun acknowledgeNonConsumablePurchasesAsync(nonConsumables: List<Purchase>) {
        gc.a_2.a.a("Billing -> acknowledgeNonConsumablePurchasesAsync called")

        for (purchase in nonConsumables) {
            if (purchase.isAcknowledged) {
                gc.a_2.a.a("Billing -> handleConsumablePurchasesAsync purchase already acknowledged")
                logVerbose(gc.a_2.a, "Billing -> Purchase $purchase ")
            } else {
                val aacParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                val ackResult = billingClient.acknowledgePurchase(aacParams)
                // Any non-OK code is only logged, so no receipt is sent and the callback hears
                // nothing.
                if (ackResult.responseCode != 0) {
                    gc.a_2.a.c("Billing -> Error acknowledging purchase")
                    logDebug(gc.a_2.a, "Billing -> products: " + purchase.products)
                } else {
                    for (product in purchase.products) {
                        logVerbose(
                                gc.a_2.a,
                                "Billing -> acknowledgePurchase() -> the issue with the id $issueId and the token ${purchase.purchaseToken} and product=$product was acknowledged"
                        )
                        sendReceiptToBackend(purchase, product)
                    }
                }
            }
        }
    }

    // --- Connection to Google Play Billing ---
    private fun connectToPlayBillingService(): Boolean {
        // Returns true only when a new connection was started. When the client is already ready,
        // false is returned and nothing happens.
        gc.a_2.a.p("Billing -> connectToPlayBillingService")

        return if (!billingClient.isReady) {
            billingClient.startConnection(this)
            true
        } else {
            false
        }
    }

    /**
     * Stores the callback and purchase context, then looks up the single product. The purchase
     * screen opens later from onProductDetailsResponse.
     */
    fun launchBillingFlow(
            billingCallback: BillingCallback,
            activity: Activity,
            isSubscription: Boolean,
            productId: String,
            issueId: String,
            userId: String?
    ) {
        // These assignments must happen before the query. onPurchasesUpdated and
        // sendReceiptToBackend read them once the purchase completes.
        callbackRef = WeakReference(billingCallback)
        this.issueId = issueId
        this.userId = userId

        // This value also decides, in onPurchasesUpdated, whether the purchased item is consumed
        // or acknowledged.
        productType = if (isSubscription) "subs" else "inapp"

        val productList =
                ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(productType)
                                .build()
                )

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        // The details come back on the billing callback and go to onProductDetailsResponse
        // together with the activity needed to show the purchase screen.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams) {
            billingResult: BillingResult,
            productDetailsList: List<ProductDetails> -> onProductDetailsResponse(isSubscription, activity, billingResult, productDetailsList)
        }
    }

    @SuppressLint("BinaryOperationInTimber")
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        logWtf(
                gc.a_2.a,
                "Billing -> onPurchasesUpdated " + billingResult.responseCode
        )

        val response = billingResult.responseCode
        
        when (response) {
            // OK with purchases processes them using the productType of the last launchBillingFlow
            // call.
            0 -> {
                if (purchases != null) {
                    j_2.d(CoroutineScope(c2_2.c() + f1_2.b())) {
                        processPurchases(purchases, productType)
                    }
                } else {
                    gc.a_2.a.p("Billing -> onPurchasesUpdated: Null Purchase List Returned from OK response!")
                }
            }
            // Cancellation sends nothing to the backend and does not notify the callback.
            1 -> {
                // Handle an error caused by a user cancelling the purchase flow.
                gc.a_2.a.a("Billing -> onPurchasesUpdated: User cancelled purchase flow.")
            }
            // ITEM_ALREADY_OWNED runs a full refresh. Owned purchases that are not yet
            // acknowledged are then consumed or acknowledged and sent for verification.
            7 -> {
                gc.a_2.a.a("Billing -> onPurchasesUpdated ITEM_ALREADY_OWNED")
                logVerbose(
                        gc.a_2.a,
                        "Billing -> Billing result message: " + billingResult.debugMessage
                )
                j_2.d(CoroutineScope(c2_2.c() + f1_2.b())) {
                    refreshPurchases()
                }
            }
            // A configuration error is only logged, with no toast and no callback.
            5 -> {
                // Handle an error caused by developer configuration.
                // Make sure you have configured the application correctly in the Google Play
                // Console.
                // - The product ID must match
                // - The APK you are using must be signed with release keys.
                gc.a_2.a.a("Billing -> onPurchasesUpdated DEVELOPER_ERROR: Developer error means " +
                        "that Google Play does not recognize the configuration. If you are just " +
                        "getting started, make sure you have configured the application correctly " +
                        "in the Google Play Console. The product ID must match and the APK you " +
                        "are using must be signed with release keys.")
            }
            else -> {
                // Handle any other error codes.
                val message = context.getString(R.string.billing_purchase_error)
                // Covers every remaining code, for example ERROR (6) or ITEM_UNAVAILABLE (4). The
                // toast is posted to the main thread.
                showToast(message)
                gc.a_2.a.p("Billing -> onPurchasesUpdated error")
                logWtf(
                        gc.a_2.a,
                        "Billing -> Response code: (${getResponseCodeName(billingResult.responseCode)}); debugMessage=${billingResult.debugMessage}"
                )
            }
        }
    }

    /**
     * BillingClientStateListener overrides from here
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        logVerbose(
                gc.a_2.a,
                "Billing -> onBillingSetupFinished: $responseCode $debugMessage"
        )
        // On OK the backoff returns to 1000 ms and purchases are refreshed, so anything bought
        // while disconnected gets processed. Any other code schedules another attempt.
        if (responseCode == 0) {
            reconnectDelayMs = 1_0 * 100L

            j_2.d(CoroutineScope(c2_2.c() + f1_2.b())) {
                refreshPurchases()
            }

        } else {
            scheduleReconnect()
        }
    }

    /**
     * Cancels the backend requests before clearing the callback, so a late response cannot reach
     * it. The billing connection is then ended, and this class does not start it again by itself.
     */
    fun destroy() {
        disposables.dispose()
        billingClient.endConnection()
        callbackRef = null
    }

    /**
     * Queries owned subscriptions and sends all of their payment ids to the backend in one restore
     * request. The user sees the outcome as a toast on the given activity.
     */
    fun restoreSubscriptionsToBackend(activity: Activity) {
        j_2.d(CoroutineScope(c2_2.c() + f1_2.b())) {
            gc.a_2.a.a("Billing -> restoreSubscriptionsToBackend")
            val subs = querySubscriptionPurchasesAsync()

            // Only emptiness is checked, not the response code, so a failed query that returns no
            // purchases also shows the "no subscriptions" error.
            if (subs.purchasesList.isEmpty()) {
                ToastUtils.showError(
                        activity,
                        R.string.error_restoresubscription_nosubscriptions
                )
            } else {
                val data = RestorePaymentsRequest()
                data.setPaymentProvider("GOOGLE")

                val paymentIds = ArrayList<String>()
                // Adds one id per product of each subscription, in the same format used for
                // verification. For example, two subscriptions with one product each give two ids.
                subs.purchasesList.forEach { s ->
                    for (product in s.products) {
                        paymentIds.add(buildPaymentId(s, product))
                    }
                }
                data.setPaymentIds(paymentIds)

                // Cancels an earlier restore that is still running before the new one starts.
                Disposables.dispose(restoreDisposable)
                restoreDisposable =
                        dataManager
                                .restorePayment(data)
                                .subscribeOn(s9.a_2.b())
                                .observeOn(v8.a_2.a())
                                .unsubscribeOn(s9.a_2.b())
                                .subscribeWith(RestoreSubscriptionsCallback(activity))
                // Registered so that destroy can cancel it.
                restoreDisposable?.let { disposables.a(it) }
            }
        }
    }

    /**
     * Unhooks the callback but keeps the connection open. Later verification results are then
     * dropped.
     */
    fun clearCallback() {
        callbackRef = null
    }

    /**
     * A dropped connection uses the same doubling delay as a failed setup.
     */
    override fun onBillingServiceDisconnected() {
        scheduleReconnect()
    }

    /**
     * Starts a new connection without checking readiness. The outcome comes back through
     * onBillingSetupFinished.
     */
    private fun reconnect() {
        billingClient.startConnection(this)
    }

    /**
     * Posts to the main looper so callers such as processPurchases and the backend callbacks can
     * use it from any thread.
     */
    private fun showToast(text: String) {
        Handler(Looper.getMainLooper()).post { showToastOnMain(text) }
    }

    private fun showToastOnMain(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }

    /**
     * Single.create waits until subscription to start the query. Each subscriber triggers its own
     * query and gets exactly one result or error.
     */
    private fun fetchProductDetails(
            productDetailsParams: QueryProductDetailsParams
    ): Single<List<ProductDetails>> {
        return Single.create { emitter -> queryProductDetailsTask(productDetailsParams, emitter) }
    }

    /**
     * Turns a response code into a label for logs. Codes without a label come back as the plain
     * number, for example 12 becomes "12".
     */
    private fun getResponseCodeName(responseCode: Int): String {
        return when (responseCode) {
            -2 -> "FEATURE_NOT_SUPPORTED (-2)"
            -1 -> "SERVICE_DISCONNECTED (-1)"
            0 -> "OK (0)"
            1 -> "USER_CANCELED (1)"
            2 -> "SERVICE_UNAVAILABLE (2)"
            3 -> "BILLING_UNAVAILABLE (3)"
            4 -> "ITEM_UNAVAILABLE (4)"
            5 -> "DEVELOPER_ERROR (5)"
            6 -> "ERROR (6)"
            7 -> "ITEM_ALREADY_OWNED (7)"
            8 -> "ITEM_NOT_OWNED (8)"
            -3 -> "SERVICE_TIMEOUT (-3)"
            else -> responseCode.toString()
        }
    }

    /**
     * Shows the renewal message when the restore succeeds, whatever the response contains. Errors
     * are only logged, so the user sees nothing when a restore fails.
     */
    private class RestoreSubscriptionsCallback(private val activity: Activity) :
            p9.e_2<RestorePaymentsResponse>() {
        override fun onSuccess(restorePaymentsResponse: RestorePaymentsResponse) {

            logVerbose(
                    gc.a_2.a,
                    "Billing -> restoreSubscriptionsToBackend: $restorePaymentsResponse"
            )

            ToastUtils.showMessage(
                activity,
                R.string.prefs_category_subscription_renew_dialogmessage
            )
        }

        override fun onError(e: Throwable) {
            gc.a_2.a.e(e, "Billing -> error restoreSubscriptionsToBackend ")
            logError(gc.a_2.a, e, "Billing -> Error message: ${e.message}")
        }
    }
}
