/*
 * Supplies a MockRetrofitBuilder from AppModule.provideMockRetrofitBuilder, which constructs a new
 * one on every call; MockRetrofitFactory takes a supplier of this type to build its MockRetrofit.
 */
package app.di2;

import app.network4.MockRetrofitBuilder;

@SuppressWarnings("all")
public final class MockRetrofitBuilderFactory implements v9.a_2<MockRetrofitBuilder> {
  private final AppModule module;

  public MockRetrofitBuilderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MockRetrofitBuilder get() {
    return provideMockRetrofitBuilder(module);
  }

  public static MockRetrofitBuilderFactory create(AppModule module) {
    return new MockRetrofitBuilderFactory(module);
  }

  public static MockRetrofitBuilder provideMockRetrofitBuilder(AppModule instance) {
    return m7.b_2.c(instance.provideMockRetrofitBuilder());
  }
}
