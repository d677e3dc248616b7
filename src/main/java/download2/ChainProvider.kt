/*
 * Generic single-step contract that turns a request into a result and may throw
 * DownloadFailedException.
 */
package download2

import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadFailedException

interface ChainProvider<REQ,RES> {
    @Throws(DownloadFailedException::class)
    fun execute(request: REQ): RES
}
