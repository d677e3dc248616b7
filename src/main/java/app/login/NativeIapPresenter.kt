package app.login

import at.apa.pdfwlclient.ui.BasePresenter
import data.DataManager
import io.reactivex.Single
import util.dispose
import w8.c_2

class NativeIapPresenter(private val dataManager: DataManager) : BasePresenter<NativeIapView>() {

    private var disposable: c_2? = null

    fun loadNativeIapEnabled() {
        dispose(disposable)

        // The config read runs inside fromCallable, so it happens on subscription, not when this
        // method is called.
        disposable = Single
            .fromCallable { queryNativeIapEnabled() }
            .A(s9.a_2.b())
            .t(v8.a_2.a())
            .subscribe(::onNativeIapEnabledLoaded)

        disposable?.let { subscriptions.add(it) }
    }

    private fun queryNativeIapEnabled(): Boolean {
        return dataManager.bookmarkRepository.applicationFeatures.isNativeIAPEnabled
    }

    /**
     * A null result counts as disabled.
     */
    private fun onNativeIapEnabledLoaded(enabled: Boolean?) {
        view?.setNativeIapEnabled(enabled == true)
    }
}
