package app.network4;

import android.app.Application;

import app.config.AppConfig;
import app.config.AppPreferences;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of the backend API: base address from AppConfig, the backend token of
 * AppPreferences on every request, Gson bodies, and failures as RetrofitException.
 */
public class VrmClientFactory {

    public Retrofit createVrmRetrofit(Application application, AppPreferences preferences, AppConfig appConfig) {
        return new Retrofit.Builder()
                .baseUrl(RetrofitBuilder.baseUrl(appConfig))
                .client(RetrofitBuilder.clientBuilder()
                        .addInterceptor(new AuthInterceptor(preferences))
                        .build())
                .addConverterFactory(GsonConverterFactory.create(RetrofitBuilder.createGson()))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .build();
    }
}
