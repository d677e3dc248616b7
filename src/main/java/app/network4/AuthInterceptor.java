package app.network4;

import android.text.TextUtils;

import app.config.AppPreferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the backend token that DataManager keeps in AppPreferences. The token is read for each
 * request, so a renewed token is used at once; without one the request goes out unchanged.
 */
public class AuthInterceptor implements Interceptor {

    private final AppPreferences preferences;

    public AuthInterceptor(AppPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = preferences.getBackendAuthToken();
        Request request = chain.request();
        if (TextUtils.isEmpty(token)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + token).build());
    }
}
