/*
 * Supplies an ImageUtil produced by ServiceModule.createNotifier from a Context, AddOnDownloader,
 * DataManager and DateFormatter. get() resolves the four providers on each call and passes them
 * through the static provideNetworkClient. That method forwards them in the same order and rejects
 * a null result.
 */
package app.di2;

import android.content.Context;

import app.data.DataManager;
import app.inject.Provider;
import app.network4.AddOnDownloader;
import app.util.DateFormatter;
import app.util.ImageUtil;
import dagger.internal.Preconditions;

public final class NetworkClientFactory implements Provider
{
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  /**
   * Yields the AddOnDownloader. Note that storeProvider below yields the DateFormatter despite its
   * name.
   */
  private final Provider<AddOnDownloader> clientProvider;

  private final Provider<DataManager> dataProvider;

  private final Provider<DateFormatter> storeProvider;

  /**
   * Only stores the providers; none of them is called until get().
   */
  public NetworkClientFactory( ServiceModule module, Provider<Context> contextProvider,
                               Provider<AddOnDownloader> clientProvider,
                               Provider<DataManager> dataProvider,
                               Provider<DateFormatter> storeProvider )
  {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
    this.dataProvider = dataProvider;
    this.storeProvider = storeProvider;
  }

  public static NetworkClientFactory create( ServiceModule module,
                                             Provider<Context> contextProvider,
                                             Provider<AddOnDownloader> clientProvider,
                                             Provider<DataManager> dataProvider,
                                             Provider<DateFormatter> storeProvider)
  {
    return new NetworkClientFactory( module, contextProvider, clientProvider,
                                     dataProvider,
                                     storeProvider);
  }

  /**
   * Static form for callers that already hold the four values.
   */
  public static ImageUtil provideNetworkClient(ServiceModule module, Context context,
                                               AddOnDownloader addOnDownloader,
                                               DataManager dataManager,
                                               DateFormatter dateFormatter)
  {
    // checkNotNullFromProvides throws NullPointerException if createNotifier returns null.
    return Preconditions.checkNotNullFromProvides(module.createNotifier(context, addOnDownloader,
                                                                          dataManager, dateFormatter));


  }

  @Override
  public ImageUtil get()
  {
    // The lookups run left to right, context first, and then the module call. Nothing is kept
    // between calls.
    return provideNetworkClient( module, contextProvider.get(), clientProvider.get(),
                                 dataProvider.get(),
                                 storeProvider.get());
  }
}
