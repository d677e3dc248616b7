/*
 * Wraps Retrofit's RxJava2 call adapters so that errors emitted by Single, Observable and
 * Completable calls are replaced by OAuth2ApiException.fromThrowable of the original error. The
 * outer factory leaves type matching to RxJava2CallAdapterFactory and wraps whatever adapter it
 * returns. The inner adapter adapts the call through the wrapped adapter, then attaches the error
 * mapping that fits the stream type.
 */
package app.network4

import at.apa.pdfwlclient.data.remote.OAuth2ApiException
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RxErrorCallAdapterFactory2 private constructor(): CallAdapter.Factory() {
    private val rxFactory = RxJava2CallAdapterFactory.create()

    companion object {
        fun createFactory(): CallAdapter.Factory = RxErrorCallAdapterFactory2()
    }

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // A null from the RxJava2 factory means it cannot handle this return type; returning null
        // lets Retrofit try the next registered factory.
        val adapter = rxFactory.get(returnType, annotations, retrofit) ?: return null
        return ErrorHandlingCallAdapter(adapter)
    }

    private class ErrorHandlingCallAdapter<R>(private val wrapped: CallAdapter<R, *>): CallAdapter<R, Any>{

        override fun adapt(call: Call<R>): Any {
            var adapted = wrapped.adapt(call)
            // Other adapted types, such as Flowable or Maybe, pass through with their errors
            // unchanged; the Observable case uses toOAuthErrorMaybe.
            adapted = when (adapted) {
                is Single<*> -> (adapted as Single<Any>).onErrorResumeNext(::toOAuthErrorSingle)
                is Observable<*> -> (adapted as Observable<Any>).onErrorResumeNext(::toOAuthErrorMaybe)
                is Completable -> adapted.onErrorResumeNext(::toOAuthErrorCompletable)
                else -> adapted as Any
            }
            return adapted

        }

        /**
         * Delegated so Retrofit converts the response body to the same type the wrapped adapter
         * expects.
         */
        override fun responseType(): Type = wrapped.responseType()
        private fun toOAuthErrorSingle(throwable: Throwable): SingleSource<*> {
            return Single.error<Any>(OAuth2ApiException.fromThrowable(throwable))
        }
        private fun toOAuthErrorMaybe(throwable: Throwable): ObservableSource<*> {
            return Observable.error<Any>(OAuth2ApiException.fromThrowable(throwable))
        }
        private fun toOAuthErrorCompletable(throwable: Throwable): CompletableSource {
            return Completable.error(OAuth2ApiException.fromThrowable(throwable))
        }
    }

}
