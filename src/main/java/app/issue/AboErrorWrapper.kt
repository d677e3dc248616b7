/*
 * Holds a result code, customer error code and message, each optional.
 */
package app.issue

data class AboErrorWrapper(
    val aboResultCode: String?,
    val aboCustomerErrorCode: String?,
    val aboErrorMessage: String?
)
