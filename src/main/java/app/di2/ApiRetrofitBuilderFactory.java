/*
 * Hands out a RetrofitBuilder: AppModule.provideRetrofitBuilder constructs a new one on every
 * call, and both get() and the static provideRetrofitBuilder route there and pass the result
 * through m7.b_2.c.
 */
package app.di2;

import app.network4.RetrofitBuilder;

@SuppressWarnings("all")
public final class ApiRetrofitBuilderFactory implements v9.a_2<RetrofitBuilder> {
  private final AppModule module;

  public ApiRetrofitBuilderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RetrofitBuilder get() {
    return provideRetrofitBuilder(module);
  }

  public static ApiRetrofitBuilderFactory create(AppModule module) {
    return new ApiRetrofitBuilderFactory(module);
  }

  public static RetrofitBuilder provideRetrofitBuilder(AppModule instance) {
    return m7.b_2.c(instance.provideRetrofitBuilder());
  }
}
