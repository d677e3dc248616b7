/*
 * Runs an OkHttp request synchronously, building a new client from DownloadSettings on each call;
 * execute uses the default settings. An IOException is logged and rethrown as
 * DownloadFailedException with the original as cause. Any Response that comes back, including a
 * non-2xx status, goes unchanged to the caller, who must close it.
 */
package download2

import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadFailedException
import gc.a_2
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.util.callerTag as logTag

class OkHttpDownloader : ChainProvider<Request,Response> {

    /**
     * A fresh OkHttpClient is built on every call, so calls share no connection pool or cache.
     */
    private fun buildClient(settings: DownloadSettings) : OkHttpClient{
        return OkHttpClient()
            .newBuilder()
            .connectTimeout(settings.connectionTimeout.toLong(), settings.timeUnit)
            .writeTimeout(settings.writeTimeout.toLong(), settings.timeUnit)
            .readTimeout(settings.readTimeout.toLong(), settings.timeUnit)
            .followRedirects(settings.doRedirects)
            .followSslRedirects(settings.doSslRedirects)
            .build()
    }

    @Throws(DownloadFailedException::class)
    fun download3(request: Request, settings: DownloadSettings): Response {
        a_2.a.t(logTag()).a("# download() with request: $request and setting $settings")
        try {
            // Blocks the calling thread until headers arrive; on Android this must not run on the
            // main thread.
            return buildClient(settings).newCall(request).execute()
        } catch (e: IOException) {
            a_2.a.t(logTag()).e(e, "OkHttp url download failed. Throwing DownloadFailedException: %s", e.message)
            throw DownloadFailedException("OkHttp url download failed.", e)
        }
    }

    @Throws(DownloadFailedException::class)
    override fun execute(request: Request): Response {
       return download3(request,DownloadSettings())
    }


}
