/*
 * Hands out one signature per package name, built from the app's versionCode and wrapped in
 * ObjectKey. get checks the static cache first and only on a miss resolves PackageInfo and creates
 * a signature.
 */
package signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e3.e_2;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Generate and cache signatures based on the app's version code.
 */
public final class AppVersionSignatures {

    /**
     * Entries are never removed, so a package's signature stays fixed for the life of the process.
     */
    private static final ConcurrentMap<String, e_2> cache = new ConcurrentHashMap<>();

    @Nullable
    private static PackageInfo getPackageInfo(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
        }
        return null;
    }

    @NonNull
    private static String getVersionString(@Nullable PackageInfo packageInfo) {
        // Without PackageInfo a random UUID is used, so the key differs from run to run. With
        // versionCode 42 the string is "42".
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    @NonNull
    public static e_2 get(@NonNull Context context) {

        final String key = context.getPackageName();
        e_2 signature = cache.get(key);
        if (signature == null) {
            signature = createSignature(context);
            // Two threads may both miss and create a signature. putIfAbsent keeps the first one
            // stored and the later caller adopts it, so all callers share one instance.
            final e_2 previous = cache.putIfAbsent(key, signature);
            if (previous != null) {
                // A Signature for this package already exists; use it instead.
                signature = previous;
            }
        }
        return signature;
    }

    @NonNull
    private static e_2 createSignature(@NonNull Context context) {
        final PackageInfo packageInfo = getPackageInfo(context);
        final String versionCode = getVersionString(packageInfo);
        return new ObjectKey(versionCode);
    }
}
