package e3;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Adapter: Glide's Key; field a = CHARSET, a(MessageDigest) = updateDiskCacheKey. */
public interface e_2 extends Key {
    Charset a = CHARSET;

    void a(@NonNull MessageDigest messageDigest);

    @Override
    default void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        a(messageDigest);
    }
}
