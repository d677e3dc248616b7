package billing

/**
 * Told by BillingManager how a purchase ended: verified by the backend (with the issue and user
 * id given at launch) or failed (with a message).
 */
interface BillingCallback {

    fun onPaymentVerified(issueId: String, userId: String?)

    fun onPaymentError(message: String)
}
