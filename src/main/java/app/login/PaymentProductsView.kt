/*
 * Receives either the built payment products or the error that stopped them.
 */
package app.login

import app.base.MessageView
import ui.payment.PaymentProduct

interface PaymentProductsView : MessageView {
    fun showPaymentProducts(paymentProducts: List<PaymentProduct>)
    fun showError(error: Throwable)
}
