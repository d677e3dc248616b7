/*
 * Extends AppAuth's ConnectionBuilder, restating openConnection for a Uri with non-null parameter
 * and result.
 */
package network;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;

import net.openid.appauth.connectivity.ConnectionBuilder;

public interface ConnectionFactory extends ConnectionBuilder {
    @NonNull
    HttpURLConnection openConnection(@NonNull Uri uri) throws IOException;
}
