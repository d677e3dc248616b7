/*
 * Produces the MockApiDelegate. get() fetches a Context and a MockRetrofit, and
 * AppModule.provideMockApiService asks the MockRetrofit for a BehaviorDelegate of ApiService and
 * wraps it together with the Context. Responses sent through that delegate follow the
 * NetworkBehavior the MockRetrofit was built with.
 */
package app.di2;

import android.content.Context;

import app.network4.MockApiDelegate;

import retrofit2.mock.MockRetrofit;

@SuppressWarnings("all")
public final class MockApiServiceFactory implements v9.a_2<MockApiDelegate> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  private final v9.a_2<MockRetrofit> mockRetrofitProvider;

  public MockApiServiceFactory(AppModule module, v9.a_2<Context> contextProvider,
      v9.a_2<MockRetrofit> mockRetrofitProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.mockRetrofitProvider = mockRetrofitProvider;
  }

  @Override
  public MockApiDelegate get() {
    // The Context supplier is read before the MockRetrofit supplier, following the argument order.
    return provideMockApiService(module, contextProvider.get(), mockRetrofitProvider.get());
  }

  public static MockApiServiceFactory create(AppModule module, v9.a_2<Context> contextProvider,
      v9.a_2<MockRetrofit> mockRetrofitProvider) {
    return new MockApiServiceFactory(module, contextProvider, mockRetrofitProvider);
  }

  public static MockApiDelegate provideMockApiService(AppModule instance, Context context,
      MockRetrofit mockRetrofit) {
    return m7.b_2.c(instance.provideMockApiService(context, mockRetrofit));
  }
}
