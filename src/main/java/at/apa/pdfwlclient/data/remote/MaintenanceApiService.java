package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.api.MesStatusRequest;
import at.apa.pdfwlclient.data.model.api.MesStatusResponse;

import io.reactivex.u_2;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit service interface for maintenance requests
 */

public interface MaintenanceApiService {

    @POST
    u_2<MesStatusResponse> getMesStatus(@Body MesStatusRequest mesStatusRequest, @Url String maintenanceUrl);

}
