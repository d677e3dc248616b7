package s4;

import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

/** Adapter: the dagger Preconditions shaded into Google datatransport; c = checkNotNull(T, String). */
public final class d_2 {
    private d_2() {
    }

    public static <T> T c(T reference, String errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }
}
