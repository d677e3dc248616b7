package app.network4

import at.apa.pdfwlclient.data.remote.OAuth2ApiException
import io.reactivex.b_2
import io.reactivex.d_2
import io.reactivex.l_2
import io.reactivex.q_2
import io.reactivex.u_2
import io.reactivex.y_2
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Delegates to RxJava2CallAdapterFactory, then sends the errors of the adapted streams through
 * OAuth2ApiException.fromThrowable. The private constructor makes createFactory the only way to
 * create it.
 */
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
        // Returning null when the RxJava2 factory rejects the type lets Retrofit try the next
        // registered factory.
        val adapter = rxFactory.get(returnType, annotations, retrofit) ?: return null
        return ErrorHandlingCallAdapter(adapter)
    }

    private class ErrorHandlingCallAdapter<R>(private val wrapped: CallAdapter<R, *>): CallAdapter<R, Any>{

        override fun adapt(call: Call<R>): Any {
            var adapted = wrapped.adapt(call)
            // Only the three matched stream types get error mapping. Any other adapted value is
            // returned unchanged.
            adapted = when (adapted) {
                is u_2<*> -> adapted.u(::toOAuthErrorSingle)
                is l_2<*> -> adapted.onErrorResumeNext(::toOAuthErrorMaybe)
                is b_2 -> adapted.p(::toOAuthErrorCompletable)
                else -> adapted as Any
            }
            return adapted

        }

        override fun responseType(): Type = wrapped.responseType()
        private fun toOAuthErrorSingle(throwable: Throwable): y_2<*> {
            return u_2.k<Any>(OAuth2ApiException.fromThrowable(throwable))
        }
        private fun toOAuthErrorMaybe(throwable: Throwable): q_2<*> {
            return l_2.error<Any>(OAuth2ApiException.fromThrowable(throwable))
        }
        private fun toOAuthErrorCompletable(throwable: Throwable): d_2 {
            return b_2.l(OAuth2ApiException.fromThrowable(throwable))
        }
    }

}
