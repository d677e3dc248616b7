package z3;

import com.bumptech.glide.util.Util;

/** Adapter: Glide's util.Util; o = hashCode(Object, int). */
public final class l_2 {
    private l_2() {
    }

    public static int o(Object object, int accumulator) {
        return Util.hashCode(object, accumulator);
    }
}
