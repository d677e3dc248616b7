/*
 * Declares two Retrofit calls that exchange a refresh token for a new token response at a token
 * URL given with each call. Both send form-encoded fields. The first puts the client id and secret
 * in the form, and the second moves client authentication into an Authorization header.
 */
package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.api.OAuth2TokenResponse;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit service interface
 */

public interface OAuth2TokenApiService {

    //TOKEN RENEWAL
    @POST
    @FormUrlEncoded
    Single<OAuth2TokenResponse> renewAccessToken(@Field("grant_type") String grantType,
                                              @Field("refresh_token") String refresh_token,
                                              @Field("client_id") String client_id,
                                              @Field("client_secret") String client_secret,
                                              @Url String oauth2Url);

    /**
     * The header value is passed through unchanged, so the caller must supply the complete value,
     * for example the Basic scheme prefix followed by the encoded credentials.
     */
    @POST
    @FormUrlEncoded
    Single<OAuth2TokenResponse> renewAccessTokenWithBasicAuthentication(@Header("Authorization") String authorization,
                                                                     @Field("grant_type") String grantType,
                                                                     @Field("refresh_token") String refresh_token,
                                                                     @Url String oauth2Url);

}
