/*
 * Wraps one object, passed through k_2.d at construction. equals and hashCode delegate to that
 * object.
 */
package signature;

import androidx.annotation.NonNull;

import e3.e_2;

import java.security.MessageDigest;

import z3.k_2;

public final class ObjectKey implements e_2 {
    private final Object object;

    public ObjectKey(@NonNull Object object) {
        //noinspection ConstantConditions
        this.object = k_2.d(object);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public void a(@NonNull MessageDigest messageDigest) {
        // Only the toString bytes reach the digest, so Integer 42 and String "42" write the same
        // bytes even though equals treats them as different.
        messageDigest.update(object.toString().getBytes(e_2.a));
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + object + '}';
    }
}
