/*
 * Wraps a failed Retrofit call in one unchecked exception that records which kind of failure it
 * was. Three factory methods build it. HTTP errors keep the URL, the response and the Retrofit
 * instance, while network and unexpected errors keep only the cause. convertErrorBody uses the
 * stored Retrofit converters to decode an HTTP error body into a type the caller chooses.
 */
package at.apa.pdfwlclient.data.remote;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Response;
import retrofit2.Retrofit;

public class RetrofitException extends RuntimeException {

    private final String url;
    private final Response response;
    private final ErrorKind kind;
    private final Retrofit retrofit;

    RetrofitException(String message, String url, Response response, ErrorKind kind, Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    /**
     * The message joins the status code, the reason and the URL, e.g. 404 and Not Found give "404
     * Not Found : " followed by the URL; no cause is attached.
     */
    public static RetrofitException fromHttpError(String url, Response response, Retrofit retrofit) {
        String message = response.code() + " " + response.message() + " : " + url;
        return new RetrofitException(message, url, response, ErrorKind.HTTP, null, retrofit);
    }

    /**
     * Use this method to convert the errorBody into the receiving type
     */
    public <T> T convertErrorBody(Class<T> type) throws IOException {
        //noinspection ConstantConditions
        if (!(response == null || response.errorBody() == null)) {
            // Looks up the converter Retrofit would use for that type with no annotations and runs
            // it on the raw error body.
            return retrofit.<T>responseBodyConverter(type, new Annotation[0]).convert(response.errorBody());
        }
        // Reached for network and unexpected errors, whose response is null, and for responses
        // without an error body.
        return null;
    }

    public static RetrofitException fromNetworkError(IOException exception) {
        // The message is the IOException's own message, which may be null.
        return new RetrofitException(exception.getMessage(), null, null, ErrorKind.NETWORK, exception, null);
    }

    public static RetrofitException fromUnexpectedError(Throwable t) {
        return new RetrofitException(t.getMessage(), null, null, ErrorKind.UNEXPECTED, t, null);
    }

    public ErrorKind getKind() {
        return kind;
    }

    public Response getResponse() {
        return response;
    }

    public enum ErrorKind {
        NETWORK,
        HTTP,
        UNEXPECTED
    }
}
