/*
 * get() resolves an OAuthRetrofitBuilder, and AppModule.provideOAuth2TokenApiService turns it into
 * the OAuth2TokenApiService, which is returned after b_2.c.
 */
package app.di2;

import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;

import app.network4.OAuthRetrofitBuilder;
import m7.b_2;
import v9.a_2;

public final class OAuthApiFactory implements a_2<OAuth2TokenApiService> {

   private final AppModule module;
   private final a_2<OAuthRetrofitBuilder> oAuthRetrofitBuilderProvider;

   public OAuthApiFactory(AppModule module,
       a_2<OAuthRetrofitBuilder> oAuthRetrofitBuilderProvider) {
      this.module = module;
      this.oAuthRetrofitBuilderProvider = oAuthRetrofitBuilderProvider;
   }

   public static OAuthApiFactory create(AppModule module,
       a_2<OAuthRetrofitBuilder> oAuthRetrofitBuilderProvider) {
      return new OAuthApiFactory(module, oAuthRetrofitBuilderProvider);
   }

   /**
    * A static form of get() for callers that already hold a builder.
    */
   public static OAuth2TokenApiService provideOAuth2TokenApiService(AppModule module,
       OAuthRetrofitBuilder oAuthRetrofitBuilder) {
      return b_2.c(module.provideOAuth2TokenApiService(oAuthRetrofitBuilder));
   }

   @Override
   public OAuth2TokenApiService get() {
      // The builder provider is asked again on each call. Whether the same builder or service
      // comes back is up to that provider and the module.
      return provideOAuth2TokenApiService(module, oAuthRetrofitBuilderProvider.get());
   }
}
