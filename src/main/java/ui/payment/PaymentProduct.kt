/*
 * Holds the display data for one purchasable product as plain strings. toString is overridden to
 * print the product under the label UiPaymentProduct, with all eight fields in declaration order.
 */
package ui.payment

data class PaymentProduct(
    val name: String,
    val description: String,
    val price: String,
    val paymentType: String,
    val productId: String,
    val thumbnailUrl: String,
    val mutation: String,
    val issueDate: String
) {
    override fun toString(): String {
        return "UiPaymentProduct(name=" + name + ", description=" + description + ", price=" + price +
            ", paymentType=" + paymentType + ", productId=" + productId + ", thumbnailUrl=" + thumbnailUrl +
            ", mutation=" + mutation + ", issueDate=" + issueDate + ")"
    }
}
