/*
 * Supplies a ChainProvider typed on OkHttp's Request and Response, taken from
 * ServiceModule.createCallAdapter. AppModule.provideNetworkHub takes a ChainProvider of this type
 * when it builds the app.download.DownloadManager.
 */
package app.di2;

import download2.ChainProvider;

import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("all")
public final class InterceptorFactory implements v9.a_2<ChainProvider<Request, Response>> {
  private final ServiceModule component;

  public InterceptorFactory(ServiceModule component) {
    this.component = component;
  }

  @Override
  public ChainProvider<Request, Response> get() {
    return provideInterceptor(component);
  }

  public static InterceptorFactory create(ServiceModule component) {
    return new InterceptorFactory(component);
  }

  public static ChainProvider<Request, Response> provideInterceptor(ServiceModule instance) {
    return m7.b_2.c(instance.createCallAdapter());
  }
}
