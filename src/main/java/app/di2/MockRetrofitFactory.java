/*
 * Produces a MockRetrofit through AppModule.provideMockRetrofit, which builds a Retrofit from the
 * supplied MockRetrofitBuilder and wraps it with a fixed network behavior and a new single-thread
 * executor. Each get() repeats all of that work, including creating another executor.
 */
package app.di2;

import app.network4.MockRetrofitBuilder;

import retrofit2.mock.MockRetrofit;

@SuppressWarnings("all")
public final class MockRetrofitFactory implements v9.a_2<MockRetrofit> {
  private final AppModule module;

  private final v9.a_2<MockRetrofitBuilder> builderProvider;

  public MockRetrofitFactory(AppModule module, v9.a_2<MockRetrofitBuilder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public MockRetrofit get() {
    return provideMockRetrofit(module, builderProvider.get());
  }

  public static MockRetrofitFactory create(AppModule module,
      v9.a_2<MockRetrofitBuilder> builderProvider) {
    return new MockRetrofitFactory(module, builderProvider);
  }

  public static MockRetrofit provideMockRetrofit(AppModule instance,
      MockRetrofitBuilder builder) {
    return m7.b_2.c(instance.provideMockRetrofit(builder));
  }
}
