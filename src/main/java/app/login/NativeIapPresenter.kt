/*
 * Reads whether native in-app purchase is enabled from the bookmark repository's application
 * features, evaluated lazily inside a Single, and passes the answer to the attached NativeIapView.
 * Each load replaces the previous subscription and is added to the inherited subscriptions.
 */
package app.login

import at.apa.pdfwlclient.ui.BasePresenter
import app.data.DataManager
import io.reactivex.Single
import app.util.Disposables.dispose
import io.reactivex.disposables.Disposable

class NativeIapPresenter(private val dataManager: DataManager) : BasePresenter<NativeIapView>() {

    private var disposable: Disposable? = null

    fun loadNativeIapEnabled() {
        // Releases the previous load before starting a new one, so repeated calls do not leave two
        // results racing to the view.
        dispose(disposable)

        disposable = Single
            .fromCallable { queryNativeIapEnabled() }
            .subscribeOn(s9.a_2.b())
            .observeOn(v8.a_2.a())
            .subscribe(::onNativeIapEnabledLoaded)

        disposable?.let { subscriptions.add(it) }
    }

    private fun queryNativeIapEnabled(): Boolean {
        // A missing features object or a null flag both yield false, because the value is compared
        // with true.
        return dataManager.bookmarkRepository.applicationFeatures?.isNativeIAPEnabled == true
    }

    private fun onNativeIapEnabledLoaded(enabled: Boolean?) {
        // With no view attached, the safe call drops the result.
        view?.setNativeIapEnabled(enabled == true)
    }
}
