package onboarding

import android.content.Context
import app.config.AppConfig
import app.config.LoginHelper
import app.data.DataManager
import app.util.DateFormatter
import at.apa.pdfwlclient.ui.BasePresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Presenter of the login forms (onboarding and native auth): shows the device's free days and logs
 * in with user name and password through LoginHelper.
 */
class OnboardingLoginPresenter(
    private val dataManager: DataManager,
    private val loginHelper: LoginHelper,
    private val appConfig: AppConfig,
    private val dateUtil: DateFormatter
) : BasePresenter<OnboardingLoginView>(), LoginHelper.LoginView {

    /** Shows the free days while the device has some left and the app offers them. */
    fun start() {
        if (!appConfig.isShowFreedays) return
        subscriptions.add(Single.fromCallable { dataManager.bookmarkRepository.device.freedaysExpiredTime?.time ?: 0L }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ expiry ->
                if (expiry > System.currentTimeMillis()) view?.showFreeDays(dateUtil.formatDate(java.util.Date(expiry)))
            }, { Timber.e(it, "Login -> no device for the free days") }))
    }

    fun login(username: String, password: String) {
        if (username.isBlank() || password.isBlank()) {
            view?.onLoginInvalidInput()
            return
        }
        loginHelper.loginBasic(this, username.trim(), password, null)
    }

    override fun onLoginSuccess() {
        view?.onLoginSuccess()
    }

    /** The customer message of the backend wins; else the result code is reported. */
    override fun showError(resultCode: String?, customerMessage: String?, customerErrorCode: String?) {
        view?.onLoginError(if (customerMessage.isNullOrEmpty()) resultCode ?: "" else customerMessage)
    }

    override fun getContext3(): Context? = view?.getContext2()
}
