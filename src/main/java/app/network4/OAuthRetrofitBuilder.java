package app.network4;

import android.app.Application;

import app.config.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of the OAuth2 token calls. Their URL comes with each call (@Url); failures
 * arrive as OAuth2ApiException, which DataManager answers with a logout.
 */
public class OAuthRetrofitBuilder {

    public Retrofit createRetrofit(Application application) {
        return new Retrofit.Builder()
                .baseUrl(RetrofitBuilder.baseUrl(new AppConfig(application)))
                .client(RetrofitBuilder.clientBuilder().build())
                .addConverterFactory(GsonConverterFactory.create(RetrofitBuilder.createGson()))
                .addCallAdapterFactory(RxErrorCallAdapterFactory2.Companion.createFactory())
                .build();
    }
}
