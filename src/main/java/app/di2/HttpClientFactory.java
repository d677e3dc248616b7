/*
 * Builds an AddOnDownloader through ServiceModule.createRequestFactory. The module and five
 * suppliers are stored at construction. Each get() reads all five in declaration order (context,
 * preferences, config, file utility, and the OkHttp request/response chain provider) and passes
 * them to the static provideHttpClient, which hands them unchanged to the module.
 */
package app.di2;

import android.content.Context;

import app.config.AppConfig;
import app.config.AppPreferences;
import download2.ChainProvider;
import app.network4.AddOnDownloader;
import app.util.FileUtil;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Factory for the {@link AddOnDownloader}.
 */
public final class HttpClientFactory implements v9.a_2<AddOnDownloader> {
  private final ServiceModule component;

  private final v9.a_2<Context> contextProvider;

  private final v9.a_2<AppPreferences> storeProvider;

  /**
   * Supplies the AppConfig, the third argument to createRequestFactory.
   */
  private final v9.a_2<AppConfig> authProvider;

  /**
   * Supplies the FileUtil; TrackerFactory produces FileUtil values through
   * ServiceModule.createPreferences.
   */
  private final v9.a_2<FileUtil> networkProvider;

  /**
   * Supplies a ChainProvider typed on OkHttp Request and Response, passed as the last argument.
   */
  private final v9.a_2<ChainProvider<Request, Response>> clientProvider;

  public HttpClientFactory(
      ServiceModule component,
      v9.a_2<Context> contextProvider,
      v9.a_2<AppPreferences> storeProvider,
      v9.a_2<AppConfig> authProvider,
      v9.a_2<FileUtil> networkProvider,
      v9.a_2<ChainProvider<Request, Response>> clientProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.authProvider = authProvider;
    this.networkProvider = networkProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public AddOnDownloader get() {
    // Suppliers are evaluated left to right at call time; one that throws stops the call before
    // the module is reached.
    return provideHttpClient(component, contextProvider.get(), storeProvider.get(), authProvider.get(), networkProvider.get(), clientProvider.get());
  }

  public static HttpClientFactory create(
      ServiceModule component,
      v9.a_2<Context> contextProvider,
      v9.a_2<AppPreferences> storeProvider,
      v9.a_2<AppConfig> authProvider,
      v9.a_2<FileUtil> networkProvider,
      v9.a_2<ChainProvider<Request, Response>> clientProvider) {
    return new HttpClientFactory(component, contextProvider, storeProvider, authProvider, networkProvider, clientProvider);
  }

  /**
   * Argument order must stay in step with createRequestFactory and with the reads in get().
   */
  public static AddOnDownloader provideHttpClient(ServiceModule instance, Context context, AppPreferences appPreferences, AppConfig appConfig, FileUtil fileUtil, ChainProvider<Request, Response> chainProvider) {
    return m7.b_2.c(
        instance.createRequestFactory(context, appPreferences, appConfig, fileUtil, chainProvider));
  }
}
