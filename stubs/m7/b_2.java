// Adapter under an obfuscated name: hands on to dagger.internal.Preconditions.
package m7;

import dagger.internal.Preconditions;

public final class b_2 {
    private b_2() {
    }

    // checkNotNullFromProvides
    public static <T> T c(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }
}
