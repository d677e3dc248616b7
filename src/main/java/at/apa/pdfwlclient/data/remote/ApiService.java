/*
 * Declares the device backend's REST endpoints for Retrofit, which builds the implementation. Each
 * method is one HTTP call, and its annotations set the verb, the path, the path segments, the
 * query parameters and the request body. Every path starts with a slash, so it resolves against
 * the host of the configured base URL and drops any path the base URL carries. Methods that return
 * Single yield one decoded response body, and those that return Completable report only success or
 * error. The interface holds no state and imposes no call order; each request is sent when the
 * returned Single or Completable is subscribed.
 */
package at.apa.pdfwlclient.data.remote;

import androidx.annotation.Nullable;

import at.apa.pdfwlclient.data.model.api.AboCredentials;
import at.apa.pdfwlclient.data.model.api.AboPremiumContentResponse;
import at.apa.pdfwlclient.data.model.api.AboUserInfoResponse;
import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest;
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse;
import at.apa.pdfwlclient.data.model.api.AuthTokenRequest;
import at.apa.pdfwlclient.data.model.api.AuthTokenResponse;
import at.apa.pdfwlclient.data.model.api.BookmarkList;
import at.apa.pdfwlclient.data.model.api.BookmarkListChangeTimeResponse;
import at.apa.pdfwlclient.data.model.api.BookmarkListRegisterRequest;
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest;
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.model.api.DsgvoPermission;
import at.apa.pdfwlclient.data.model.api.IssueDetailsRequestWrapper;
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.IssueStatus;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.PaymentProductInfo;
import at.apa.pdfwlclient.data.model.api.Region;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceResponse;
import at.apa.pdfwlclient.data.model.api.RestorePaymentsRequest;
import at.apa.pdfwlclient.data.model.api.RestorePaymentsResponse;
import at.apa.pdfwlclient.data.model.api.ShareLink;
import at.apa.pdfwlclient.data.model.api.ShareLinkRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.data.model.api.StatsEvent;
import at.apa.pdfwlclient.data.model.api.TopArticlesResponse;
import at.apa.pdfwlclient.data.model.api.VerifyPaymentRequest;
import at.apa.pdfwlclient.data.model.api.VerifyPaymentResponse;
import at.apa.pdfwlclient.data.model.api.Voucher;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service interface
 */

public interface ApiService {

    //DEVICE REGISTRATION AND MANAGEMENT
    @GET("/device/rest/api/device")
    Single<Device> getDevice();

    /**
     * Sends the device object as the PATCH body; only completion or failure comes back, so the
     * server's resulting device state is not returned here.
     */
    @PATCH("/device/rest/api/device")
    Completable patchDevice(@Body Device device);

    /**
     * Registration goes through the registration path rather than the api path used by the other
     * device calls.
     */
    @POST("/device/rest/registration/registerDevice")
    Single<RegisterDeviceResponse> registerDevice(@Body RegisterDeviceRequest registerDeviceRequest);

    /**
     * Posts the permission object; no response body is read.
     */
    @POST("/device/rest/api/dsgvo/dsPermission")
    Completable postDsgvoPermission(@Body DsgvoPermission dsPermission);

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null requests the
     * settings with no aboDevMode parameter at all.
     */
    @GET("/device/rest/api/applicationSettings")
    Single<ApplicationSettings> getApplicationSettings(@Query("aboDevMode") @Nullable String aboDevMode);

    /**
     * Posts the payment data to be checked and returns the server's verdict as a
     * VerifyPaymentResponse.
     */
    @POST("/device/rest/api/payment/verify")
    Single<VerifyPaymentResponse> verifyPayment(@Body VerifyPaymentRequest verifyPaymentRequest);

    /**
     * Has no parameters; the result is whatever list the server returns for this path.
     */
    @GET("/device/rest/api/paymentProduct/findByPlatform")
    Single<List<PaymentProductInfo>> getPaymentProducts();


    //TOKEN RENEWAL
    @POST("/device/rest/api/auth/token")
    Single<AuthTokenResponse> getAuthToken(@Body AuthTokenRequest authTokenRequest);

    //SHELF ARCHIVE
    @POST("/device/rest/api/archiveArticle/findByCriteria")
    Single<ArchiveCriteriaResponse> searchArchive(@Body ArchiveCriteriaRequest archiveCriteriaRequest);

    //BOOKMARK LIST
    @POST("/device/rest/api/bookmarkList")
    Single<BookmarkList> registerDeviceForBookmarkList(@Body BookmarkListRegisterRequest bookmarkListRegisterRequest);

    /**
     * The id string is inserted into the {id} segment and URL-encoded by Retrofit, so a slash
     * inside an id does not create an extra path segment.
     */
    @GET("/device/rest/api/bookmarkList/{id}")
    Single<BookmarkList> getBookmarkList(@Path("id") String bookmarkListId);

    /**
     * Returns only the change time of the list with the given id, not its contents.
     */
    @GET("/device/rest/api/bookmarkList/{id}/changeTime")
    Single<BookmarkListChangeTimeResponse> getBookmarkListChangeTime(@Path("id") String bookmarkListId);

    /**
     * The whole list is sent with PUT, and the server's version of the list is returned.
     */
    @PUT("/device/rest/api/bookmarkList")
    Single<BookmarkList> syncBookmarkList(@Body BookmarkList bookmarkList);

    @HTTP(method = "DELETE", path = "/device/rest/api/bookmarkList/{id}", hasBody = true)
    Completable unregisterDeviceForBookmarkList(@Path("id") String bookmarkListId, @Body BookmarkListRegisterRequest bookmarkListRegisterRequest);

    //SHELF ISSUES
    @POST("/device/rest/api/issue/shelf/findByCriteria")
    Single<ShelfIssuesResponse> getShelfIssues(@Body ShelfIssuesRequest shelfIssuesRequest);

    /**
     * Takes a different request type from the shelf query but decodes into the same
     * ShelfIssuesResponse.
     */
    @POST("/device/rest/api/issue/dashboard/findByCriteria")
    Single<ShelfIssuesResponse> getDashboardIssues(@Body DashboardIssueRequest dashboardIssueRequest);

    //DASHBOARD / MULTISHELF
    @GET("/device/rest/api/multishelfRowConfig")
    Single<List<MultishelfRowConfig>> getMultishelfRowConfig();

    /**
     * The int is written into the path as decimal text, e.g. 7 gives /multishelfRowConfig/7.
     */
    @GET("/device/rest/api/multishelfRowConfig/{id}")
    Single<MultishelfRowConfig> getMultishelfRowConfigById(@Path("id") int multishelfRowConfigId);

    /**
     * Looks a row config up by a query parameter instead of a path segment, e.g. key abc gives
     * findByKey?key=abc.
     */
    @GET("/device/rest/api/multishelfRowConfig/findByKey")
    Single<MultishelfRowConfig> getMultishelfRowConfigByKey(@Query("key") String key);

    /**
     * Returns every widget config as a list; the by-id and by-key variants below fetch a single
     * one.
     */
    @GET("/device/rest/api/dashboardWidgetConfig")
    Single<List<DashboardWidgetConfig>> getDashboardWidgetConfig();

    @GET("/device/rest/api/dashboardWidgetConfig/{id}")
    Single<DashboardWidgetConfig> getDashboardWidgetConfigById(@Path("id") int dashboardWidgetConfigId);

    @GET("/device/rest/api/dashboardWidgetConfig/findByKey")
    Single<DashboardWidgetConfig> getDashboardWidgetConfigByKey(@Query("key") String key);

    @GET("/device/rest/api/region")
    Single<List<Region>> getRegions();

    /**
     * No region is passed, so the server decides which entries are returned.
     */
    @GET("/device/rest/api/analytics/topArticlesByRegion")
    Single<List<TopArticlesResponse>> getTopArticlesForRegion();

    //VOUCHER
    @POST("/device/rest/api/abo2/ensureAboDeviceLimit")
    Completable ensureAboDeviceLimit();

    /**
     * The boolean is sent as the text true or false in the validOnly query parameter.
     */
    @GET("/device/rest/api/voucher")
    Single<List<Voucher>> getAllVouchersForDevice(@Query("validOnly") boolean validOnly);

    /**
     * Both the voucher code and the issue id go into path segments, so Retrofit URL-encodes each
     * of them before the request is sent.
     */
    @POST("/device/rest/api/voucher/{code}/consumeForIssue/{issueId}")
    Single<Voucher> consumeVoucherForIssue(@Path("code") String code,
                                        @Path("issueId") String issueId);

    /**
     * Same as the issue variant, but without an issue id in the path.
     */
    @POST("/device/rest/api/voucher/{code}/consume")
    Single<Voucher> consumeVoucher(@Path("code") String code);

    /**
     * Returns no body; the answer is carried only by whether the Completable completes or errors.
     */
    @GET("/device/rest/api/voucher/paymentPermitted")
    Completable isIssuePermittedByVoucher(@Query("issueId") String issueId);

    //ISSUE
    @GET("/device/rest/api/issue/{issueId}/activeStatus")
    Single<IssueStatus> getIssueStatus(@Path("issueId") String issueId);

    /**
     * A POST with no body; the resulting status is read from the response, not computed locally.
     */
    @POST("/device/rest/api/issue/{issueId}/toggleActiveStatus")
    Single<IssueStatus> toggleIssueStatus(@Path("issueId") String issueId);

    /**
     * Unlike the toggle call, this sets the status explicitly from the given object and returns
     * nothing.
     */
    @PATCH("/device/rest/api/issue/{issueId}/activeStatus")
    Completable patchIssueStatus(@Path("issueId") String issueId, @Body IssueStatus issueStatus);

    @GET("/device/rest/api/issue/{issueId}")
    Single<IssueResponse> getIssueById(@Path("issueId") String issueId);

    /**
     * The body is decoded straight into an Integer.
     */
    @GET("/device/rest/api/issue/{issueId}/latestIssueId")
    Single<Integer> getLatestIssueId(@Path("issueId") String issueId);

    /**
     * Both flags are always sent, each as true or false, along with the issue id in the path.
     */
    @GET("/device/rest/api/issue/{issueId}/subissues")
    Single<List<IssueResponse>> getSubIssuesById(@Path("issueId") String issueId,
                                              @Query("includeCopyWithoutSubissues") boolean includeCopyWithoutSubissues,
                                              @Query("resolvePreviousIssues") boolean resolvePreviousIssues);

    /**
     * Returns ids as strings, while getLatestIssueId and getIssueByMutationAndDate decode ids as
     * Integer.
     */
    @GET("/device/rest/api/issue/{issueId}/previousIssueIds")
    Single<List<String>> getPreviousIssueIds(@Path("issueId") String issueId);

    /**
     * The date is sent as a plain string, so its format is whatever the caller supplies; no
     * conversion happens here.
     */
    @GET("/device/rest/api/issue/findIdByMutationAndDate")
    Single<Integer> getIssueByMutationAndDate(@Query("mutationShortcut") String mutationShortcut, @Query("issueDate") String issueDate);

    /**
     * Combines a path id with a request wrapper body; the reply comes back in an
     * IssueDetailsResponseWrapper.
     */
    @POST("/device/rest/api/issue/{issueId}/issueDetails")
    Single<IssueDetailsResponseWrapper> getIssueDetails(@Path("issueId") String issueId, @Body IssueDetailsRequestWrapper issueDetailsRequestWrapper);

    //ABO
    @POST("/device/rest/api/abo2/premiumContentTypes")
    Single<AboPremiumContentResponse> premiumContentTypes(@Body AboCredentials aboCredentials);

    /**
     * Logout uses PUT with the credentials as its body and reports only success or failure.
     */
    @PUT("/device/rest/api/abo2/logout")
    Completable logout(@Body AboCredentials aboCredentials);

    /**
     * Posts the same credentials type as the other abo2 calls and returns user info on success.
     */
    @POST("/device/rest/api/abo2/verifyLogin")
    Single<AboUserInfoResponse> verifyLogin(@Body AboCredentials aboCredentials);

    //RESTORE
    @POST("/device/rest/api/payment/restore")
    Single<RestorePaymentsResponse> restorePayment(@Body RestorePaymentsRequest restorePaymentsRequest);

    //SHARELINK
    @POST("/device/rest/api/shareLink")
    Single<ShareLink> getSharelink(@Body ShareLinkRequest shareLinkRequest);

    //STATISTICS
    @POST("/device/rest/api/statsEvent")
    Completable sendStatEvent(@Body StatsEvent statsEvent);

}
