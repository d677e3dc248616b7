/*
 * Exposes androidx WorkManager to the graph by passing the resolved Context to
 * AppModule.provideWorkManager, through the static provideWorkManager, on every get().
 */
package app.di2;

import android.content.Context;

import androidx.work.WorkManager;

import app.inject.Provider;
import dagger.internal.Preconditions;

public final class WorkManagerFactory implements Provider
{
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public WorkManagerFactory( AppModule module, Provider<Context> contextProvider )
  {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static WorkManagerFactory create( AppModule module,
                                           Provider<Context> contextProvider )
  {
    return new WorkManagerFactory( module, contextProvider );
  }

  public static WorkManager provideWorkManager( AppModule module, Context context )
  {
    // Throws NullPointerException if the module returns null. Whether one WorkManager is reused
    // depends on the module, not on this factory.
    return Preconditions.checkNotNullFromProvides( module.provideWorkManager( context ) );


  }

  @Override public WorkManager get()
  {
    return provideWorkManager( module, contextProvider.get() );
  }
}
