/*
 * Builds a LoadableItemDao from a Context. get() fetches the context from its provider and passes
 * it, with the AppModule, to the static provideConnectivityMonitor. That method forwards to the
 * module and refuses a null result.
 */
package app.di2;

import android.content.Context;

import dao.LoadableItemDao;
import app.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies LoadableItemDao via AppModule.provideLoadableItemDao and resolves the context provider on
 * each get().
 */
public final class ConnectivityMonitorFactory implements Provider
{
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ConnectivityMonitorFactory( AppModule module,
                                     Provider<Context> contextProvider )
  {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ConnectivityMonitorFactory create( AppModule module,
                                                   Provider<Context> contextProvider )
  {
    return new ConnectivityMonitorFactory( module, contextProvider );
  }

  /**
   * Static form for a caller that already holds a Context.
   */
  public static LoadableItemDao provideConnectivityMonitor( AppModule module,
                                                                  Context context )
  {
    // checkNotNullFromProvides throws NullPointerException if provideLoadableItemDao returns null.
    return Preconditions.checkNotNullFromProvides( module.provideLoadableItemDao( context ) );


  }

  @Override public LoadableItemDao get()
  {
    // The context lookup and the module call happen again on each get(), and nothing is cached
    // here.
    return provideConnectivityMonitor( module, contextProvider.get() );
  }
}
