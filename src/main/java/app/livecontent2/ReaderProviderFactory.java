/*
 * Builds a new ReaderSession from a UrlActionHandler and an AudioPlayerObjectBus on each get call,
 * fetching both from the held a_2 objects at that time. create and the constructor only store
 * those objects.
 */
package app.livecontent2;

import app.bus2.AudioPlayerObjectBus;
import app.util.UrlActionHandler;
import v9.a_2;

public final class ReaderProviderFactory implements a_2<ReaderSession> {
  private final a_2<UrlActionHandler> urlActionHandlerProvider;

  private final a_2<AudioPlayerObjectBus> readerProvider;

  public ReaderProviderFactory(a_2<UrlActionHandler> urlActionHandlerProvider,
      a_2<AudioPlayerObjectBus> readerProvider) {
    this.urlActionHandlerProvider = urlActionHandlerProvider;
    this.readerProvider = readerProvider;
  }

  @Override
  public ReaderSession get() {
    // Arguments are fetched in order, URL handler first, and a fresh session is built on every
    // call.
    return newInstance(urlActionHandlerProvider.get(), readerProvider.get());
  }

  public static ReaderProviderFactory create(a_2<UrlActionHandler> urlActionHandlerProvider,
      a_2<AudioPlayerObjectBus> readerProvider) {
    return new ReaderProviderFactory(urlActionHandlerProvider, readerProvider);
  }

  public static ReaderSession newInstance(UrlActionHandler urlActionHandler,
      AudioPlayerObjectBus reader) {
    return new ReaderSession(urlActionHandler, reader);
  }
}
