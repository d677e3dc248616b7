package network;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Opens an HTTP connection for a URI; the result must never be null.
 */
public interface ConnectionFactory {
    @NonNull
    HttpURLConnection openConnection2(@NonNull Uri uri) throws IOException;
}
