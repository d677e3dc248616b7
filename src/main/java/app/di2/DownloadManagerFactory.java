/*
 * Turns a Context into a CrashReporter. get() looks up the context and passes it, with the
 * ServiceModule, to the static provideDownloadManager, which forwards to createCrashReporter.
 */
package app.di2;

import android.content.Context;

import app.crash.CrashReporter;
import app.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies CrashReporter via ServiceModule.createCrashReporter, with the context provider as its
 * only dependency.
 */
public final class DownloadManagerFactory implements Provider
{
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public DownloadManagerFactory( ServiceModule module, Provider<Context> contextProvider )
  {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static DownloadManagerFactory create( ServiceModule  module,
                                               Provider<Context> contextProvider )
  {
    return new DownloadManagerFactory( module, contextProvider );
  }

  public static CrashReporter provideDownloadManager( ServiceModule module, Context context )
  {
    // Throws NullPointerException if createCrashReporter returns null.
    return Preconditions.checkNotNullFromProvides( module.createCrashReporter( context ) );


  }

  @Override
  public CrashReporter get()
  {
    // Nothing is cached; each call repeats the context lookup and the module call.
    return provideDownloadManager( module, contextProvider.get() );
  }
}
