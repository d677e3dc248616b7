// Adapter under an obfuscated name: hands on to the dagger Preconditions shaded inside Google
// datatransport.
package s4;

import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

public final class d_2 {
    private d_2() {
    }

    // checkNotNull(reference, errorMessage)
    public static <T> T c(T reference, String errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }
}
