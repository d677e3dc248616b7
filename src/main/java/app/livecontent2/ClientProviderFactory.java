/*
 * Creates a new LiveContentPresenter from a UrlActionHandler and an AppConfig on each get call.
 * Both are read from the two held a_2 objects at that moment, not at construction.
 */
package app.livecontent2;

import app.config.AppConfig;
import app.util.UrlActionHandler;
import v9.a_2;

public final class ClientProviderFactory implements a_2<LiveContentPresenter> {
  private final a_2<UrlActionHandler> urlActionHandlerProvider;

  private final a_2<AppConfig> clientProvider;

  public ClientProviderFactory(a_2<UrlActionHandler> urlActionHandlerProvider,
      a_2<AppConfig> clientProvider) {
    this.urlActionHandlerProvider = urlActionHandlerProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public LiveContentPresenter get() {
    // Calls get on both held objects each time, so each call yields a separate presenter.
    return newInstance(urlActionHandlerProvider.get(), clientProvider.get());
  }

  public static ClientProviderFactory create(a_2<UrlActionHandler> urlActionHandlerProvider,
      a_2<AppConfig> clientProvider) {
    return new ClientProviderFactory(urlActionHandlerProvider, clientProvider);
  }

  public static LiveContentPresenter newInstance(UrlActionHandler urlActionHandler,
      AppConfig client) {
    return new LiveContentPresenter(urlActionHandler, client);
  }
}
