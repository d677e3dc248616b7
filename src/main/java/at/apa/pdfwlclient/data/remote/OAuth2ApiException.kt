package at.apa.pdfwlclient.data.remote

import java.io.IOException

import retrofit2.HttpException
import retrofit2.Response

/**
 * Wraps any failure of a remote call as one of three kinds. Only HTTP errors carry requestUrl and
 * response. NETWORK and UNEXPECTED carry the cause's message.
 */
class OAuth2ApiException private constructor(
        message: String?,
        private val requestUrl: String?,
        private val response: Response<*>?,
        private val kind: ErrorKind,
        cause: Throwable?
) : RuntimeException(message, cause) {

    /** The error body, read from [response] once and kept for later output. */
    private val errorBodyText: String? by lazy { response?.errorBody()?.string() }

    /** Identifies the event kind which triggered a [OAuth2ApiException].  */
    enum class ErrorKind {
        /** An [IOException] occurred while communicating to the server.  */
        NETWORK,
        /** A [HttpException] was thrown for the server's response.  */
        HTTP,
        /** Any other error occurred while attempting to execute a request.  */
        UNEXPECTED
    }

    /**
     * Output is super.toString(), kind, URL and error body joined by " : ". URL and body print as
     * null for non-HTTP kinds.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb
                .append(super.toString())
                .append(" : ")
                .append(kind)
                .append(" : ")
                .append(requestUrl)
                .append(" : ")
                .append(errorBodyText)
        return sb.toString()

    }

    companion object {

        private fun createHttpException(
                url: String?,
                response: Response<*>?,
                httpException: HttpException
        ): OAuth2ApiException {
            // For example, a 404 response gives "404 Not Found".
            val message = "${response?.code()} ${response?.message()}"
            return OAuth2ApiException(
                    message,
                    url,
                    response,
                    ErrorKind.HTTP,
                    httpException
            )
        }

        /**
         * Wrap [Throwable] exceptions to [OAuth2ApiException].
         *
         * @param throwable any exception it might be another [Throwable]
         * @return a [OAuth2ApiException] of any kind
         */
        fun fromThrowable(throwable: Throwable): OAuth2ApiException {

            // An exception that is already wrapped is returned unchanged, so wrapping twice has no
            // effect.
            if (throwable is OAuth2ApiException) {
                return throwable
            }
            if (throwable is HttpException) {
                // The URL comes from the OkHttp request behind the Retrofit response.
                val response: Response<*>? = throwable.response()
                return createHttpException(
                        (response?.raw() as okhttp3.Response).request().url().toString(),
                        response,
                        throwable
                )
            }

            // Any IOException is NETWORK. Everything not matched above is UNEXPECTED.
            if (throwable is IOException) {
                return networkError(throwable)
            }

            return unexpectedError(throwable)
        }

        private fun networkError(exception: IOException): OAuth2ApiException {
            return OAuth2ApiException(exception.message, null, null, ErrorKind.NETWORK, exception)
        }

        private fun unexpectedError(exception: Throwable): OAuth2ApiException {
            return OAuth2ApiException(exception.message, null, null, ErrorKind.UNEXPECTED, exception)
        }
    }
}
