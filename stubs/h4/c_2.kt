package h4

import android.content.Context
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings
import io.reactivex.Observable
import io.reactivex.Single

/** Adapter: ReactiveNetwork (reactivenetwork-rx2) under its obfuscated name. */
object c_2 {
    /** observeNetworkConnectivity */
    fun d(context: Context): Observable<a_2> = ReactiveNetwork.observeNetworkConnectivity(context).map(::a_2)

    /** checkInternetConnectivity */
    fun a(settings: InternetObservingSettings): Single<Boolean> = ReactiveNetwork.checkInternetConnectivity(settings)
}
