/*
 * Declares one Retrofit call that posts a log object and reports only success or failure.
 */
package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.RemoteLogObject;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit service interface for log requests
 */

public interface RemoteLogApiService {

    /**
     * The path has no leading slash, so it resolves relative to the base URL's path; the
     * Content-Type header is fixed to JSON.
     */
    @POST("log")
    @Headers("Content-Type: application/json")
    Completable log(@Body RemoteLogObject remoteLogObject);

}
