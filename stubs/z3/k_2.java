package z3;

import com.bumptech.glide.util.Preconditions;

/** Adapter: Glide's util.Preconditions; d = checkNotNull. */
public final class k_2 {
    private k_2() {
    }

    public static <T> T d(T arg) {
        return Preconditions.checkNotNull(arg);
    }
}
