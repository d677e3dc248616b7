package app.network4;

import android.app.Application;
import android.text.TextUtils;

import app.config.AppConfig;
import app.config.DbRepository;

import at.apa.pdfwlclient.data.model.api.ApplicationSettings;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of the remote device log. The log address and its basic-auth user come with
 * the application settings, which may arrive after this client is built, so each request is sent
 * to the deviceLogUrl stored at that time.
 */
public class DeviceLogClientFactory {

    public Retrofit createDeviceLogRetrofit(Application application, DbRepository dbRepository) {
        return new Retrofit.Builder()
                .baseUrl(RetrofitBuilder.baseUrl(new AppConfig(application)))
                .client(RetrofitBuilder.clientBuilder()
                        .addInterceptor(chain -> chain.proceed(toDeviceLog(chain.request(), dbRepository.getApplicationSettings())))
                        .build())
                .addConverterFactory(GsonConverterFactory.create(RetrofitBuilder.createGson()))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .build();
    }

    private static Request toDeviceLog(Request request, ApplicationSettings settings) {
        if (settings == null || TextUtils.isEmpty(settings.getDeviceLogUrl())) {
            return request;
        }
        String base = settings.getDeviceLogUrl();
        HttpUrl url = HttpUrl.get(base.endsWith("/") ? base : base + "/").resolve(request.url().pathSegments().get(request.url().pathSize() - 1));
        Request.Builder builder = request.newBuilder().url(url);
        if (!TextUtils.isEmpty(settings.getDeviceLogUsername())) {
            builder.header("Authorization", Credentials.basic(settings.getDeviceLogUsername(), settings.getDeviceLogPassword()));
        }
        return builder.build();
    }
}
