package app.network4;

import android.app.Application;

import app.config.AppConfig;
import app.config.DbRepository;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of the maintenance status calls. Their URL, the emergency status URL of the
 * stored settings, comes with each call (@Url); the base is the backend's. The database is not
 * read here, as this may run on the main thread.
 */
public class RetrofitBuilder {

    // the backend's date form, e.g. 2000-01-01T00:00:00.000+0200; Gson also reads other ISO 8601 forms
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    public Retrofit createRetrofit(Application application, DbRepository dbRepository) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl(new AppConfig(application)))
                .client(clientBuilder().build())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .build();
    }

    static Gson createGson() {
        return new GsonBuilder().setDateFormat(DATE_FORMAT).create();
    }

    static OkHttpClient.Builder clientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);
    }

    /**
     * The backend's base address from default.properties, with the slash Retrofit needs.
     */
    static String baseUrl(AppConfig appConfig) {
        String url = appConfig.getBackendUrl();
        return url.endsWith("/") ? url : url + "/";
    }
}
