/*
 * Supplies a String taken from a Context. get() pulls a Context from contextProvider and calls
 * provideString, which reads DateUtil.getString(context) and passes it to s4.d_2.c with a message
 * that null may not be returned.
 */
package persistence;

import android.content.Context;

public final class ContextStringFactory implements s4.b_2<String> {
	private final v9.a_2<Context> contextProvider;

	public ContextStringFactory(v9.a_2<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	public static ContextStringFactory create(v9.a_2<Context> contextProvider) {
		return new ContextStringFactory(contextProvider);
	}

	public static String provideString(Context context) {
		return s4.d_2.c(DateUtil.getString(context), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public String get() {
		return provideString(contextProvider.get());
	}
}
