package fb;

import net.openid.appauth.Preconditions;

/** Adapter: AppAuth's Preconditions; e = checkNotNull, a = checkArgument. */
public final class h_2 {
    private h_2() {
    }

    public static <T> T e(T reference, Object errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }

    public static void a(boolean expression, Object errorMessage) {
        Preconditions.checkArgument(expression, errorMessage);
    }
}
