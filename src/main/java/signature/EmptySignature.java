/*
 * Singleton whose a(MessageDigest) writes nothing to the digest. The private constructor leaves
 * getInstance as the only source, and equals is not overridden, so identity comparison applies.
 */
package signature;

import androidx.annotation.NonNull;

import e3.e_2;

import java.security.MessageDigest;

public final class EmptySignature implements e_2 {

    private static final EmptySignature INSTANCE = new EmptySignature();

    private EmptySignature() {
    }

    @NonNull
    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(@NonNull MessageDigest messageDigest) {
        // do nothing
    }

    @Override
    public String toString() {
        return "EmptySignature";

    }
}
