/*
 * Retrofit asks this factory for each service method. get passes the request on to the RxJava2
 * factory and wraps any adapter it returns; a null result lets Retrofit try its next factory. The
 * wrapper reports the wrapped response type unchanged and only rewrites the errors of Single and
 * Completable results. Other reactive types pass through with their original errors.
 */
package app.network4;

import at.apa.pdfwlclient.data.remote.RetrofitException;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Delegates to RxJava2CallAdapterFactory and turns the errors of the adapted Single and
 * Completable streams into RetrofitException: HTTP for a non-2xx answer, NETWORK for an
 * IOException, UNEXPECTED for anything else.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    /**
     * One delegate serves every service method adapted through this factory.
     */
    private final RxJava2CallAdapterFactory original = RxJava2CallAdapterFactory.create();

    /**
     * Instances come only from create.
     */
    private RxErrorHandlingCallAdapterFactory() {
    }

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, ?> wrapped = original.get(returnType, annotations, retrofit);
        return wrapped == null ? null : new RxCallAdapterWrapper<>(retrofit, wrapped);
    }

    private static final class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {
        private final Retrofit retrofit;
        private final CallAdapter<R, ?> wrapped;

        RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<R, ?> wrapped) {
            this.retrofit = retrofit;
            this.wrapped = wrapped;
        }

        @Override
        public Type responseType() {
            return wrapped.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            Object adapted = wrapped.adapt(call);
            // Observable, Flowable and Maybe results are not matched here and keep their original
            // errors.
            if (adapted instanceof Single) {
                return ((Single<?>) adapted).onErrorResumeNext(throwable -> Single.error(asRetrofitException(throwable)));
            }
            if (adapted instanceof Completable) {
                return ((Completable) adapted).onErrorResumeNext(throwable -> Completable.error(asRetrofitException(throwable)));
            }
            return adapted;
        }

        private RetrofitException asRetrofitException(Throwable throwable) {
            // An error that is already a RetrofitException is returned as it is, so it is never
            // wrapped twice.
            if (throwable instanceof RetrofitException) {
                return (RetrofitException) throwable;
            }
            if (throwable instanceof HttpException) {
                retrofit2.Response<?> response = ((HttpException) throwable).response();
                // Takes the URL of the request actually sent from the raw response, and passes the
                // Retrofit so the error body can later be converted, as DeviceInfo2 does with
                // convertErrorBody.
                return RetrofitException.fromHttpError(response.raw().request().url().toString(), response, retrofit);
            }
            if (throwable instanceof IOException) {
                return RetrofitException.fromNetworkError((IOException) throwable);
            }
            return RetrofitException.fromUnexpectedError(throwable);
        }
    }
}
