package app.network4;

import android.app.Application;

import app.config.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit whose configuration MockRetrofit reuses: the backend's base address, Gson
 * and the RetrofitException errors, without a network client of its own.
 */
public class MockRetrofitBuilder {

    public Retrofit createRetrofit(Application application) {
        return new Retrofit.Builder()
                .baseUrl(RetrofitBuilder.baseUrl(new AppConfig(application)))
                .addConverterFactory(GsonConverterFactory.create(RetrofitBuilder.createGson()))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .build();
    }
}
