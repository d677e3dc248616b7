/*
 * Declares one Retrofit call that posts a status request to a URL chosen at call time; @Url
 * replaces the base URL, so any endpoint can be queried.
 */
package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.api.MesStatusRequest;
import at.apa.pdfwlclient.data.model.api.MesStatusResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit service interface for maintenance requests
 */

public interface MaintenanceApiService {

    @POST
    Single<MesStatusResponse> getMesStatus(@Body MesStatusRequest mesStatusRequest, @Url String maintenanceUrl);

}
