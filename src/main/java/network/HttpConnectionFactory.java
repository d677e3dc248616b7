/*
 * Shared factory, reachable only through INSTANCE because the constructor is private, that creates
 * HttpURLConnection objects for https Uris. The uri and its scheme test are first passed, with
 * their messages, to h_2.e and h_2.a. Each connection gets a 15-second connect timeout and a
 * 10-second read timeout and does not follow redirects. URL.openConnection does not connect, so
 * the caller opens the connection.
 */
package network;

import android.net.Uri;

import androidx.annotation.NonNull;

import fb.h_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public final class HttpConnectionFactory implements ConnectionFactory {
    public static final HttpConnectionFactory INSTANCE = new HttpConnectionFactory();
    private static final int CONNECT_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(15);
    private static final int READ_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(10);

    private HttpConnectionFactory() {
    }

    @Override
    @NonNull
    public HttpURLConnection openConnection(@NonNull Uri uri) throws IOException {
        h_2.e(uri, "url must not be null");
        h_2.a("https".equals(uri.getScheme()), "only https connections are permitted");
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        urlConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        urlConnection.setReadTimeout(READ_TIMEOUT_MS);
        // Redirects are not followed automatically, so a 3xx response reaches the caller
        // unchanged.
        urlConnection.setInstanceFollowRedirects(false);
        return urlConnection;
    }
}
