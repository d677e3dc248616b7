/*
 * Callbacks through which TalvaZoPresenter delivers vouchers, redeem success messages and errors
 * to the screen.
 */
package app.talvazo

import app.base.MessageView
import at.apa.pdfwlclient.data.model.api.Voucher

interface TalvaZoView : MessageView {

    fun onRedeemSuccess(successMessage: String)

    fun showVouchers(aboCodes: List<Voucher>)

    fun showError(errorMessage: String)
}
