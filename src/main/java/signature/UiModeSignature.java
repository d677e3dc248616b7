/*
 * Combines the app version signature from AppVersionSignatures with the night-mode bits of the
 * current configuration, so two instances are equal only when both parts match.
 */
package signature;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import e3.e_2;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import z3.l_2;

public final class UiModeSignature implements e_2 {
    @NonNull
    private final e_2   key;
    private final int   uiMode;

    private UiModeSignature(int uiMode, @NonNull e_2 key) {
        this.uiMode = uiMode;
        this.key = key;
    }

    @NonNull
    public static e_2 create(@NonNull Context context) {
        final e_2 key     = AppVersionSignatures.get (context);
        // Masking keeps only the night bits, so other uiMode bits, such as the device type, do not
        // change the key.
        final int uiMode    = context.getResources ().getConfiguration ().uiMode & Configuration.UI_MODE_NIGHT_MASK ;
        return new UiModeSignature (uiMode, key);
    }

    @Override
    public void a(@NonNull MessageDigest messageDigest) {
        key.a (messageDigest);
        // The version key's bytes come first, then the masked mode as four big-endian bytes. For
        // example, UI_MODE_NIGHT_YES (0x20) writes 00 00 00 20.
        messageDigest.update (ByteBuffer
                .allocate (4)
                .putInt (uiMode)
                .array ());
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof UiModeSignature) {
            final UiModeSignature other = (UiModeSignature) o;
            return uiMode == other.uiMode && key.equals (other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return l_2.o(key, uiMode);
    }

}
