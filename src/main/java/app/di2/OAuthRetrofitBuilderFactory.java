/*
 * Supplies an OAuthRetrofitBuilder from AppModule.provideOAuthRetrofitBuilder, which takes no
 * inputs, so this factory needs only the module. Each get() calls the module method again and
 * returns what m7.b_2.c gives for its result.
 */
package app.di2;

import app.network4.OAuthRetrofitBuilder;

public final class OAuthRetrofitBuilderFactory implements v9.a_2<OAuthRetrofitBuilder> {
  private final AppModule module;

  public OAuthRetrofitBuilderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OAuthRetrofitBuilder get() {
    return proxyProvideOAuthRetrofitBuilder(module);
  }

  public static OAuthRetrofitBuilderFactory create(AppModule module) {
    return new OAuthRetrofitBuilderFactory(module);
  }

  public static OAuthRetrofitBuilder proxyProvideOAuthRetrofitBuilder(AppModule instance) {
    return m7.b_2.c(instance.provideOAuthRetrofitBuilder());
  }
}
