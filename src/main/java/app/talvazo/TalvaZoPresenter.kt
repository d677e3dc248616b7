/*
 * Fetches the device's vouchers and redeems a typed code through DataManager. Each request runs on
 * an io thread and delivers its result to the attached TalvaZoView on the main thread. Each
 * operation keeps its own Disposable, so a new call disposes the previous one, and both are also
 * added to subscriptions. A loading flag lets only one voucher list request run at a time.
 */
package app.talvazo

import app.data.DataManager
import app.statistics.AnalyticsParam
import app.statistics.StatisticEvent2
import app.statistics.StatisticsTracker
import app.util.AnalyticsParams
import app.util.DateFormatter
import app.util.Disposables
import logging.Logger2
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.ui.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

class TalvaZoPresenter(private val dataManager: DataManager, private val statisticManager: StatisticsTracker, private val dateUtil: DateFormatter) : BasePresenter<TalvaZoView>() {

    private var voucherListDisposable: Disposable? = null

    private var voucherDisposable: Disposable? = null

    /**
     * Set before a list request starts and cleared on success or error; while it is set,
     * loadVouchers returns at once.
     */
    private val loading = AtomicBoolean(false)

    fun loadVouchers() {
        if (loading.get()) {
            return
        }
        loading.set(true)
        Disposables.dispose(voucherListDisposable)
        val voucherList = dataManager.getAllVouchersForDevice(false)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ vouchers ->
                    Logger2.log.info("getVoucherData onComplete %s", vouchers)
                    // The null-safe call skips the result when no view is attached; the flag is
                    // reset either way.
                    view?.showVouchers(vouchers)
                    loading.set(false)
                }, { throwable ->
                    Logger2.log.error(throwable, "getVoucherList %s", throwable.message)
                    loading.set(false)
                })
        voucherListDisposable = voucherList

        voucherList?.let { subscriptions.add(it) }
    }


    fun consumeVoucher(talvaZo: String) {
        // Disposing the earlier redeem means only the latest code's result reaches the view.
        Disposables.dispose(voucherDisposable)
        val disposable = dataManager.consumeVoucher(talvaZo)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger2.log.info("consumeVoucher: onCompleted talvaZo: %s", talvaZo)
                    statisticManager.sendEventWithParams(StatisticEvent2.TalvaZoRedeem, AnalyticsParams.of(AnalyticsParam.voucherCode, talvaZo))
                    // The success text is built from the returned result with the view's context
                    // and the date formatter.
                    view?.onRedeemSuccess(it.getVoucherSucessMessage(view?.context2, dateUtil))
                }, {
                    // The failure becomes a client message via appStateStore, and showing it ends
                    // the fragment's loading state.
                    val clientErrorMessage = dataManager.appStateStore.getErrorMessage(it as RetrofitException?)
                    view?.showError(clientErrorMessage)
                    Logger2.log.exception(it)
                })
        voucherDisposable = disposable
        disposable?.let { subscriptions.add(it) }
    }
}
